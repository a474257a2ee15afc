/*
 * Keeps sales orders in step with their outbound warehouse documents (expenses). On creation it
 * checks that the quantities leaving stock do not exceed each order line's ordered quantity. On
 * completion it moves the order to partial outbound, awaiting shipment or partial shipment, using
 * the completion analysis and the order's delivery notes. On cancellation it preempts stock again
 * in the customer's shipping warehouse and steps the order status back. On authorization of an
 * after-sales order it builds a return document from the authorized lines and saves it through the
 * return service. Creation, completion and cancellation act only on order-type expenses and find
 * the order through the expense's relevance code; no state is kept between calls.
 */
package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.OrderLogisticsInfo;
import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.entity.ReturnProduct;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.service.OrderInfoService;
import com.torvevio.empower.business.order.service.ReturnInfoService;
import com.torvevio.empower.business.order.service.analysis.WarehouseExpenseAnalysis;
import com.torvevio.empower.business.order.service.strategy.OrderStrategyEvent;
import com.torvevio.empower.business.product.dto.BrandAndUnitMapBarCodeDto;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.tenant.utils.DealerTenantUtils;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseState;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseType;
import com.torvevio.empower.business.warehouse.dto.AuthorizeDto;
import com.torvevio.empower.business.warehouse.dto.AuthorizeProductsDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpenseProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseService;
import com.torvevio.empower.business.warehouse.service.notifier.WarehouseExpenseEventListener;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 出库单事件监听，在出库单创建、完成、取消、核准时，触发关联订单信息的校验或更新操作
 */
@Component("WarehouseExpenseCompletedEventForOrderListener")
public class WarehouseExpenseEventForOrderListenerImpl implements WarehouseExpenseEventListener {

    /**
     * Used only by onAuthorize, which looks the order up by order code and the current tenant
     * code; the other handlers go through orderInfoService.findByOrderCode.
     */
    @Autowired
    private OrderInfoRepository orderInfoRepository;
    @Autowired
    private OrderInfoService    orderInfoService;
    @Autowired
    private ReturnInfoService returnInfoService;
    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;
    @Autowired
    private WarehouseProductsExpenseService warehouseProductsExpenseService;
    /**
     * Called with a null first argument both to decide whether an expense is fully done and to
     * total expense quantities per order line.
     */
    @Autowired
    private WarehouseExpenseAnalysis warehouseExpenseAnalysis;

    @Autowired
    private CustomerService customerService;

    @Autowired
    private WarehouseInfoService warehouseInfoService;

    /**
     * In onCancelled it converts each cancelled line's quantity with conversionUnit and preempts
     * that quantity again.
     */
    @Autowired
    private WarehouseActionService warehouseActionService;

    /**
     * Read only in onCompleted, to list the order's delivery notes and their statuses.
     */
    @Autowired
    private DeliverGoodVoService deliverGoodVoService;

    /**
     * 物流传输，目前不做任何处理
     *
     * @param warehouseProductsExpense
     */
    @Override
    @Transactional
    public void onTransport(WarehouseProductsExpense warehouseProductsExpense) {
    }

