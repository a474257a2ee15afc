/*
 * Creates, edits and cancels dealer orders, and answers tenant-scoped order counts, sums and
 * lookups. A caller first gets a one-shot token from preModify, then create or update consumes it
 * under a Redis lock so a repeated submit cannot save a second order. createForm validates the
 * order, prices it through the sale-policy and rebate-policy services, saves the header and then
 * its logistics, product and file rows, and fires the BeAudit event. Status changes always go
 * through the injected OrderRoamStrategy list: one manual strategy picked by event, then a chain
 * of automatic strategies. An edit cancels the old order, creates a new one and carries over money
 * already received as a balance receipt.
 */
package com.torvevio.empower.business.order.service.internal;

import com.alibaba.fastjson.JSONArray;
import com.torvevio.empower.business.allowable.service.CustomerBuyableProductService;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.order.dto.OrderInfoDto;
import com.torvevio.empower.business.order.entity.OrderAuditSetting;
import com.torvevio.empower.business.order.entity.OrderFile;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.OrderInfoRebateProductsResult;
import com.torvevio.empower.business.order.entity.OrderInfoRebateResult;
import com.torvevio.empower.business.order.entity.OrderLogisticsInfo;
import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.enums.GoodsBeforePayStatus;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.service.OrderAuditSettingService;
import com.torvevio.empower.business.order.service.OrderFileService;
import com.torvevio.empower.business.order.service.OrderInfoService;
import com.torvevio.empower.business.order.service.OrderLogisticsInfoService;
import com.torvevio.empower.business.order.service.OrderProductService;
import com.torvevio.empower.business.order.service.strategy.OrderRoamStrategy;
import com.torvevio.empower.business.order.service.strategy.OrderStrategyEvent;
import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.entity.ReceivableInfo;
import com.torvevio.empower.business.payment.service.ReceiptInfoService;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.empower.business.policy.service.PolicyExecuteService;
import com.torvevio.empower.business.policy.service.RebatePolicyExecuteService;
import com.torvevio.empower.business.policy.service.rebatepolicy.RebatePolicyExecuteContext;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillCon;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConProduct;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConProductResult;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConResult;
import com.torvevio.empower.business.policy.service.salepolicy.PolicyExecuteContext;
import com.torvevio.empower.business.policy.service.salepolicy.context.PolicyConProduct;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.GiftInfo;
import com.torvevio.empower.business.product.dto.BrandAndUnitMapBarCodeDto;
import com.torvevio.empower.business.product.dto.ProductSpecificationOrderDto;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.product.service.ProductActionService;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.service.ProductUnitAndPriceService;
import com.torvevio.empower.business.product.vo.ProductBarCodeInfoVo;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.tenant.common.enums.TenantSettingSwitchEnum;
import com.torvevio.empower.business.tenant.service.TenantSettingVoService;
import com.torvevio.empower.business.tenant.utils.DealerTenantUtils;
import com.torvevio.empower.business.tenant.vo.TenantSettingVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.torvevio.platform.user2.sdk.service.user.UserVoService;
import com.torvevio.platform.user2.sdk.vo.UserVo;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("OrderInfoServiceImpl")
public class OrderInfoServiceImpl implements OrderInfoService {
    /**
     * Redis namespace for pre-modify tokens: preModify writes tokens under it and validationPrefix
     * reads and expires them there.
     */
    private static final String ORDER_GEN_PREFIX = "DH_ORDER_REPEAT";
    /**
     * Version stamped on every audit-setting record written by processAuditSettingInfo.
     */
    private static final String DEFAULT_AUDIT_VERSION = "1.0.0";
    @Autowired
    private OrderInfoRepository orderInfoRepository;
    @Autowired
    private OrderLogisticsInfoService orderLogisticsInfoService;
    @Autowired
    private OrderProductService orderProductService;
    @Autowired
    private OrderFileService orderFileService;
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private ProductActionService productActionService;
    @Autowired
    private PolicyExecuteService policyExecuteService;
    @Autowired
    private RebatePolicyExecuteService rebatePolicyExecuteService;
    @Autowired
    private ReceivableInfoService receivableInfoService;
    @Autowired
    private ReceiptInfoService receiptInfoService;
    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;
    @Autowired
    private CustomerBuyableProductService customerBuyableProductService;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    private OrderAuditSettingService orderAuditSettingService;
    @Autowired
    private TenantSettingVoService tenantSettingVoService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private UserVoService userVoService;
    @Autowired
    private ProductUnitAndPriceService productUnitAndPriceService;
    /**
     * Not required, so the list may be null when no strategy beans exist; validateStrategys
     * rejects that before any transition. List order matters, because both manual and automatic
     * lookups take the first strategy that matches.
     */
    @Autowired(required = false)
    private List<OrderRoamStrategy> orderRoamStrategys;

    /**
     * Issues a random UUID token kept for 7 days (converted to 604,800,000 ms), stored with itself
     * as the value. The token must come back as the order's prefix to create or update, and that
     * call consumes it, so each token allows exactly one save.
     */
    @Override
    public String preModify() {
        String prefix = UUID.randomUUID().toString();
        redisMutexService.setMCode(ORDER_GEN_PREFIX, prefix, prefix, TimeUnit.MILLISECONDS.convert(7L, TimeUnit.DAYS));
        return prefix;
    }

    /**
     * Builds the entity from the DTO, copying nested collections only for the whitelisted paths:
     * products, files, logistics, rebate results and their product results. It then mints its own
     * token through preModify, so internal callers need no separate preModify call before
     * create(OrderInfo) consumes it.
     */
    @Override
    @Transactional
    public OrderInfo create(OrderInfoDto orderInfo) {
        Validate.notNull(orderInfo, "请传入订单基本信息和订单明细信息!");
        Validate.notNull(orderInfo.getOrderType(), "其它模块进行订单信息创建时，必须传入订单类型（1、普通订单；2、车销订单）");
        OrderInfo currentOrderInfo = nebulaToolkitService.copyObjectByWhiteList(orderInfo, OrderInfo.class, LinkedHashSet.class,
                ArrayList.class, new String[]{"orderProducts", "orderFiles", "logisticsInfo", "rebateResults",
                "rebateResults.productsResults"});
        String prefix = this.preModify();
        currentOrderInfo.setPrefix(prefix);
        return this.create(currentOrderInfo);
    }