    /**
     * 需要处理的逻辑为：<br/>
     *
     * <ul>
     * <li>需要获取对应的出库单信息，在出库单信息上，额外进行出库数量的比较，如果没有全部完成出库，则将订单更新为【部分出库】；
     * 如果全部完成出库，则根据发货单状态将订单更新为【待发货】或【部分发货】</li>
     * </ul>
     *
     * @param warehouseProductsExpense
     */
    @Override
    @Transactional
    public void onCompleted(WarehouseProductsExpense warehouseProductsExpense) {
        //只针对销售出库
        if (warehouseProductsExpense.getType() != WarehouseProductsExpenseType.ORDER_EXPENSE.getType().intValue()) {
            // Non-order expense types leave the order untouched, and so do the cancel and create
            // handlers below.
            return;
        }
        // A false result sends the order to PartialDelivered; a true result leads to the
        // delivery-note check that picks BeShipped or PartialShipped.
        boolean isAllDone = this.warehouseExpenseAnalysis.validateAllDone(null, warehouseProductsExpense);
        if (!isAllDone) {
            //部分出库
            orderInfoService.nextOrderStatus(warehouseProductsExpense.getRelevanceCode(), OrderStrategyEvent.PartialDelivered);
        } else {
            //完成出库，转为待发货状态 将全出的订单 转为待发货
            List<DeliverGoodVo> deliverGoodVos = deliverGoodVoService.findByOrderCode(warehouseProductsExpense.getRelevanceCode());
            //取消的发货单不计
            deliverGoodVos = deliverGoodVos.stream()
                    .filter(e -> !DeliverStatus.CANCEL.getType().equals(e.getDeliverStatus()))
                    .collect(Collectors.toList());
            //判断发货单状态 能否全部转为待发货
            boolean allWait = deliverGoodVos.stream()
                    .allMatch(e -> DeliverStatus.WAIT_DELIVER.getType().equals(e.getDeliverStatus()));
            // allMatch is true on an empty stream, so an order with no delivery notes, or only
            // cancelled ones, goes to BeShipped. For example, notes [CANCEL, WAIT_DELIVER] filter
            // down to one WAIT_DELIVER and give BeShipped, while [WAIT_DELIVER, any other
            // non-cancel status] gives PartialShipped.
            if (allWait) {
                //全部是待发货
                orderInfoService.nextOrderStatus(warehouseProductsExpense.getRelevanceCode(), OrderStrategyEvent.BeShipped);
            } else {
                //发货单部分发货 则部分发货
                orderInfoService.nextOrderStatus(warehouseProductsExpense.getRelevanceCode(), OrderStrategyEvent.PartialShipped);
            }
        }
    }