    @Override
    @Transactional
    public OrderInfo create(OrderInfo orderInfo) {
        // 如果订单来源为客户自主订货，当前订单的付款方式取客户的付款设置，无需进行当前选项的录入
        if (StringUtils.equals("TerminalMini", orderInfo.getOrderSource())) {
            // For self-ordering customers, whetherAllowOrder throws unless both the tenant and the
            // customer allow ordering, and any pay type the caller sent is replaced by the
            // customer's setting.
            Customer customer = this.whetherAllowOrder(orderInfo.getCustomerCode());
            // 设置当前订单的付款方式
            orderInfo.setPayType(customer.getTimeOfPayment());
        }
        // The token is consumed before anything is written, so a second submit with the same
        // prefix fails here rather than inside createForm.
        this.validationPrefix(orderInfo);
        return this.createForm(orderInfo);
    }

    /**
     * Gate for customer self-ordering. The tenant setting must exist and contain the
     * BAN_CUSTOMER_PLACE_ORDER key with value 0. The customer must then be found in the current
     * tenant with self-ordering allowed. The returned customer supplies the pay type.
     */
    private Customer whetherAllowOrder(String customerCode) {
        Validate.notBlank(customerCode, "在客户自主订货时，客户编码不能为空");
        TenantSettingVo tenantSettingSwitchByEnum = tenantSettingVoService.findTenantSettingSwitchByEnum(TenantSettingSwitchEnum.BAN_CUSTOMER_PLACE_ORDER);
        Validate.notNull(tenantSettingSwitchByEnum, "没有找到是否允许客户订货设置！！！");
        Map<TenantSettingSwitchEnum, Integer> baseSettingSwitchMap = tenantSettingSwitchByEnum.getBaseSettingSwitchMap();
        Validate.isTrue(!CollectionUtils.isEmpty(baseSettingSwitchMap) && baseSettingSwitchMap.containsKey(TenantSettingSwitchEnum.BAN_CUSTOMER_PLACE_ORDER), "没有找到是否允许客户订货设置！！！");
        Integer isEnable = baseSettingSwitchMap.get(TenantSettingSwitchEnum.BAN_CUSTOMER_PLACE_ORDER);
        // Objects.equals makes a null stored against the key count as "banned" rather than
        // throwing; only an exact 0 passes.
        Validate.isTrue(Objects.equals(isEnable, NumberUtils.INTEGER_ZERO), "租户已开启禁止所有客户订货设置！！！");
        // 判断当前登录的客户是否可以下单
        Customer customer = customerService.findDetailsByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
        Validate.notNull(customer, "没有找到当前登录客户信息！！！");
        Validate.isTrue(customer.getSelfOrderingAllowed(), "当前账户不可自主下单，请联系供应商解决");
        return customer;
    }

    /**
     * Shared by create and updateForm. Order matters here: audit fields and defaults come first,
     * then a fresh order code, because validation and both policy services receive that code.
     * Pricing follows, then the header save, then the child rows, the audit setting and the status
     * transitions.
     */
    private OrderInfo createForm(OrderInfo orderInfo) {
        Validate.notNull(orderInfo, "进行当前操作时，信息对象必须传入!!");
        Date now = new Date();
        orderInfo.setCreateAccount(SecurityUtils.getUserAccount());
        orderInfo.setCreateTime(now);
        orderInfo.setModifyAccount(SecurityUtils.getUserAccount());
        orderInfo.setModifyTime(now);
        String tenantCode = TenantUtils.getTenantCode();
        orderInfo.setTenantCode(tenantCode);
        // Status is cleared so that only the strategies run at the end of this method set it.
        orderInfo.setOrderStatus(null);
        // 收款状态初始化
        orderInfo.setReceivableStatus(1);
        // 配送状态初始化：未配送
        orderInfo.setDeliveryStatus(1);
        // Type 1 is the default when absent, so the range check in createValidation always sees a
        // value.
        if (orderInfo.getOrderType() == null) {
            orderInfo.setOrderType(1);
        }
        // Defaulted before createValidation, which requires a non-null pay type.
        if (orderInfo.getPayType() == null) {
            orderInfo.setPayType(GoodsBeforePayStatus.BEFORE_PAY.getValue());
        }
        // Always a new UUID, also on the update path after cleanOrderInfoIds has cleared the old
        // code; at 36 characters it passes the 64-character limit below.
        orderInfo.setOrderCode(UUID.randomUUID().toString());
        this.createValidation(orderInfo);
        //赠品数量
        long giftCount = orderInfo.getOrderProducts().stream().filter(item -> item.getGift() != 0).count();
        // Gift flag 0 marks a main product and 1 a gift; flag 2 is reserved for rebate lines
        // appended later in this method, so those are not counted. For example, flags 0, 0, 1 give
        // giftsNumber 1 and productsNumber 2.
        orderInfo.setGiftsNumber((int) giftCount);
        //订单商品规格数量
        long productCount = orderInfo.getOrderProducts().stream().filter(item -> item.getGift() == 0).count();
        orderInfo.setProductsNumber((int) productCount);
        //规则校验
        long rebateCount = orderInfo.getOrderProducts().stream().filter(item -> item.getGift() != 0 && item.getGift() != 1).count();
        // Only flags 0 and 1 may come from the caller; flag-2 lines are produced only from
        // rebate-policy results.
        Validate.isTrue(rebateCount == 0, "订单操作时，不允许传入本品和赠品以外的商品类型（若为返利商品，请按照返利商品格式要求进行传入），请检查!!");
        // 进行金额的侧面赋值和设定
        BigDecimal fare = orderInfo.getFare() == null ? BigDecimal.valueOf(0L) : orderInfo.getFare(),
                specialPrice = orderInfo.getOrderSpecialPrice() == null ? BigDecimal.valueOf(0L) : orderInfo.getOrderSpecialPrice();
        // 这一步，会进行正常销售政策的验证，分析出销售政策的优惠金额
        BigDecimal discountPrice = this.analysisDiscountPriceForSalePolicy(orderInfo, tenantCode);
        // The product total is taken before the rebate step, because BillCon uses it as both total
        // and preferential amount. Rebate lines appended afterwards carry a zero price, so they
        // would not change it anyway.
        BigDecimal productTotalPrice = orderProductService.analysisProductsTotal(orderInfo.getOrderProducts());
        orderInfo.setProductTotalPrice(productTotalPrice);
        // 先进行返利直接在当前操作中进行回填操作
        BigDecimal discountPoolPrice = this.analysisDiscountPriceForRebatePolicy(orderInfo, tenantCode);
        // A missing point deduction counts as zero in the total and is stored as zero.
        BigDecimal orderPointPrice = (orderInfo.getOrderPointPrice() == null) ? BigDecimal.ZERO : orderInfo.getOrderPointPrice();
        // 进行价格的统计
        BigDecimal totalPrice = productTotalPrice.add(fare).subtract(specialPrice).subtract(discountPrice).subtract(discountPoolPrice).subtract(orderPointPrice);
        // Example: products 100.00 + fare 10 − special 5 − sale discount 8.5 − rebate 20 − points
        // 0 gives 76.50. The policy discounts carry 4 decimals, and UP rounds away from zero, so a
        // raw 76.501 would become 76.51.
        totalPrice = totalPrice.setScale(2, RoundingMode.UP);
        // A total at or below zero, such as 5 − 10 = −5.00, is stored as 0; the test goes through
        // floatValue.
        totalPrice = totalPrice.floatValue() <= 0 ? BigDecimal.ZERO : totalPrice;
        // 重新进行侧面的赋值
        orderInfo.setFare(fare);
        // Normalized values are written back, so the stored money fields are non-null even when
        // the caller left them empty.
        orderInfo.setOrderSpecialPrice(specialPrice);
        orderInfo.setOrderDiscountPrice(discountPrice);
        orderInfo.setDiscountPoolPrice(discountPoolPrice);
        orderInfo.setOrderPointPrice(orderPointPrice);
        orderInfo.setOrderTotalPrice(totalPrice);

        //保存订单基本信息
        orderInfoRepository.save(orderInfo);

        // Children are saved after the header so each one links to the persisted order.
        Set<OrderLogisticsInfo> orderLogisticsInfos = orderInfo.getLogisticsInfo();
        if (orderLogisticsInfos != null) {
            for (OrderLogisticsInfo orderLogisticsInfo : orderLogisticsInfos) {
                orderLogisticsInfo.setOrderInfo(orderInfo);

                orderLogisticsInfoService.create(orderLogisticsInfo);
            }
        }

        Set<OrderProduct> orderProducts = orderInfo.getOrderProducts();
        if (orderProducts != null) {
            for (OrderProduct orderProduct : orderProducts) {
                orderProduct.setOrderInfo(orderInfo);
                // Every product line, including rebate lines appended by the rebate step, gets the
                // current tenant explicitly.
                orderProduct.setTenantCode(TenantUtils.getTenantCode());
                orderProductService.create(orderProduct);
            }
        }

        Set<OrderFile> orderFiles = orderInfo.getOrderFiles();
        if (orderFiles != null) {
            for (OrderFile orderFile : orderFiles) {
                orderFile.setOrderInfo(orderInfo);

                orderFileService.create(orderFile);
            }
        }
        // Car-sale orders (type 2) get no audit-setting record.
        if (orderInfo.getOrderType() != 2) {
            this.processAuditSettingInfo(orderInfo);
        }
        // 进行订单的审核流转
        this.nextOrderStatusById(orderInfo.getId(), OrderStrategyEvent.BeAudit);
        // By this point BeAudit's manual strategy and any automatic strategies that matched have
        // already run against the saved order, which is why the save had to come first.
        return orderInfo;
    }

    /**
     * Rejects a preset id; an empty string passes the blank check, so the id is then forced to
     * null to make the save an insert.
     */
    private void createValidation(OrderInfo orderInfo) {
        Validate.isTrue(StringUtils.isBlank(orderInfo.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        orderInfo.setId(null);
        Validate.notBlank(orderInfo.getCustomerCode(), "添加信息时，客户编号不能为空！");
        // Only order types 1 and 2 are accepted.
        Validate.inclusiveBetween(1L, 2L, orderInfo.getOrderType(), "错误的订单类型，请填写(1、普通订单；2、车销订单)");
        Validate.notEmpty(orderInfo.getLogisticsInfo(), "当前订单必须有一条配送信息!!");
        Validate.notNull(orderInfo.getPayType(), "付款先后状态必须有值");
        Set<OrderProduct> orderProducts = orderInfo.getOrderProducts();
        Validate.notEmpty(orderProducts, "订单至少需要一条商品信息!!");

        // 此处订单的提交前规格校验，需要避免掉赠品的规格
        List<String> productSpecificationCodes = orderProducts.stream().filter(item -> item.getGift() == 0).map(OrderProduct::getProductSpecificationCode).distinct().collect(Collectors.toList());
        // Gifts are excluded and codes deduplicated. Both the dealer sale-list check and the
        // customer buyable-list check use this list, so gift specifications are checked by
        // neither.
        boolean validateSpecificationExist = productActionService.validateSpecificationExist(productSpecificationCodes);
        Validate.isTrue(validateSpecificationExist, "添加订单时，至少有一项商品明细并不存在于经销商的销售列表中，请检查!!!");
        validateSpecificationExist = customerBuyableProductService.validProducts(orderInfo.getCustomerCode(), productSpecificationCodes);
        Validate.isTrue(validateSpecificationExist, "添加订单时，至少有一项商品明细不存在于当前客户的可购清单内，请检查!!!");
        // An order made only of gifts is rejected; at least one flag-0 line is needed.
        Validate.isTrue(orderProducts.stream().anyMatch(item -> item.getGift() == 0), "订单创建时，不能所有的商品规格明细都为赠品");
        // On the createForm path the receivable status is always set before this call, so this
        // check only guards other callers.
        Validate.notNull(orderInfo.getReceivableStatus(), "添加信息时，收款状态不能为空！");
        // 进行订购数量的验证操作
        List<ProductSpecificationOrderDto> productSpecificationOrders = new ArrayList<>();
        // Order quantity rules are checked for main products only; gift lines skip this check.
        orderProducts.stream().filter(item -> item.getGift() == 0).forEach(item -> {
            ProductSpecificationOrderDto productSpecificationOrder = new ProductSpecificationOrderDto();
            productSpecificationOrder.setOrderQuantity(item.getOrderQuantity());
            productSpecificationOrder.setProductSpecificationCode(item.getProductSpecificationCode());
            productSpecificationOrder.setUnitCode(item.getUnitCode());
            productSpecificationOrders.add(productSpecificationOrder);
        });
        productSpecificationVoService.validateOrderQuantity(productSpecificationOrders);
        // 验证订单来源
        Validate.notBlank(orderInfo.getOrderSource(), "添加信息时，订单来源不能为空！");
        // For self-ordering orders, the sales name and account are taken from the customer's
        // linked user. If no user is linked, whatever the caller sent is kept.
        if (StringUtils.equals("TerminalMini", orderInfo.getOrderSource())) {
            Customer customer = customerService.findByTenantCodeAndCustomerCode(orderInfo.getTenantCode(), orderInfo.getCustomerCode());
            Validate.notNull(customer, "根据客户编码，未能获取到客户信息");
            String relevanceUserAccount = customer.getRelevanceUserAccount();
            if (StringUtils.isNotBlank(relevanceUserAccount)) {
                UserVo userVo = userVoService.findByTenantCodeAndAccount(orderInfo.getTenantCode(), relevanceUserAccount);
                Validate.notNull(userVo, "根据客户关联业务员编码，未能获取到业务员信息，请联系管理员");
                orderInfo.setSaleName(userVo.getUserName());
                orderInfo.setSaleAccount(userVo.getAccount());
            }
        }
        // Length limits run last, so values filled in above, such as the generated code and the
        // looked-up sales fields, are checked too.
        Validate.isTrue(orderInfo.getTenantCode() == null || orderInfo.getTenantCode().length() <= 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderInfo.getOrderCode() == null || orderInfo.getOrderCode().length() <= 64, "订单编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(orderInfo.getCustomerCode() == null || orderInfo.getCustomerCode().length() <= 64, "客户编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(orderInfo.getOrderSource() == null || orderInfo.getOrderSource().length() <= 32, "订单来源,在进行添加时填入值超过了限定长度(32)，请检查!");
        Validate.isTrue(orderInfo.getRemark() == null || orderInfo.getRemark().length() <= 255, "备注信息,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderInfo.getSaleName() == null || orderInfo.getSaleName().length() <= 128, "业务员名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderInfo.getSaleAccount() == null || orderInfo.getSaleAccount().length() <= 64, "业务员账户,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * 进行普通订单销售活动的验证，并计算优惠金额
     *
     * @param orderInfo  订单信息
     * @param tenantCode 当前租户
     * @return 当前优惠价格
     */
    private BigDecimal analysisDiscountPriceForSalePolicy(OrderInfo orderInfo, String tenantCode) {
        // Gift lines (flag 1) become GiftInfo entries and main lines become PolicyConProduct
        // entries, all passed with the order code and customer to the sale-policy service. The
        // discount it reports is the result; an empty product set or a null context gives zero.
        BigDecimal discountPrice = BigDecimal.ZERO;
        Set<OrderProduct> orderProducts = orderInfo.getOrderProducts();
        if (CollectionUtils.isEmpty(orderProducts)) {
            return discountPrice;
        }
        Set<PolicyConProduct> policyProducts = Sets.newLinkedHashSet();
        List<GiftInfo> giftInfos = Lists.newArrayList();
        orderProducts.stream().filter(item -> item.getGift() == 1).forEach(item -> {
            GiftInfo giftInfo = new GiftInfo();
            giftInfo.setSpecificationCode(item.getProductSpecificationCode());
            giftInfo.setUnitCode(item.getUnitCode());
            // The quantity is truncated to an int, so a gift quantity of 2.7 is sent as 2.
            giftInfo.setQuantity(item.getOrderQuantity().intValue());
            giftInfos.add(giftInfo);
        });
        orderProducts.stream().filter(item -> item.getGift() == 0).forEach(item -> {
            PolicyConProduct policyConProduct = new PolicyConProduct();
            policyConProduct.setProductSpecificationCode(item.getProductSpecificationCode());
            policyConProduct.setUnitCode(item.getUnitCode());
            policyConProduct.setQuantity(item.getOrderQuantity());
            policyConProduct.setUnitPrice(item.getUnitPrice());
            // The subtotal is recomputed from quantity × unit price, for example 3 × 12.50 =
            // 37.50, instead of using the line's stored subtotal.
            policyConProduct.setSubtotalAmount(item.getOrderQuantity().multiply(item.getUnitPrice()));
            policyProducts.add(policyConProduct);
        });
        String customerCode = orderInfo.getCustomerCode();
        PolicyExecuteContext policyExecuteContext = policyExecuteService.executePolicy(orderInfo.getOrderCode(), policyProducts, giftInfos, tenantCode, customerCode);
        // A null context means no policy result, and the discount stays zero.
        if (policyExecuteContext != null) {
            discountPrice = policyExecuteContext.getTotalDiscountAmount();
            // Kept at 4 decimals with HALF_UP, so 1.23456 becomes 1.2346; createForm rounds only
            // the final total to 2.
            discountPrice = discountPrice.setScale(4, RoundingMode.HALF_UP);
        }
        return discountPrice;
    }

    /**
     * Consumes a pre-modify token exactly once. A lock named by the prefix blocks a concurrent
     * submit, the stored token must still exist, and the token is then given a 1 ms expiry.
     * Example: two concurrent submits mean one fails on the lock; a later resubmit passes the lock
     * but fails because the token has gone.
     */
    private void validationPrefix(OrderInfo orderInfo) {
        String prefix = orderInfo.getPrefix();
        Validate.notBlank(prefix, "错误的订单预添加标记，请检查!!");
        // 这里需要验证一下当前的prefix是否有，如果有，则是允许订单的新增的标记，如果没有，则说明当前的订单可能是重复点击导致的数据错漏或其它
        boolean isLock = false;
        try {
            // If the lock cannot be taken, another request with the same prefix is in progress and
            // this one is refused.
            isLock = redisMutexService.tryLock(prefix, TimeUnit.MILLISECONDS, 1);
            if (!isLock) {
                throw new IllegalArgumentException("请不要重复进行订单添加!!");
            }
            String value = redisMutexService.getMCode(ORDER_GEN_PREFIX, prefix);
            // A missing token means it was never issued, has expired, or was already consumed by
            // an earlier submit.
            Validate.isTrue(StringUtils.isNotBlank(value), "没有发现订单的预操作标记，可能是因为重复操作的原因!!");
            // 如果锁定成功，需要将此处的过期时间刷新为极短，以确保此prefix不会有重复的订单新增
            redisMutexService.setMCode(ORDER_GEN_PREFIX, prefix, prefix, 1L);
        } finally {
            // The lock is released only if this call took it, so a failed tryLock never frees
            // another request's lock.
            if (isLock) {
                redisMutexService.unlock(prefix);
            }
        }
    }

    /**
     * Rebate results sent by the client are checked again by the rebate-policy service. The
     * order's main lines, each tagged with its brand, and the claimed discounts and product
     * rewards go into a BillCon. The service returns the confirmed discount and reward products.
     * Each reward product is appended to the order as a zero-priced flag-2 line, and the confirmed
     * discount is returned at 4 decimals.
     */
    private BigDecimal analysisDiscountPriceForRebatePolicy(OrderInfo orderInfo, String tenantCode) {
        Set<OrderInfoRebateResult> rebateResults = orderInfo.getRebateResults();
        if (CollectionUtils.isEmpty(rebateResults)) {
            return BigDecimal.ZERO;
        }
        // 此处需要避免重复的返利政策结果
        long distinctCodeSize = rebateResults.stream().map(OrderInfoRebateResult::getRebatePolicyCode).distinct().count();
        // Each rebate policy may appear once; two results with the same code give size 2 against 1
        // distinct code and are rejected.
        Validate.isTrue(rebateResults.size() == distinctCodeSize, "进行订单返利结果计算时，发现有重复的设置的返利政策信息!!");
        // 此处需要将返利结果重新真实化处理
        //1、构建本品明细以及商品明细
        BillCon bill = new BillCon();
        bill.setCustomerCode(orderInfo.getCustomerCode());
        bill.setTotalAmount(orderInfo.getProductTotalPrice());
        // Total and preferential amount both start at the product total, which createForm must
        // have set before calling this.
        bill.setPreferentialAmount(orderInfo.getProductTotalPrice());
        bill.setCode(orderInfo.getOrderCode());
        Set<OrderProduct> orderProducts = orderInfo.getOrderProducts();
        // Only main lines go into the bill, while the brand lookup below covers the codes of all
        // lines, gifts included.
        Set<OrderProduct> orderInitProducts = orderProducts.stream().filter(item -> item.getGift() == 0).collect(Collectors.toSet());
        List<String> specificationCodes = orderProducts.stream().map(OrderProduct::getProductSpecificationCode).distinct().collect(Collectors.toList());
        List<BillConProduct> billConProducts = Lists.newArrayList();
        bill.setProducts(billConProducts);
        BrandAndUnitMapBarCodeDto brandAndUnitMapBarCodeMapping = productSpecificationVoService.findBrandAndUnitMapBarCodeBySpecCodes(specificationCodes);
        for (OrderProduct orderInitProduct : orderInitProducts) {
            BillConProduct billProduct = new BillConProduct();
            String productSpecificationCode = orderInitProduct.getProductSpecificationCode(), unitCode = orderInitProduct.getUnitCode();
            BrandAndUnitMapBarCodeDto brandAndUnitMapBarCode = brandAndUnitMapBarCodeMapping.getBrandAndUnitMapBarCodeDto(productSpecificationCode, unitCode);
            // Every main (specification, unit) pair must have brand data, or the whole order
            // fails.
            Validate.notNull(brandAndUnitMapBarCode, "未找到商品规格[%s,%s]所属品牌信息，请检查!!", productSpecificationCode, unitCode);
            billProduct.setBrandCode(brandAndUnitMapBarCode.getBrandCode());
            billProduct.setProductSpecificationCode(productSpecificationCode);
            billProduct.setQuantity(orderInitProduct.getOrderQuantity());
            billProduct.setSubtotalAmount(orderInitProduct.getSubtotalAmount());
            billProduct.setUnitCode(unitCode);
            billConProducts.add(billProduct);
        }
        List<BillConResult> billResults = Lists.newArrayList();
        bill.setBillResults(billResults);
        for (OrderInfoRebateResult rebateResult : rebateResults) {
            BillConResult billResult = new BillConResult();
            billResult.setDiscountAmount(rebateResult.getDiscountAmount());
            billResult.setRebatePolicyCode(rebateResult.getRebatePolicyCode());
            billResults.add(billResult);
            List<OrderInfoRebateProductsResult> rebateProductsResults = rebateResult.getProductsResults();
            // A result with no product rewards is still sent, carrying only its discount amount.
            if (CollectionUtils.isEmpty(rebateProductsResults)) {
                continue;
            }
            List<BillConProductResult> billConProductResults = Lists.newArrayList();
            for (OrderInfoRebateProductsResult rebateProductsResultItem : rebateProductsResults) {
                BillConProductResult billConProductResult = new BillConProductResult();
                billConProductResult.setProductCode(rebateProductsResultItem.getProductCode());
                billConProductResult.setProductSpecificationCode(rebateProductsResultItem.getProductSpecificationCode());
                billConProductResult.setQuantity(rebateProductsResultItem.getQuantity());
                billConProductResult.setUnitCode(rebateProductsResultItem.getUnitCode());
                billConProductResults.add(billConProductResult);
            }
            billResult.setProductResutls(billConProductResults);
        }
        // 这里进行返利的验证执行操作
        RebatePolicyExecuteContext executeContext = rebatePolicyExecuteService.executePolicy(bill, tenantCode);
        // The discount returned by the service, not the client's claimed amount, is what gets
        // subtracted from the order.
        BigDecimal discountAmount = executeContext.getResultDiscountAmount();
        Set<BillConProductResult> billConProductResults = executeContext.getResultProducts();
        // 当规则执行完毕之后，对于返利结果中赠送的本品，放入当前订单的所有订单明细中
        if (CollectionUtils.isEmpty(billConProductResults)) {
            // With no reward products the order lines stay unchanged and only the discount is
            // returned; a null discount becomes zero.
            return discountAmount == null ? BigDecimal.ZERO : discountAmount.setScale(4, RoundingMode.HALF_UP);
        }
        Set<OrderProduct> currentOrderProducts = orderInfo.getOrderProducts();
        for (BillConProductResult billConProductResult : billConProductResults) {
            String productSpecificationCode = billConProductResult.getProductSpecificationCode();
            BigDecimal quantity = billConProductResult.getQuantity();
            String unitCode = billConProductResult.getUnitCode();

            // The barcode is taken from the first barcode entry whose unit matches the reward's
            // unit; if none matches, the line has no barcode.
            ProductSpecificationVo productSpecification = productSpecificationVoService.findBySpecificationCode(billConProductResult.getProductSpecificationCode());
            Validate.notNull(productSpecification, "返利政策中，未找到指定的商品品牌信息!");
            Set<ProductBarCodeInfoVo> productBarCodeInfos = productSpecification.getProductBarCodeInfos();
            ProductBarCodeInfoVo productBarCodeInfo = null;
            if (!CollectionUtils.isEmpty(productBarCodeInfos)) {
                for (ProductBarCodeInfoVo productBarCodeInfoItem : productBarCodeInfos) {
                    if (StringUtils.equals(productBarCodeInfoItem.getUnitCode(), unitCode)) {
                        productBarCodeInfo = productBarCodeInfoItem;
                        break;
                    }
                }
            }
            OrderProduct orderProduct = new OrderProduct();
            // Flag 2 marks rebate lines. They are added after createForm has counted the lines and
            // run its flag check, so they bypass the 0/1 rule.
            orderProduct.setGift(2);
            if (productBarCodeInfo != null) {
                orderProduct.setInternationalBarcode(productBarCodeInfo.getBarCode());
            }
            orderProduct.setOrderInfo(orderInfo);
            orderProduct.setOrderQuantity(quantity);
            orderProduct.setProductSource("实物返利");
            orderProduct.setProductSpecificationCode(productSpecificationCode);
            orderProduct.setProductSpecificationName(productSpecification.getProductSpecificationName());
            orderProduct.setRemark("实物返利");
            // Price and subtotal are zero, so reward goods add nothing to the order amount.
            orderProduct.setSubtotalAmount(BigDecimal.ZERO);
            orderProduct.setUnitCode(unitCode);
            ProductUnitAndPriceFlatVo productUnitAndPriceFlatVo = productUnitAndPriceService.findBySpecificationCodeAndUnitCode(productSpecificationCode, unitCode);
            Validate.notNull(productUnitAndPriceFlatVo, "返利政策中，未找到指定的商品单位价格信息！");
            orderProduct.setUnitName(productUnitAndPriceFlatVo.getUnitName());
            orderProduct.setUnitPrice(BigDecimal.ZERO);
            // These lines go into the same set that createForm later iterates to persist products,
            // so they are saved with the order.
            currentOrderProducts.add(orderProduct);
        }
        // Same return as the early exit: a null discount becomes zero, otherwise it is scaled to 4
        // decimals with HALF_UP.
        return discountAmount == null ? BigDecimal.ZERO : discountAmount.setScale(4, RoundingMode.HALF_UP);
    }

    /**
     * An edit needs an unused pre-modify token, just like a create, before updateForm runs.
     */
    @Override
    @Transactional
    public OrderInfo update(OrderInfo orderInfo) {
        Validate.notNull(orderInfo, "请传入订单基本信息和订单明细信息!");
        this.validationPrefix(orderInfo);
        return this.updateForm(orderInfo);
    }

    /**
     * An edit is carried out as cancel-and-recreate. Only non-car-sale orders in status 1 or 2
     * qualify. The old order's received amount is read, the old order is cancelled through
     * BeCancel, and the submitted data becomes a new order with a new id and code. The received
     * money then moves over as a BALANCE receipt, capped at the new total.
     */
    private OrderInfo updateForm(OrderInfo orderInfo) {
        Validate.notNull(orderInfo, "修改信息时，订单信息必须传入!!");
        Validate.isTrue(orderInfo.getOrderType() != 2, "暂不支持车销订单编辑");
        String currentId = orderInfo.getId();
        Validate.isTrue(!StringUtils.isBlank(currentId), "修改信息时，当期信息的数据编号（主键）必须有值！");
        OrderInfo oldOrderInfo = orderInfoRepository.findDetailsById(currentId);
        Validate.notNull(oldOrderInfo, "未发现指定的原始订单信息，请检查!!");
        String oldOrderCode = oldOrderInfo.getOrderCode();
        // Status must be 1 or 2 inclusive; a null status is rejected.
        Validate.isTrue(oldOrderInfo.getOrderStatus() != null && oldOrderInfo.getOrderStatus() >= 1 && oldOrderInfo.getOrderStatus() <= 2, "目前只支持【待审核】【待出库】状态的编辑操作");
        // With no receivable record, the carried-over amount stays zero and no receipt is created.
        ReceivableInfo receivableInfo = receivableInfoService.findByAssociatedCode(oldOrderCode);
        BigDecimal oldReceivedAmount = BigDecimal.ZERO;
        if (receivableInfo != null) {
            oldReceivedAmount = receivableInfo.getReceivedAmount();
        }
        // 当前环节需要首先对原始订单进行取消操作
        orderInfoRepository.saveAndFlush(oldOrderInfo);
        this.nextOrderStatus(oldOrderCode, OrderStrategyEvent.BeCancel);
        // 当前操作，是通过将原始订单的基本信息附带上新的内容，重新进行新订单的创建
        this.cleanOrderInfoIds(orderInfo);
        // The new order starts as uncollected; money received earlier comes back only through the
        // receipt below.
        orderInfo.setReceivableStatus(1);
        // createForm assigns the new order a fresh UUID code and id, which the transfer below
        // reads from the same object.
        this.createForm(orderInfo);
        // 当前进行实际的已收款项目的转移操作
        if (oldReceivedAmount.floatValue() > 0) {
            String newOrderCode = orderInfo.getOrderCode();
            BigDecimal newOrderTotalPrice = orderInfo.getOrderTotalPrice();
            InvokeParams params = new InvokeParams();
            params.putInvokeParam("_internal", true);
            // Example: 80 received with a new total of 60 creates a receipt of 60; with a new
            // total of 100 it creates a receipt of 80.
            if (newOrderTotalPrice.floatValue() >= oldReceivedAmount.floatValue()) {
                receiptInfoService.createByAssociatedCode(newOrderCode, oldReceivedAmount, FundsChannelType.BALANCE, params);
            } else {
                receiptInfoService.createByAssociatedCode(newOrderCode, newOrderTotalPrice, FundsChannelType.BALANCE, params);
            }
        }
        return orderInfo;
    }

    /**
     * Clears the header id and code and the ids of all child rows, so createForm's blank-id check
     * passes and every row is inserted as new.
     */
    private void cleanOrderInfoIds(OrderInfo orderInfo) {
        // 全部清空主键Id，避免insert和update的操作错误
        orderInfo.setId(null);
        orderInfo.setOrderCode(null);

        Set<OrderLogisticsInfo> orderLogisticsInfos = orderInfo.getLogisticsInfo();
        if (orderLogisticsInfos != null) {
            orderLogisticsInfos.forEach(e -> e.setId(null));
        }

        Set<OrderProduct> orderProducts = orderInfo.getOrderProducts();
        if (orderProducts != null) {
            orderProducts.forEach(e -> e.setId(null));
        }

        Set<OrderFile> orderFiles = orderInfo.getOrderFiles();
        if (orderFiles != null) {
            orderFiles.forEach(e -> e.setId(null));
        }
    }

    /**
     * Resolves the business code to the order in the current tenant, then delegates to the
     * id-based transition.
     */
    @Override
    @Transactional
    public OrderInfo nextOrderStatus(String orderCode, OrderStrategyEvent event) {
        Validate.notBlank(orderCode, "错误的订单编号（订单业务编号），请检查!!");
        Validate.notNull(event, "错误的订单事件标记，请检查!!");
        this.validateStrategys();
        OrderInfo currentOrder = this.findByOrderCode(orderCode);
        Validate.notNull(currentOrder, "未根据指定的订单编号（订单业务编号），找到对应的订单基本信息，请检查!!");
        return this.nextOrderStatusById(currentOrder.getId(), event);
    }

    /**
     * Runs the first strategy whose manualValidate returns this exact event, then the automatic
     * chain. If no strategy declares the event, the call fails with the event's name.
     */
    @Override
    @Transactional
    public OrderInfo nextOrderStatusById(String id, OrderStrategyEvent event) {
        Validate.notBlank(id, "错误的订单编号（订单技术编号），请传入!!");
        Validate.notNull(event, "错误的目标订单状态流转事件!!");
        this.validateStrategys();
        OrderInfo currentOrder = this.findById(id);
        Validate.notNull(currentOrder, "未根据指定的订单编号（订单技术编号），找到对应的订单基本信息，请检查!!");

        OrderRoamStrategy currentStrategy = null;
        if (orderRoamStrategys != null) {
            for (OrderRoamStrategy strategyItem : orderRoamStrategys) {
                OrderStrategyEvent strategyEvent = strategyItem.manualValidate();
                if (strategyEvent == event) {
                    currentStrategy = strategyItem;
                    break;
                }
            }
        }
        Validate.notNull(currentStrategy, "未发现指定的订单流转策略[%s]", event.getEventName());
        currentStrategy.action(currentOrder);
        // 当前手动触发的订单状态流转策略完成之后，对订单信息进行自动流转的规则验证和执行操作
        return this.nextOrderStatus(currentOrder.getOrderCode());
    }

    /**
     * Automatic chain, run after every manual transition.
     */
    @Override
    @Transactional
    public OrderInfo nextOrderStatus(String orderCode) {
        OrderInfo current = this.findByOrderCode(orderCode);
        Validate.notNull(current, "未发现指定的订单信息，请检查!!");
        this.validateStrategys();
        OrderRoamStrategy lastStrategy = null;
        // Each pass scans the strategies in list order and runs the first one whose
        // automaticValidate accepts the order. The loop stops when nothing matches or the same
        // strategy matches twice in a row. So a strategy that matches A then A runs A once, while
        // A then B then A runs A, B, A.
        while (true) {
            OrderRoamStrategy roamStrategy = null;
            for (int index = 0; orderRoamStrategys != null && index < orderRoamStrategys.size(); index++) {
                OrderRoamStrategy orderRoamStrategy = orderRoamStrategys.get(index);
                if (orderRoamStrategy.automaticValidate(current)) {
                    roamStrategy = orderRoamStrategy;
                    break;
                }
            }
            // 当前如果包含有当前本步骤之前执行过的流转策略，则需要忽略掉后续的本次操作
            if (roamStrategy == null || lastStrategy == roamStrategy) {
                break;
            }
            // The order is changed in place, so the next pass checks the state left by this
            // action.
            roamStrategy.action(current);
            lastStrategy = roamStrategy;
        }
        return current;
    }

    /**
     * All count and sum queries are scoped to the tenant from TenantUtils, and a missing argument
     * returns zero without a query.
     */
    @Override
    public long countByCreateTimeBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.countByTenantCodeAndCreateTimeBetween(tenantCode, start, end);
    }

    /**
     * A blank creator account also returns zero, so these figures are always per creator.
     */
    @Override
    public long countByOrderTypeAndCreateTimeBetween(Integer orderType, String createAccount, Date start, Date end) {
        if (start == null || end == null || orderType == null || StringUtils.isBlank(createAccount)) {
            return 0;
        }

        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.countByTenantCodeAndOrderTypeAndCreateTimeBetween(tenantCode, orderType, createAccount, start, end);
    }

    @Override
    public BigDecimal sumOrderTotalPriceByCreateTimeBetween(Date start, Date end) {
        if (start == null || end == null) {
            return BigDecimal.valueOf(0L);
        }
        String tenantCode = TenantUtils.getTenantCode();
        BigDecimal bigDecimal = orderInfoRepository.sumOrderTotalPriceByTenantCodeAndCreateTimeBetween(tenantCode, start, end);
        // The repository sum may be null when no row matches; zero is returned instead.
        return bigDecimal == null ? BigDecimal.ZERO : bigDecimal;
    }

    @Override
    public BigDecimal sumOrderTotalPriceByOrderTypeAndCreateTimeBetween(Integer orderType, String createAccount, Date start, Date end) {
        if (start == null || end == null || orderType == null || StringUtils.isBlank(createAccount)) {
            return BigDecimal.valueOf(0L);
        }
        String tenantCode = TenantUtils.getTenantCode();
        BigDecimal bigDecimal = orderInfoRepository.sumOrderTotalPriceByTenantCodeAndOrderTypeAndCreateTimeBetween(tenantCode, orderType, createAccount, start, end);
        return bigDecimal == null ? BigDecimal.ZERO : bigDecimal;
    }

    @Override
    public long countCustomerByCreateTimeBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.countCustomerByTenantCodeAndCreateTimeBetween(tenantCode, start, end);
    }

    @Override
    public long countByOrderStatusAndCreateTimeBetween(Integer orderStatus, Date start, Date end) {
        if (orderStatus == null || start == null || end == null) {
            return 0;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.countByTenantCodeAndOrderStatusAndCreateTimeBetween(tenantCode, orderStatus, start, end);
    }

    @Override
    public long countByOrderStatus(Integer orderStatus) {
        if (orderStatus == null) {
            return 0;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.countByTenantCodeAndOrderStatus(tenantCode, orderStatus);
    }

    @Override
    public long countByDeliveryStatus(Integer deliveryStatus) {
        if (deliveryStatus == null) {
            return 0;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.countByTenantCodeAndDeliveryStatus(tenantCode, deliveryStatus);
    }

    /**
     * No argument and no guard; always queries the current tenant.
     */
    @Override
    public long countReceivableUndone() {
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.countReceivableUndoneByTenantCode(tenantCode);
    }

    @Override
    public long countByReceivableStatus(Integer receivableStatus) {
        if (receivableStatus == null) {
            return 0;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.countByTenantCodeAndReceivableStatus(tenantCode, receivableStatus);
    }

    @Override
    public long countEffectiveOrder() {
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.countEffectiveOrderByTenantCode(tenantCode);
    }

    /**
     * Cancelling is allowed only from specific statuses, and the change itself goes through the
     * BeCancel strategy.
     */
    @Override
    @Transactional
    public void cancel(String orderCode) {
        Validate.notBlank(orderCode, "取消订单时，订单编号不能为空");
        OrderInfo orderInfo = this.findByOrderCode(orderCode);
        Validate.notNull(orderInfo, "根据提供的订单编号，未能获取到订单相关信息");
        // Ordinary orders may be cancelled only in BeAudit's or BeDelivered's target status;
        // car-sale orders only in BeReceived's. A null status matches neither and is rejected.
        if (orderInfo.getOrderType() != 2) {
            Validate.isTrue(OrderStrategyEvent.BeAudit.getEventTarget().equals(orderInfo.getOrderStatus()) || OrderStrategyEvent.BeDelivered.getEventTarget().equals(orderInfo.getOrderStatus()), "目前只支持【待审核】【待出库】状态的取消操作");
        } else {
            Validate.isTrue(OrderStrategyEvent.BeReceived.getEventTarget().equals(orderInfo.getOrderStatus()), "目前只支持【待收货】状态的取消操作");
        }
        this.nextOrderStatus(orderCode, OrderStrategyEvent.BeCancel);
    }

    @Override
    public long countByCustomerCode(String customerCode) {
        if (StringUtils.isBlank(customerCode)) {
            return 0;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.countByTenantCodeAndCustomerCode(tenantCode, customerCode);
    }

    @Override
    public List<OrderInfo> findByCustomerCodeAndCreateTimeBetween(String customerCode, Date start, Date end) {
        if (StringUtils.isBlank(customerCode) || start == null || end == null) {
            return Lists.newArrayList();
        }
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.findByTenantCodeAndCustomerCodeAndCreateTimeBetween(tenantCode, customerCode, start, end);
    }

    /**
     * Only the blank-code guard returns zero here; otherwise the repository's value is returned as
     * is.
     */
    @Override
    public BigDecimal sumCustomerOrderAmount(String customerCode) {
        if (StringUtils.isBlank(customerCode)) {
            return BigDecimal.ZERO;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.sumCustomerOrderAmount(tenantCode, customerCode);
    }

    @Override
    public BigDecimal sumCustomerOrderAmountAndCreateTimeBetween(String customerCode, Date start, Date end) {
        if (StringUtils.isBlank(customerCode) || start == null || end == null) {
            return BigDecimal.ZERO;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.sumCustomerOrderAmountAndCreateTimeBetween(tenantCode, customerCode, start, end);
    }

    @Override
    public long countCustomerCodeAndOrderSource(String customerCode, String orderSource) {
        if (StringUtils.isAnyBlank(customerCode, orderSource)) {
            return 0;
        }
        // Counts only orders with status 999, the same status findCustomerCompleteOrder filters
        // on.
        return orderInfoRepository.countByTenantCodeAndCustomerCodeAndOrderSourceAndOrderStatus(TenantUtils.getTenantCode(), customerCode, orderSource, 999);
    }

    @Override
    public List<OrderInfo> findCustomerCompleteOrder(String customerCode) {
        if (StringUtils.isBlank(customerCode)) {
            return Lists.newArrayList();
        }
        String tenantCode = TenantUtils.getTenantCode();
        return orderInfoRepository.findByTenantCodeAndCustomerCodeAndOrderStatus(tenantCode, customerCode, 999);
    }

    /**
     * Unlike findDetailsByOrderCode, this lookup is not restricted to the current tenant.
     */
    @Override
    public OrderInfo findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return orderInfoRepository.findDetailsById(id);
    }

    @Override
    public OrderInfo findDetailsByOrderCode(String orderCode) {
        if (StringUtils.isBlank(orderCode)) {
            return null;
        }
        String tenantCode = TenantUtils.getTenantCode();
        // Without a tenant code the lookup returns null instead of querying.
        if (StringUtils.isBlank(tenantCode)) {
            return null;
        }
        return orderInfoRepository.findDetailsByOrderCodeAndTenantCode(orderCode, tenantCode);
    }

    @Override
    public OrderInfo findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // An unknown id gives null, which callers such as nextOrderStatusById check with Validate.
        return this.orderInfoRepository.findById(id).orElse(null);
    }

    @Override
    public OrderInfo findByOrderCode(String orderCode) {
        // The tenant code is read before the blank check and passed as is, even if it is null.
        String tenantCode = TenantUtils.getTenantCode();
        if (StringUtils.isBlank(orderCode)) {
            return null;
        } else {
            return orderInfoRepository.findByOrderCodeAndTenantCode(orderCode, tenantCode);
        }
    }

    /**
     * Guards every transition method, because the strategy list is optional and may be null or
     * empty.
     */
    private void validateStrategys() {
        Validate.isTrue(!CollectionUtils.isEmpty(orderRoamStrategys), "未发现任何订单流转策略，请检查!!");
    }

    /**
     * Saves a snapshot of the tenant's current audit-node settings as a JSON string, or null when
     * there are none, linked to the order and stamped with the default version.
     */
    private void processAuditSettingInfo(OrderInfo orderInfo) {
        JSONArray auditNodeSettings = DealerTenantUtils.getAuditNodeSettings();
        OrderAuditSetting auditSetting = new OrderAuditSetting();
        auditSetting.setOrderInfo(orderInfo);
        auditSetting.setAuditNodeSettings(CollectionUtils.isEmpty(auditNodeSettings) ? null : auditNodeSettings.toJSONString());
        auditSetting.setAuditVersion(DEFAULT_AUDIT_VERSION);
        orderAuditSettingService.create(auditSetting);
    }

}