    /**
     * 需要关联处理的逻辑为：<br/>
     *
     * <ul>
     * <li>首先根据当前出库单关联的订单编码，获取到订单信息，如果存在，则需要根据数据中的状态进行判断，如果状态处于【部分出库】或【待发货】，
     * 则需要进行后续的判断</li>
     * <li>如果上述条件满足，则需要将出库单上的数据作为恢复条件，进行还原</li>
     * <li>需要注意的是，如果当前传递进来的订单，处于【部分出库】的状态，但在同一订单中，如果除当前出库单外，还存在其他已经出库的出库单，
     * 那么，不需要更新订单的状态</li>
     * </ul>
     *
     * @param warehouseProductsExpense
     */
    @Override
    @Transactional
    public void onCancelled(WarehouseProductsExpense warehouseProductsExpense) {
        //只针对销售出库
        if (warehouseProductsExpense.getType() != WarehouseProductsExpenseType.ORDER_EXPENSE.getType().intValue()) {
            // Only order-type expenses pass this point; the checks below throw runtime exceptions,
            // which under @Transactional roll back the cancellation's work.
            return;
        }
        String relevanceCode = warehouseProductsExpense.getRelevanceCode();
        // A null code throws NullPointerException and a blank one throws IllegalArgumentException,
        // both before any lookup.
        Validate.notBlank(relevanceCode, "异常的出库单与订单关联，请联系管理员");
        OrderInfo orderInfo = orderInfoService.findByOrderCode(relevanceCode);
        // The order must exist, and the next check allows only the statuses that PartialDelivered
        // and BeShipped lead to; any other status rejects the cancellation.
        Validate.notNull(orderInfo, "异常的出库单与订单关联，请联系管理员");
        Validate.isTrue(OrderStrategyEvent.PartialDelivered.getEventTarget().equals(orderInfo.getOrderStatus())
                        || OrderStrategyEvent.BeShipped.getEventTarget().equals(orderInfo.getOrderStatus()),
                "当前订单状态不是【部分出库】或【待发货】，不允许进行出库取消操作");
        //获取到订单的所有出库单信息
        List<WarehouseProductsExpense> expenses = this.warehouseProductsExpenseService.findByRelevanceCode(relevanceCode);
        // These are all of the order's expenses, used after re-preemption to decide the rollback
        // target; an empty result throws.
        Validate.notEmpty(expenses, "未能获取到相关出库单信息");
        // The lines of the expense being cancelled are the ones whose quantities are preempted
        // again.
        List<WarehouseProductsExpenseProduct> expenseProducts = warehouseProductsExpense.getExpenseProducts();
        //获取到客户信息后，开始进行预占库存操作
        Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), orderInfo.getCustomerCode());
        // The customer is looked up with the current tenant code and must have a shipping
        // warehouse configured, or the checks below throw before any stock is touched.
        Validate.notNull(customer, "根据提供的客户编码，未能获取到相应客户信息");
        Validate.notBlank(customer.getWarehouseCode(), "客户的发货仓库信息未配置");
        WarehouseInfo warehouseInfo = warehouseInfoService.findByWarehouseCode(customer.getWarehouseCode());
        // Preemption goes to the customer's warehouse taken from customer data, not to a warehouse
        // recorded on the expense itself.
        Validate.notNull(warehouseInfo, "预占库存时，发现没有可用的仓库信息，请联系管理员");
        //获取溢出仓库迁移方式
        Boolean overflowWarehouseStatus = DealerTenantUtils.getOverflowWarehouseStatus();
        //当前出库单
        for (WarehouseProductsExpenseProduct expenseProduct : expenseProducts) {
            // Each line is preempted on its own, after converting its quantity from the line's
            // unit with conversionUnit, and with the tenant-wide overflow-warehouse setting read
            // once above.
            BigDecimal quantity = warehouseActionService.conversionUnit(expenseProduct.getProductSpecificationCode(), expenseProduct.getUnitCode(), expenseProduct.getQuantity());
            //预占库存
            warehouseActionService.preemption(expenseProduct.getProductSpecificationCode(), customer.getWarehouseCode(), quantity, overflowWarehouseStatus);
        }
        //查找有效的出库单（已取消的出库单无效）
        expenses = expenses.stream()
                .filter(e -> !e.getState().equals(WarehouseProductsExpenseState.CANCELLED.getState()))
                .collect(Collectors.toList());
        //是否存在已完成的出库单
        boolean hasDoneExpense = expenses.stream()
                .anyMatch(e -> e.getState().equals(WarehouseProductsExpenseState.COMPLETED.getState()));

        //判断 订单 有效的 出库单状态
        if (OrderStrategyEvent.PartialDelivered.getEventTarget().equals(orderInfo.getOrderStatus())) {
            // When no expense is still COMPLETED, the order returns to BeDelivered; when one is, a
            // PartialDelivered order keeps its status.
            if (!hasDoneExpense) {
                //剩下的全是待出库的出库单，订单回到待出库状态
                orderInfoService.nextOrderStatusById(orderInfo.getId(), OrderStrategyEvent.BeDelivered);
            }
        } else if (OrderStrategyEvent.BeShipped.getEventTarget().equals(orderInfo.getOrderStatus())) {
            //仍有出库单处于已完成状态，则订单回到部分出库状态
            if (hasDoneExpense) {
                // Example: the cancelled expense's own status no longer counts once it has the
                // CANCELLED state, so if another expense is COMPLETED, a BeShipped order drops to
                // PartialDelivered; with none completed, it goes back to BeDelivered.
                orderInfoService.nextOrderStatusById(orderInfo.getId(), OrderStrategyEvent.PartialDelivered);
            } else {
                //没有已完成的出库单，则订单回到待出库状态
                orderInfoService.nextOrderStatusById(orderInfo.getId(), OrderStrategyEvent.BeDelivered);
            }
        }
    }

    @Override
    public void onCreated(WarehouseProductsExpense warehouseProductsExpense) {
        //只针对销售出库
        if (warehouseProductsExpense.getType() != WarehouseProductsExpenseType.ORDER_EXPENSE.getType().intValue()) {
            return;
        }
        // Both maps start empty and are filled by analysisWarehouseProductsExpense; only
        // productOrderMapping, keyed by order product id, is read afterwards.
        Map<String, BigDecimal> productSpecificationMapping = new HashMap<>();
        Map<String, BigDecimal> productOrderMapping = new HashMap<>();
        this.warehouseExpenseAnalysis.analysisWarehouseProductsExpense(null, warehouseProductsExpense, productSpecificationMapping, productOrderMapping);
        // The order is used without a null check, so a relevance code with no matching order fails
        // when its products are read.
        OrderInfo orderInfo = orderInfoService.findByOrderCode(warehouseProductsExpense.getRelevanceCode());
        //获得商品明细进行对比出库数量
        Set<OrderProduct> orderProducts = orderInfo.getOrderProducts();
        for (OrderProduct orderProductItem : orderProducts) {
            String productSpecificationCode = orderProductItem.getProductSpecificationCode();
            String orderProductId = orderProductItem.getId();
            BigDecimal orderQuantity = orderProductItem.getOrderQuantity();
            // Order lines that this expense does not touch count as zero, which always passes the
            // check.
            BigDecimal expenseQuantity = productOrderMapping.get(orderProductId) == null ? BigDecimal.valueOf(0) : productOrderMapping.get(orderProductId);
            // Example: ordered 10 and expense total 12 gives compareTo -1, so the check throws; a
            // total of exactly 10 passes, because equality is allowed.
            Validate.isTrue(orderQuantity.compareTo(expenseQuantity) >= 0, "编号【%s】的商品规格，在本次正式出库后，订单明细将会超出（超卖），请检查!!", productSpecificationCode);
        }
    }

    /**
     * 根据出库单关联的订单编号，查询订单预占库存时所用的仓库（订单客户的发货仓库）
     *
     * @param orderCode 订单编号（出库单的关联单据编号）
     * @return 仓库编号，未找到订单或客户时为null
     */
    @Override
    public String getOrderWarehouseCode(String orderCode) {
        // This is the same order and customer lookup onCancelled uses for preemption, but here a
        // missing order or customer gives null instead of throwing.
        OrderInfo orderInfo = orderInfoService.findByOrderCode(orderCode);
        if (orderInfo == null) {
            return null;
        }
        Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), orderInfo.getCustomerCode());
        return customer == null ? null : customer.getWarehouseCode();
    }

    /**
     * 当出库单核准后 ，需要生成对应的退货单
     * 调用 退货单服务进行操作
     *
     * @param authorizeDto
     */
    @Override
    @Transactional
    public void onAuthorize(AuthorizeDto authorizeDto) {

        //付款方式，发货方式，收货人电话，收货人，地址信息
        //1.查询关联的订单信息
        //2.构造退货信息
        //3.构造退货明细

        String tenantCode = TenantUtils.getTenantCode();

        String orderCode = authorizeDto.getRelevanceCode();
        // The lookup is scoped to the current tenant, so an order code from another tenant is
        // treated as not found.
        OrderInfo cOrderInfo = orderInfoRepository.findByOrderCodeAndTenantCode(orderCode, tenantCode);

        if (cOrderInfo == null) {
            // Authorization with no matching order creates nothing and raises no error.
            return;
        }

        //订单类型2 客服售后订单
        if (!(cOrderInfo.getOrderType() == 2)) {
            // Only after-sales orders (type 2) get a return document. Those that pass must have a
            // status code numerically above BeShipped's target and be neither BeCancel nor
            // Cancelled, or the check below throws.
            return;
        }

        //发货单核准 仅允许已发货的订单才创建关联客服退货单
        Validate.isTrue(
                //需处于待发货之后的状态，
                cOrderInfo.getOrderStatus() > OrderStrategyEvent.BeShipped.getEventTarget()
                        //并且不能是已取消
                        && !OrderStrategyEvent.BeCancel.getEventTarget().equals(cOrderInfo.getOrderStatus())
                        && !OrderStrategyEvent.Cancelled.getEventTarget().equals(cOrderInfo.getOrderStatus())
                ,
                "发货单核准操作时，相关订单需是【已发货】且不能是【已取消】状态!");

        //TODO 需要限制核准出库时，总金额需要小于原始订单的 实付金额吗？ 目前没做校验限制
        Set<AuthorizeProductsDto> authorizeProducts = authorizeDto.getProducts();
        // An empty or null product set is rejected, so every saved return has at least one line.
        Validate.isTrue(!CollectionUtils.isEmpty(authorizeProducts), "未发现指定的核准明细，请检查!!");

        Set<OrderLogisticsInfo> orderLogistics = cOrderInfo.getLogisticsInfo();

        Validate.isTrue(!CollectionUtils.isEmpty(orderLogistics), "出库单核准操作时，未发现原始订单上的物流配送信息，不允许进行核准操作!!");
        // Only the first element the iterator returns supplies the address, contact person and
        // phone; any further logistics entries are ignored.
        OrderLogisticsInfo orderLogistic = orderLogistics.iterator().next();
        String address = orderLogistic.getAddress();
        String contactPerson = orderLogistic.getContactPerson();
        String phone = orderLogistic.getPhone();
        ReturnInfo returnInfo = new ReturnInfo();
        returnInfo.setDeliveryStatus(1);
        returnInfo.setPaymentStatus(1);
        //是关联订单的单据
        returnInfo.setRelationOrder(true);
        //关联原订单
        returnInfo.setOrderInfo(cOrderInfo);
        returnInfo.setAddress(address);
        returnInfo.setContactPerson(contactPerson);
        returnInfo.setCustomerCode(cOrderInfo.getCustomerCode());
        returnInfo.setPhone(phone);
        // The return source and remark mark this return as generated by authorization and name the
        // originating order code.
        returnInfo.setReturnSource("核准退货");
        returnInfo.setRemark(String.format("订单[%s]相关出库单，核准的退货单", orderCode));
        //设置申请时间
        returnInfo.setReturnTime(new Date());
        //	运费
        returnInfo.setFare(authorizeDto.getFare());
        //返现金额 商家营销 TODO 后续提供对应字段的设置方法，目前先提供一个 默认值0处理
        returnInfo.setReturnSpecialPrice(BigDecimal.ZERO);
        //商品总金额
        returnInfo.setProductTotalPrice(authorizeDto.getTotalPrice());
        //退货金额 商品总金额加运费
        BigDecimal returnTotalPrice = authorizeDto.getTotalPrice().add(authorizeDto.getFare());
        //返回商品金额，按2位小数点计算，向上取整
        returnTotalPrice = returnTotalPrice.setScale(2, RoundingMode.UP);
        // The return total is goods plus fare, rounded up to 2 decimals. Example: 100.001 + 5 =
        // 105.001, which becomes 105.01.
        returnInfo.setReturnTotalPrice(returnTotalPrice);

        // Distinct specification codes are resolved in one batch call, and each line then reads
        // from that mapping by specification code and unit.
        List<String> productSpecificationCodes = authorizeProducts.stream().map(AuthorizeProductsDto::getProductSpecificationCode).distinct().collect(Collectors.toList());
        BrandAndUnitMapBarCodeDto brandAndUnitMapBarCodeMapping = productSpecificationVoService.findBrandAndUnitMapBarCodeBySpecCodes(productSpecificationCodes);
        Set<ReturnProduct> returnProducts = Sets.newHashSet();
        //3.构造退货明细
        for (AuthorizeProductsDto authorizeProduct : authorizeProducts) {
            String unitCode = authorizeProduct.getUnitCode();
            String productSpecificationCode = authorizeProduct.getProductSpecificationCode();
            // A specification and unit pair that the batch result does not contain throws on the
            // next line, so no partial return is saved.
            BrandAndUnitMapBarCodeDto brandAndUnitMapBarCode = brandAndUnitMapBarCodeMapping.getBrandAndUnitMapBarCodeDto(productSpecificationCode, unitCode);
            Validate.notNull(brandAndUnitMapBarCode, "核准操作时，发现未匹配的商品规格信息");

            ReturnProduct returnProduct = new ReturnProduct();
            //是赠品
            returnProduct.setGift(authorizeProduct.getGift());
            // 国际条码 根据商品规格编码和明细的单位获取对应条码
            returnProduct.setInternationalBarcode(brandAndUnitMapBarCode.getBarCode());
            returnProduct.setUnitCode(unitCode);
            // The specification code and name come from the catalogue lookup result rather than
            // from the authorized line.
            returnProduct.setProductSpecificationCode(brandAndUnitMapBarCode.getProductSpecificationCode());
            returnProduct.setProductSpecificationName(brandAndUnitMapBarCode.getProductSpecificationName());
            returnProduct.setRemark("核准退货明细");
            returnProduct.setReturnInfo(returnInfo);
            //原商品单价 即出库单核准的单价
            returnProduct.setOldUnitPrice(authorizeProduct.getPrice());
            // The old and new unit prices are both the authorized price, so the return records no
            // price change.
            returnProduct.setUnitPrice(authorizeProduct.getPrice());
            returnProduct.setReturnQuantity(authorizeProduct.getQuantity());
            //退款金额 小计 单价乘数量
            BigDecimal subtotalAmount = authorizeProduct.getPrice().multiply(authorizeProduct.getQuantity());
            // Line subtotals keep 4 decimals with HALF_UP, unlike the header total. Example:
            // 1.23456 × 2 = 2.46912, which becomes 2.4691.
            subtotalAmount = subtotalAmount.setScale(4, RoundingMode.HALF_UP);
            returnProduct.setSubtotalAmount(subtotalAmount);
            returnProducts.add(returnProduct);
        }
        // The lines point back to returnInfo through setReturnInfo and are attached here before
        // the whole return is passed to returnInfoService.create with false.
        returnInfo.setReturnProducts(returnProducts);
        //保存
        returnInfoService.create(returnInfo, false);
    }
}
