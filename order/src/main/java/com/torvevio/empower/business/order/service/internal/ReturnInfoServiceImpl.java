/*
 * Manages return orders for the current tenant: creating them from a page or from an order
 * approval, editing or cancelling them while they await review, recording audits, and receiving
 * the goods. Creation checks the linked order, saves the header, then its product rows and files,
 * recomputes totals against the order's refundable amount, copies the tenant's audit node settings
 * and fires the BeReviewed event. Status changes run through the injected ReturnRoamStrategy
 * beans: an event picks one strategy by manualValidate, then nextReturnStatus keeps applying
 * strategies whose automaticValidate accepts the return. A page creation must be preceded by
 * preCreate, whose Redis mark is checked and locked to reject repeated submits. Lookups by return
 * code are limited to the current tenant.
 */
package com.torvevio.empower.business.order.service.internal;

import com.alibaba.fastjson.JSONArray;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerDynamicService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.service.DeliverGoodService;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.order.dto.AuthorizeDto;
import com.torvevio.empower.business.order.dto.AuthorizeProductsDto;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.entity.ReturnAuditLog;
import com.torvevio.empower.business.order.entity.ReturnAuditSetting;
import com.torvevio.empower.business.order.entity.ReturnFile;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.entity.ReturnProduct;
import com.torvevio.empower.business.order.enums.ReturnAuditStatus;
import com.torvevio.empower.business.order.enums.ReturnSourceEnum;
import com.torvevio.empower.business.order.repository.ReturnInfoRepository;
import com.torvevio.empower.business.order.service.OrderInfoService;
import com.torvevio.empower.business.order.service.OrderInfoVoService;
import com.torvevio.empower.business.order.service.ReturnAuditLogService;
import com.torvevio.empower.business.order.service.ReturnAuditSettingService;
import com.torvevio.empower.business.order.service.ReturnFileService;
import com.torvevio.empower.business.order.service.ReturnInfoService;
import com.torvevio.empower.business.order.service.ReturnProductService;
import com.torvevio.empower.business.order.service.notifier.ReturnCancelledEventListener;
import com.torvevio.empower.business.order.service.strategy.OrderStrategyEvent;
import com.torvevio.empower.business.order.service.strategy.ReturnAbstractLoggedAbleStrategy;
import com.torvevio.empower.business.order.service.strategy.ReturnRoamStrategy;
import com.torvevio.empower.business.order.service.strategy.ReturnStrategyEvent;
import com.torvevio.empower.business.order.vo.OrderInfoVo;
import com.torvevio.empower.business.order.vo.OrderLogisticsInfoVo;
import com.torvevio.empower.business.order.vo.OrderProductVo;
import com.torvevio.empower.business.payment.service.PaymentInfoService;
import com.torvevio.empower.business.product.dto.BrandAndUnitMapBarCodeDto;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.tenant.utils.DealerTenantUtils;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterProductType;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterProductDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.rbac2.sdk.config.RbacCustomProperties;
import com.torvevio.platform.rbac2.sdk.service.RoleVoCacheService;
import com.torvevio.platform.rbac2.sdk.vo.RoleVo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * ReturnInfoService接口的默认实现类
 */
@Service("_ReturnInfoServiceImpl")
public class ReturnInfoServiceImpl extends ReturnAbstractLoggedAbleStrategy implements ReturnInfoService {
	/**返回退货单重复操作指定的缓存前缀编码*/
    private static final String RETURN_GEN_PREFIX = "TH_RETURN_REPEAT";

	/**
	 * Holds the pre-create marks under RETURN_GEN_PREFIX and the short lock that create takes on
	 * each mark.
	 */
	@Autowired
	private RedisMutexService redisMutexService;

	@Autowired
	private ReturnInfoRepository returnInfoRepository;

	/**
	 * Persists return product rows and computes the row subtotals and the product total that
	 * create and update rely on.
	 */
	@Autowired
	private ReturnProductService returnProductService;

	/**
	 * 退货单附件信息
	 */
	@Autowired
	private ReturnFileService returnFileService;

	/**
	 * 订单信息
	 */
	@Autowired
	private OrderInfoService orderInfoService;

	/**
	 * 退货单流转策略
	 */
	@Autowired(required = false)
	private List<ReturnRoamStrategy> returnRoamStrategys;

	/**
	 * 退货单作废的监听事件
	 */
	@Autowired(required = false)
	private List<ReturnCancelledEventListener> returnCancelledEventListeners;

	/**
	 * 付款信息
	 */
	@Autowired
	private PaymentInfoService paymentInfoService;

	/**
	 * Used only by receive, which builds a warehouse entry from the return rows and confirms it
	 * into the chosen warehouse.
	 */
	@Autowired
	private WarehouseProductsEnterService warehouseProductsEnterService;

	@Autowired
	private CustomerService customerService;

	/**
	 * Stores one audit log row per audit call; modifyValidation and the receive methods read the
	 * first log back from the return.
	 */
	@Autowired
	private ReturnAuditLogService auditLogService;

	@Autowired
	private ProductSpecificationVoService productSpecificationVoService;

	@Autowired
	private DeliverGoodVoService deliverGoodVoService;

	@Autowired
	private DeliverGoodService deliverGoodService;

	/**
	 * Told about each created return so the customer's latest return activity is recorded.
	 */
	@Autowired
	private CustomerDynamicService customerDynamicService;

	@Autowired
	private OrderInfoVoService orderInfoVoService;

	/**
	 * Holds the per-return copy of the tenant's audit node settings written at creation; audit,
	 * receive and receiveByVehicle look it up by return id.
	 */
	@Autowired
	private ReturnAuditSettingService returnAuditSettingService;

	/**
	 * Supplies the current user's roles for the audit permission check in matchOperator.
	 */
	@Autowired
	private RoleVoCacheService roleVoCacheService;

	/**
	 * Provides the roles that matchOperator treats as administrators, who may audit any return.
	 */
	@Autowired
	private RbacCustomProperties rbacCustomProperties;

	/**
	 * Issues a fresh random mark that a page must send back as the return's prefix; create with
	 * needPrefix set refuses any prefix whose mark is not found under RETURN_GEN_PREFIX.
	 */
	@Override
    public String preCreate() {
        String prefix = UUID.randomUUID().toString();
        // The mark is stored with itself as value, so create only has to test that the stored
        // value is not blank.
        this.redisMutexService.setMCode(RETURN_GEN_PREFIX, prefix, prefix, 0L);
        return prefix;
    }

    /**
     * Public entry for creating a return; orderApproval passes needPrefix false to skip the
     * repeat-submit guard, page calls pass true. Everything after the guard is done by createForm
     * in the same transaction.
     */
    @Override
	@Transactional
	public ReturnInfo create(ReturnInfo returnInfo, boolean needPrefix) {
		if(needPrefix) {
			// 如果为页面添加的退货单，需要进行重复添加的校验
			String prefix = returnInfo.getPrefix();
			Validate.notBlank(prefix, "错误的退货单预添加标记，请检查!!");
			// This first check fails fast without taking the lock when the mark is missing.
			Validate.isTrue(StringUtils.isNotBlank(this.redisMutexService.getMCode(RETURN_GEN_PREFIX, prefix)),
					"没有发现退货单的预添加标记，可能是因为重复操作的原因!!");
			boolean isLock = false;
			try {
				// Waits at most one millisecond for the lock on this prefix, so a concurrent
				// submit with the same prefix fails at once instead of queueing behind the first.
				isLock = this.redisMutexService.tryLock(prefix, TimeUnit.MILLISECONDS, 1);
				if(isLock) {
					// Rechecks under the lock, so the test sees the mark as left by any request
					// that held the lock before this one.
					Validate.isTrue(StringUtils.isNotBlank(this.redisMutexService.getMCode(RETURN_GEN_PREFIX, prefix)),
							"没有发现退货单的预添加标记，可能是因为重复操作的原因!!");
					// 在锁的有效期内更新预添加标记，防止重复添加
					this.redisMutexService.setMCode(RETURN_GEN_PREFIX, prefix, prefix, 1L);
				} else {
					// Reached when another request holds the lock on the same prefix.
					throw new IllegalArgumentException("请不要重复进行退货单添加!!");
				}
			} finally {
				// Unlocks only when this call took the lock, so a failed tryLock never releases a
				// lock held by another request.
				if(isLock) {
					this.redisMutexService.unlock(prefix);
				}
			}
		}

	    // 退货单数据创建的逻辑验证和逻辑控制
		this.createForm(returnInfo);

		// 客户最近退货的记录
		this.customerDynamicService.customerReturn(returnInfo.getReturnCode(), returnInfo.getCustomerCode(), returnInfo.getTenantCode());

		return returnInfo;
	}

	/**
	 * Fills the header, checks it against any linked order, saves it, creates the product rows and
	 * files, recomputes totals and saves again, then writes audit settings and starts the status
	 * flow. The header is saved before the rows so each row and file can point to a persisted
	 * return.
	 */
	private ReturnInfo createForm(ReturnInfo returnInfo) {
		Validate.notNull(returnInfo, "进行当前操作时，信息对象必须传入!!");
		Date now = new Date();
		// Audit fields come from the current user and one shared timestamp, overwriting whatever
		// the caller passed.
		returnInfo.setCreateAccount(SecurityUtils.getUserAccount());
		returnInfo.setCreateTime(now);
		returnInfo.setModifyAccount(SecurityUtils.getUserAccount());
		returnInfo.setModifyTime(now);
		// 设置当前的租户编码
		String tenantCode = TenantUtils.getTenantCode();
		returnInfo.setTenantCode(tenantCode);
		// 退货状态，由工作流生成，不能通过页面传入
		returnInfo.setReturnStatus(null);
		// As the notes in orderApproval state, 1 means unpaid for payment status and not received
		// for delivery status; every new return starts in these states.
		returnInfo.setPaymentStatus(1);
		returnInfo.setDeliveryStatus(1);

		// 退货单编码由后台生成，不能前台传入
		returnInfo.setReturnCode(null);

		// 订单信息合法性校验
		OrderInfo orderInfo = this.orderValidation(returnInfo);
		// Only filled when an order is linked; later used to cap the return amount by the order
		// total.
		Set<ReturnInfo> oldDbReturnInfos = null;
		if(orderInfo != null && StringUtils.isNotBlank(orderInfo.getId())) {
			// 存在关联订单
			returnInfo.setRelationOrder(true);
			returnInfo.setOrderInfo(orderInfo);
			// Loaded before this return is saved, so the set does not contain the new return
			// itself.
			oldDbReturnInfos = this.findDetailsByOrderId(orderInfo.getId());
		} else {
			// 不存在关联订单
			returnInfo.setRelationOrder(false);
			returnInfo.setOrderInfo(null);
		}

		// 需要判断快递金额和退货优惠，如果其中的任意一个为空，则赋值为0
		BigDecimal fare = returnInfo.getFare() == null ? BigDecimal.valueOf(0L) : returnInfo.getFare();
		// A null fare or discount counts as zero, so the subtraction below never meets a null.
		BigDecimal specialPrice = returnInfo.getReturnSpecialPrice() == null ? BigDecimal.valueOf(0L) : returnInfo.getReturnSpecialPrice();
		returnInfo.setFare(fare);
		returnInfo.setReturnSpecialPrice(specialPrice);

		// 商品总金额、退货总金额，统一在明细生成后进行计算和赋值
		// 设置默认值
		returnInfo.setProductTotalPrice(BigDecimal.valueOf(0L));
		// Placeholders so the first save has non-null totals; the real values are set once the
		// rows exist.
		returnInfo.setReturnTotalPrice(BigDecimal.valueOf(0L));

		// 新增时的数据校验
		this.createValidation(returnInfo);

		// 然后生成退货单数据
		this.returnInfoRepository.save(returnInfo);

		// 根据退货来源，生成所有退货明细信息
		Set<ReturnProduct> returnProducts = this.createReturnProductByReturnSource(returnInfo);

		// Files are optional; each one is linked to the saved header before it is created.
		Set<ReturnFile> returnFiles = returnInfo.getReturnFiles();
		if (!CollectionUtils.isEmpty(returnFiles)) {
			for (ReturnFile returnFile : returnFiles) {
				returnFile.setReturnInfo(returnInfo);
				this.returnFileService.create(returnFile);
			}
		}

		// 重新计算退货总价和商品总金额
		BigDecimal productTotalPrice = this.returnProductService.analysisProductsTotal(returnProducts);
		// Return total is product total minus fare minus discount, e.g. products 100.00, fare
		// 10.00 and discount 5.00 give 85.00. A zero or negative result stops creation, and the
		// transaction rolls back the rows already saved.
		BigDecimal totalPrice = productTotalPrice.subtract(fare).subtract(specialPrice);
		Validate.isTrue(totalPrice.floatValue() > 0, "退货单总退货金额必须大于0!!");
		// Cap check with cancelled returns ignored and the rest summed. Example: order total
		// 200.00, earlier returns 120.00 and this one 85.00 give 205.00, which fails showing a
		// remaining amount of 80.00; at exactly 80.00 it passes.
		if(orderInfo != null && StringUtils.isNotBlank(orderInfo.getId())) {
			// 存在关联订单，需要进一步检查
			if(!CollectionUtils.isEmpty(oldDbReturnInfos)) {
				// 存在已经生成了的退货单数据,根据历史退货总额，判断当前添加后是否超出可退货金额限制
				oldDbReturnInfos = oldDbReturnInfos.stream().filter(e -> !ReturnStrategyEvent.Cancelled.getEventTarget().equals(e.getReturnStatus())).collect(Collectors.toSet());
				// 累加历史退货单的退货总金额
				BigDecimal oldReturnTotalPrice = oldDbReturnInfos.stream().map(ReturnInfo::getReturnTotalPrice).reduce(BigDecimal.ZERO, BigDecimal::add);
				Validate.isTrue(orderInfo.getOrderTotalPrice().compareTo(oldReturnTotalPrice.add(totalPrice)) >= 0, "当前累计退货金额大于实际可退金额，剩余可退金额：%s", orderInfo.getOrderTotalPrice().subtract(oldReturnTotalPrice).toString());
			} else {
				// 不存在已经生成了的退货单数据
				Validate.isTrue(orderInfo.getOrderTotalPrice().compareTo(totalPrice) >= 0, "当前累计退货金额大于实际可退金额，剩余可退金额：%s", orderInfo.getOrderTotalPrice().toString());
			}
		}

		// 然后刷新当前的退货单金额，生成退货总金额和商品总金额
		returnInfo.setProductTotalPrice(productTotalPrice);
		// These values replace the zero placeholders; after the second save the audit settings are
		// copied and the BeReviewed event fires, which also runs any automatic follow-up steps.
		returnInfo.setReturnTotalPrice(totalPrice);

		// 最后保存数据
		this.returnInfoRepository.save(returnInfo);

		// 生成当前退货单的审核设置信息
		this.processAuditSettingInfo(returnInfo);

		// 整个操作完成后，提交工作流
		this.nextReturnStatusById(returnInfo.getId(), ReturnStrategyEvent.BeReviewed);

		return returnInfo;
	}

	/**
	 * Reloads the linked order by id and checks its status and products; when no order id was
	 * given, the caller's object (possibly null or without id) is returned unchanged and callers
	 * treat the return as unlinked.
	 */
	private OrderInfo orderValidation(ReturnInfo returnInfo) {
		OrderInfo orderInfo = returnInfo.getOrderInfo();
		// A stub order holding only an id, as orderApproval builds, is enough to trigger the
		// reload.
		if(orderInfo != null && StringUtils.isNotBlank(orderInfo.getId())) {
			// 存在关联订单
			orderInfo = this.orderInfoService.findDetailsById(orderInfo.getId());

			// After this null check the order status must lie strictly between the BeDelivered and
			// BeCancel targets, or equal the Completed target; the comparisons are on the integer
			// status values.
			Validate.notNull(orderInfo, "未找到关联的退货单信息!!");

			// 校验订单状态是否满足添加/修改退货单的条件
			Validate.isTrue(
				(orderInfo.getOrderStatus().compareTo(OrderStrategyEvent.BeDelivered.getEventTarget()) > 0 && orderInfo.getOrderStatus().compareTo(OrderStrategyEvent.BeCancel.getEventTarget()) < 0) ||
					orderInfo.getOrderStatus().equals(OrderStrategyEvent.Completed.getEventTarget()),
				"当前订单状态不满足退货条件，请检查!!"
			);
			// 然后进行订单商品明细的校验
			this.validateRelationOrderProducts(returnInfo, orderInfo);
		}
		return orderInfo;
	}

	/**
	 * Creates the return's product rows in two passes, non-gift rows first and gift rows second,
	 * and returns the same set so the caller can total it. Gift flag 0 is a regular product; any
	 * other value is handled as a gift row here, including the value 2 that orderApproval uses for
	 * rebates.
	 */
	private Set<ReturnProduct> createReturnProductByReturnSource(ReturnInfo returnInfo) {
		Set<ReturnProduct> returnProducts = returnInfo.getReturnProducts();
		// A return without rows is refused before any row is written.
		Validate.notEmpty(returnProducts, "未找到指定退货单的下的任何明细信息，请检查!!");

		// 提前拿到当前退货单的所有商品规格的编码和对应的退货单价
		Map<String, BigDecimal> returnProductsUnitPrices = returnProducts.stream()
				// 赠品不参与单价验证
				.filter(item -> item.getGift().intValue() == 0)
				.collect(HashMap::new, (m, e) -> m.put(e.getProductSpecificationCode(), e.getUnitPrice()), Map::putAll);

		// 关联订单且不是核准退货时，至少需要一条非赠品明细
		if(returnInfo.getOrderInfo() != null && !StringUtils.equals(returnInfo.getReturnSource(), ReturnSourceEnum.APPROVAL_RETURN.name())) {
			// For an order-linked return that is not an approval return, at least one non-gift row
			// must exist; approval returns may hold only gift or rebate rows. The price map built
			// above is used only for this emptiness test.
			Validate.isTrue(!CollectionUtils.isEmpty(returnProductsUnitPrices), "添加退货单时，至少需要选择一条商品规格信息（非赠品），请检查!!");
		}

		// 验证每一个商品的退货金额和退货数量是否在规范的范围内
		for (ReturnProduct returnProduct : returnProducts) {
			// 这里只处理非赠品的数据
			if (returnProduct.getGift().intValue() != 0) {
				continue;
			}
			// Ids are cleared so each row is inserted as new, whatever the caller sent.
			returnProduct.setId(null);

			// 验证当前退货商品数量是否大于0
			BigDecimal returnQuantity = returnProduct.getReturnQuantity();
			// Quantity must be positive and unit price non-negative; floatValue is only used for
			// the sign test.
			Validate.isTrue(returnQuantity != null && returnQuantity.floatValue() > 0,"商品规格[%s]录入了错误的退货数量(必须大于0)，请检查!!", returnProduct.getProductSpecificationCode());

			// 验证当前退货单价是否大于等于0
			BigDecimal newUnitPrice = returnProduct.getUnitPrice();
			Validate.isTrue(newUnitPrice != null && newUnitPrice.floatValue() >= 0, "商品退货数量[%s]录入了错误的退货单价，请检查!!", returnProduct.getProductSpecificationCode());

			// 计算小计金额
			BigDecimal subtotalAmount = this.returnProductService.analysisProductsSubtotalAmount(returnProduct);
			returnProduct.setSubtotalAmount(subtotalAmount);

			// 确认明细对应的退货单引用
			returnProduct.setReturnInfo(returnInfo);
			// 然后生成退货明细数据
			this.returnProductService.create(returnProduct);
		}

		// 然后处理赠品明细
		for (ReturnProduct returnProduct : returnProducts) {
			// 只去处理赠品的数据
			if (returnProduct.getGift().intValue() == 0) {
				continue;
			}
			// Gift rows get a cleared id as well.
			returnProduct.setId(null);
			BigDecimal subtotalAmount;

			// 处理存在关联订单的情况
			if(returnInfo.getOrderInfo() != null && !StringUtils.equals(returnInfo.getReturnSource(), ReturnSourceEnum.APPROVAL_RETURN.name())) {
				// 如果是存在关联订单，则没有赠品单价，赠品不能计算进入小计金额
				returnProduct.setUnitPrice(BigDecimal.ZERO);
				// On a linked order that is not an approval return, gift rows are forced to price
				// and subtotal zero and add nothing to the product total; otherwise the subtotal
				// is quantity times the given price, e.g. 3 × 2.50 = 7.5000.
				subtotalAmount = BigDecimal.ZERO;
			} else {
				// 未关联订单或核准退货时，按传入的单价计算赠品小计金额
				subtotalAmount = this.analysisGiftProductsSubtotalAmount(returnProduct);
				returnProduct.setUnitPrice(returnProduct.getUnitPrice());
			}

			returnProduct.setSubtotalAmount(subtotalAmount);

			// 确认明细对应的退货单引用
			returnProduct.setReturnInfo(returnInfo);
			// 然后生成退货明细数据
			this.returnProductService.create(returnProduct);
		}

		return returnProducts;
	}

	/**
	 * Checks per-product quantities against the order: for each key of spec code, unit code and
	 * gift flag, the quantity on other active returns plus this return's quantity may not exceed
	 * the ordered quantity. Used by create and update through orderValidation.
	 */
	private void validateRelationOrderProducts(ReturnInfo returnInfo, OrderInfo orderInfo) {
		Set<ReturnProduct> returnProducts = returnInfo.getReturnProducts();
		Validate.isTrue(!CollectionUtils.isEmpty(returnProducts), "退货单至少需要一条商品信息!!");

		// 获取当前订单对应的退货单情况
		Set<ReturnInfo> dbReturnInfos = this.findDetailsByOrderId(orderInfo.getId());
		// Cancelled returns no longer hold back any quantity.
		dbReturnInfos = dbReturnInfos.stream().filter(e -> !ReturnStrategyEvent.Cancelled.getEventTarget().equals(e.getReturnStatus())).collect(Collectors.toSet());
		// On update, the return's own saved rows are left out so they are not counted twice
		// alongside the new rows.
		if(StringUtils.isNotBlank(returnInfo.getId())) {
			// 修改信息时的逻辑
			dbReturnInfos = dbReturnInfos.stream().filter(e -> !StringUtils.equals(e.getId(), returnInfo.getId())).collect(Collectors.toSet());
		}

		// 汇总当前订单其它有效退货单与本次退货单的商品数量
		Map<String, BigDecimal> orderInfoProducts = orderInfo.getOrderProducts().stream().collect(Collectors.toMap(e -> StringUtils.joinWith(",", e.getProductSpecificationCode(), e.getUnitCode(), e.getGift()), OrderProduct::getOrderQuantity, BigDecimal::add));
		// Keys join spec code, unit code and gift flag with commas, e.g. "S1,BOX,0", so a gift
		// line and a regular line of the same product are limited separately; ordered quantities
		// with the same key were summed above.
		Map<String, BigDecimal> dbReturnInfoProducts = Maps.newHashMap();
		// Accumulates the quantities of the other active returns; this return's rows are then
		// added into the same map.
		for (ReturnInfo dbReturnInfo : dbReturnInfos) {
			Set<ReturnProduct> products = dbReturnInfo.getReturnProducts();
			for (ReturnProduct product : products) {
				String key = StringUtils.joinWith(",", product.getProductSpecificationCode(), product.getUnitCode(), product.getGift());
				if(dbReturnInfoProducts.containsKey(key)) {
					dbReturnInfoProducts.put(key, dbReturnInfoProducts.get(key).add(product.getReturnQuantity()));
				} else {
					dbReturnInfoProducts.put(key, product.getReturnQuantity());
				}
			}
		}

		// This return's rows join the earlier totals under the same key.
		for (ReturnProduct product : returnProducts) {
			String key = StringUtils.joinWith(",", product.getProductSpecificationCode(), product.getUnitCode(), product.getGift());
			if(dbReturnInfoProducts.containsKey(key)) {
				dbReturnInfoProducts.put(key, dbReturnInfoProducts.get(key).add(product.getReturnQuantity()));
			} else {
				dbReturnInfoProducts.put(key, product.getReturnQuantity());
			}
		}

		// 首先是商品都必须出现在orderInfoProducts中
		Validate.isTrue(orderInfoProducts.keySet().containsAll(dbReturnInfoProducts.keySet()), "当前退货单含有不属于原订单的商品信息，请检查");
		// 然后是判断每一个商品的退货数量不得超过订单的上限
		for (Map.Entry<String, BigDecimal> entry : orderInfoProducts.entrySet()) {
			// Example: ordered 10 under "S1,BOX,0", other returns 6 and this return 5 give 11, so
			// the check fails; the message shows only the spec code before the first comma. Keys
			// absent from the order were already refused by the containsAll check.
			String key = entry.getKey();
			if(dbReturnInfoProducts.containsKey(key)) {
				Validate.isTrue(entry.getValue().compareTo(dbReturnInfoProducts.get(key)) >= 0, "当前[%s]商品的历史累计退货数量超过原订单的商品数量，请检查", StringUtils.substringBefore(key, ","));
			}
		}
	}

	/**
	 * Checks the header fields a new return needs; all amounts are left to createForm.
	 */
	private void createValidation(ReturnInfo returnInfo) {
		// id不能有值
		String id = returnInfo.getId();
		// An incoming id is refused rather than overwritten, so create cannot replace an existing
		// return.
		Validate.isTrue(StringUtils.isBlank(id), "添加信息时，当期信息的数据编号（主键）不能有值！");
		returnInfo.setId(null);

		// 退货单对应的客户编码不能为空
		Validate.notBlank(returnInfo.getCustomerCode(), "添加信息时，客户编号不能为空！");

		// 退货单对应的商品明细必须发现
		Set<ReturnProduct> returnProducts = returnInfo.getReturnProducts();
		Validate.isTrue(!CollectionUtils.isEmpty(returnProducts), "退货单至少需要一条商品信息!!");

		// 退货金额、商品总金额、优惠费用、快递费用，全部交给后面逻辑处理

		// 付款状态不能为空
		Validate.notNull(returnInfo.getPaymentStatus(), "添加信息时，付款状态不能为空！");

		// Address, phone and contact must be non-blank, and the remark must be under 255
		// characters, so a remark of exactly 255 is refused.
		Validate.notBlank(returnInfo.getAddress(), "添加时，退货单收货地址不能为空！");
		Validate.notBlank(returnInfo.getPhone(), "添加时，退货单收货人联系方式不能为空！");
		Validate.notBlank(returnInfo.getContactPerson(), "添加时，退货单收货人不能为空！");

		// 备注
		Validate.isTrue(returnInfo.getRemark() == null || returnInfo.getRemark().length() < 255, "备注信息,在进行添加时填入值超过了限定长度(255)，请检查!");
	}

	/**
	 * Edits a return still awaiting review: customer and linked order must stay the same, all
	 * product rows and files are deleted and recreated from the input, totals are recomputed, and
	 * payment info is updated only past review. Return code and payment status are kept from the
	 * stored return.
	 */
	@Override
	@Transactional
	public ReturnInfo update(ReturnInfo returnInfo) {
		Validate.notNull(returnInfo, "修改信息时，退货单信息必须传入!!");
		String currentId = returnInfo.getId();
		Validate.isTrue(!StringUtils.isBlank(currentId), "修改信息时，当期信息的数据编号（主键）必须有值！");

		// The stored return is loaded with its rows, files and audit logs, which the deletions and
		// the modifyValidation check need.
		ReturnInfo currentReturnInfo = this.returnInfoRepository.findDetailsById(currentId);
		Validate.notNull(currentReturnInfo, "未发现指定的原始模型对象信");
		// See modifyValidation for the exact rule on status, first audit log and payment status.
		Validate.isTrue(this.modifyValidation(currentReturnInfo), "只有退货单处于“待审核”，且“未完成”审核的情况下，才能进行修改，并且付款状态需要为“未付款”");
		// 客户信息无法更换
		Validate.isTrue(StringUtils.equals(returnInfo.getCustomerCode(), currentReturnInfo.getCustomerCode()), "客户信息不能更换");

		// 关联的订单不能发生变化
		if(returnInfo.getOrderInfo() == null) {
			// Input and stored return must both have no order, or the same order id.
			Validate.isTrue(currentReturnInfo.getOrderInfo() == null, "原退货单不能变更关联订单信息");
		} else {
			Validate.isTrue(StringUtils.equals(currentReturnInfo.getOrderInfo().getId(), returnInfo.getOrderInfo().getId()), "原退货单关联的订单信息不能变更");
		}

		// Checks only the input's fields; the stored return is changed after this point.
		this.updateValidation(returnInfo);

		Date now = new Date();
		currentReturnInfo.setModifyAccount(SecurityUtils.getUserAccount());
		currentReturnInfo.setModifyTime(now);

		// 修改退货单的内容信息，退货单编码和付款状态不在此处修改
		currentReturnInfo.setReturnSource(returnInfo.getReturnSource());
		currentReturnInfo.setRemark(returnInfo.getRemark());
		currentReturnInfo.setSaleMan(returnInfo.getSaleMan());
		currentReturnInfo.setAddress(returnInfo.getAddress());
		currentReturnInfo.setContactPerson(returnInfo.getContactPerson());
		currentReturnInfo.setPhone(returnInfo.getPhone());

		// 订单信息合法性校验
		OrderInfo orderInfo = this.orderValidation(returnInfo);
		if(orderInfo != null && StringUtils.isNotBlank(orderInfo.getId())) {
			// 存在关联订单
			currentReturnInfo.setRelationOrder(true);
			currentReturnInfo.setOrderInfo(orderInfo);
		} else {
			// 不存在关联订单
			currentReturnInfo.setRelationOrder(false);
			currentReturnInfo.setOrderInfo(null);
		}

		// 首先删除当前退货单原有的明细信息
		Set<ReturnProduct> currentProducts = currentReturnInfo.getReturnProducts();
		// Old rows are deleted by id before the new rows are created, matching the order check
		// above, which left this return's saved rows out of the count.
		this.returnProductService.deleteByIds(currentProducts.stream().map(UuidEntity::getId).collect(Collectors.toList()).toArray(new String[0]));

		// 删除了就重新进行添加
		Set<ReturnProduct> returnProducts = returnInfo.getReturnProducts();
		// An empty input set is refused; since the old rows were just deleted, the transaction
		// rollback on this exception is what restores them.
		Validate.isTrue(!CollectionUtils.isEmpty(returnProducts), "修改时，未找到指定退货单的下的任何明细信息，请检查!!");

		// 验证每一个商品的退货金额和退货数量是否在规范的范围内
		for (ReturnProduct returnProduct : returnProducts) {
			returnProduct.setId(null);

			// One loop handles both kinds with the create rules: positive quantity and
			// non-negative price for regular rows, and zero-price gifts on a linked return that is
			// not an approval return.
			if (returnProduct.getGift().intValue() == 0) {
				// 非赠品：验证当前退货商品数量是否大于0
				BigDecimal returnQuantity = returnProduct.getReturnQuantity();
				Validate.isTrue(returnQuantity != null && returnQuantity.floatValue() > 0,"修改时，商品规格[%s]录入了错误的退货数量(必须大于0)，请检查!!", returnProduct.getProductSpecificationCode());
				// 验证当前退货单价是否大于等于0
				BigDecimal newUnitPrice = returnProduct.getUnitPrice();
				Validate.isTrue(newUnitPrice != null && newUnitPrice.floatValue() >= 0, "修改时，商品退货数量[%s]录入了错误的退货单价，请检查!!", returnProduct.getProductSpecificationCode());

				// 计算小计金额
				BigDecimal subtotalAmount = this.returnProductService.analysisProductsSubtotalAmount(returnProduct);
				returnProduct.setSubtotalAmount(subtotalAmount);
			} else {
				BigDecimal subtotalAmount;
				if(returnInfo.getOrderInfo() != null && !StringUtils.equals(returnInfo.getReturnSource(), ReturnSourceEnum.APPROVAL_RETURN.name())) {
					// 如果是存在关联订单，则没有赠品单价，赠品不能计算进入小计金额
					returnProduct.setUnitPrice(BigDecimal.ZERO);
					subtotalAmount = BigDecimal.ZERO;
				} else {
					// 未关联订单或核准退货时，按传入的单价计算赠品小计金额
					subtotalAmount = this.analysisGiftProductsSubtotalAmount(returnProduct);
					returnProduct.setUnitPrice(returnProduct.getUnitPrice());
				}

				returnProduct.setSubtotalAmount(subtotalAmount);
			}

			// 确认明细对应的退货单引用
			returnProduct.setReturnInfo(returnInfo);
			// 然后生成退货明细数据
			this.returnProductService.create(returnProduct);
		}

		// 然后是附件信息
		Set<ReturnFile> currentReturnFiles = currentReturnInfo.getReturnFiles();
		// Old files are deleted the same way and replaced by the input files; a null input set
		// leaves the return with no files.
		this.returnFileService.deleteByIds(currentReturnFiles.stream().map(UuidEntity::getId).collect(Collectors.toList()).toArray(new String[0]));

		// 删除了就重新进行添加
		Set<ReturnFile> returnFiles = returnInfo.getReturnFiles();
		if (returnFiles != null) {
			for (ReturnFile returnFile : returnFiles) {
				returnFile.setReturnInfo(currentReturnInfo);
				this.returnFileService.create(returnFile);
			}
		}

		// 需要判断快递金额和退货优惠，如果其中的任意一个为空，则赋值为0
		BigDecimal fare = returnInfo.getFare() == null ? BigDecimal.valueOf(0L) : returnInfo.getFare();
		BigDecimal specialPrice = returnInfo.getReturnSpecialPrice() == null ? BigDecimal.valueOf(0L) : returnInfo.getReturnSpecialPrice();

		// 重新计算退货总价和商品总金额
		BigDecimal productTotalPrice = this.returnProductService.analysisProductsTotal(returnProducts);
		BigDecimal totalPrice = productTotalPrice.subtract(fare).subtract(specialPrice);
		// Unlike create, a zero or negative total is clamped to zero instead of refused, e.g.
		// products 8.00 with fare 10.00 give 0.
		totalPrice = totalPrice.floatValue() <= 0 ? BigDecimal.valueOf(0L) : totalPrice;
		// The cap leaves out cancelled returns and this return's own stored total, so the new
		// total replaces the old one in the sum rather than adding to it.
		if(orderInfo != null) {
			// 存在关联订单，需要进一步检查
			Set<ReturnInfo> oldDbReturnInfos = this.findDetailsByOrderId(orderInfo.getId());
			if(!CollectionUtils.isEmpty(oldDbReturnInfos)) {
				// 存在已经生成了的退货单数据，需要把当前退货单排除
				oldDbReturnInfos = oldDbReturnInfos.stream().filter(e -> !ReturnStrategyEvent.Cancelled.getEventTarget().equals(e.getReturnStatus()) && !StringUtils.equals(e.getId(), returnInfo.getId())).collect(Collectors.toSet());

				// 累加历史退货单的退货总金额
				BigDecimal oldReturnTotalPrice = oldDbReturnInfos.stream().map(ReturnInfo::getReturnTotalPrice).reduce(BigDecimal.ZERO, BigDecimal::add);

				Validate.isTrue(orderInfo.getOrderTotalPrice().compareTo(oldReturnTotalPrice.add(totalPrice)) >= 0, "当前累计退货金额大于实际可退金额，剩余可退金额：%s", orderInfo.getOrderTotalPrice().subtract(oldReturnTotalPrice).toString());
			} else {
				// 不存在已经生成了的退货单数据
				Validate.isTrue(orderInfo.getOrderTotalPrice().compareTo(totalPrice) >= 0, "当前累计退货金额大于实际可退金额，剩余可退金额：%s", orderInfo.getOrderTotalPrice().toString());
			}
		}

		// 然后刷新当前的退货单金额，生成退货总金额和商品总金额
		currentReturnInfo.setFare(fare);
		currentReturnInfo.setReturnSpecialPrice(specialPrice);
		currentReturnInfo.setProductTotalPrice(productTotalPrice);
		currentReturnInfo.setReturnTotalPrice(totalPrice);

		// 最后保存数据
		this.returnInfoRepository.saveAndFlush(currentReturnInfo);

		// Payment info is only touched when the status is past BeReviewed, comparing the integer
		// status values.
		if(currentReturnInfo.getReturnStatus().compareTo(ReturnStrategyEvent.BeReviewed.getEventTarget()) > 0) {
			// 更新付款信息金额（实际退货金额）
			this.paymentInfoService.updateByAssociatedCode(currentReturnInfo.getReturnCode(), totalPrice);
		}

		return currentReturnInfo;
	}

	/**
	 * Field checks for update, with the same rules as create for rows, address, phone, contact and
	 * remark length.
	 */
	private void updateValidation(ReturnInfo returnInfo) {
		Set<ReturnProduct> returnProducts = returnInfo.getReturnProducts();
		Validate.isTrue(!CollectionUtils.isEmpty(returnProducts), "修改时，退货单至少需要一条商品信息!!");

		Validate.notBlank(returnInfo.getAddress(), "修改时，退货单收货地址不能为空！");
		Validate.notBlank(returnInfo.getPhone(), "修改时，退货单收货人联系方式不能为空！");
		Validate.notBlank(returnInfo.getContactPerson(), "修改时，退货单收货人不能为空！");

		// 备注
		Validate.isTrue(returnInfo.getRemark() == null || returnInfo.getRemark().length() < 255, "备注信息,在进行修改时填入值超过了限定长度(255)，请检查!");
	}

	/**
	 * 判断当前退货单是否能进行修改或作废
	 */
	private boolean modifyValidation (ReturnInfo returnInfo) {
		// True only when the status equals the BeReviewed target, the first audit log, if any, is
		// not DONE, and payment status is 1; a return without audit logs passes the audit part.
		// Unboxing expects status and payment status to be non-null.
		Integer returnStatus = returnInfo.getReturnStatus();
		Set<ReturnAuditLog> auditLogs = returnInfo.getReturnAuditLogs();
		String auditStatus = null;
		// The log used is whichever one the set's iterator yields first.
		if(!CollectionUtils.isEmpty(auditLogs)) {
			// 取第一条审核记录的审核状态
			auditStatus = auditLogs.iterator().next().getAuditStatus();
		}
		Integer paymentStatus = returnInfo.getPaymentStatus();
		return returnStatus.intValue() == ReturnStrategyEvent.BeReviewed.getEventTarget() && !ReturnAuditStatus.match(auditStatus, ReturnAuditStatus.DONE) && paymentStatus.intValue() == 1;
	}

	/**
	 * Cancels a return by code. An already cancelled return is returned as is; otherwise the
	 * modifyValidation rule applies, every listener may veto through validate, then the status is
	 * set, listeners are told, payment info is closed where needed, and the change is saved and
	 * logged.
	 */
	@Override
	@Transactional
	public ReturnInfo cancel(String returnCode) {
		Validate.notBlank(returnCode, "未指定要作废的退货单业务编号!!");
		ReturnInfo current = this.findByReturnCode(returnCode);

		Validate.notNull(current, "未找到指定的退货单信息，请检查!!");
		
		// The status before cancelling is kept for the payment check and the log entry.
		int returnStatus = current.getReturnStatus();
		if(returnStatus == ReturnStrategyEvent.Cancelled.getEventTarget().intValue()) {
			// 当前是“已作废”的，不需要重复进行处理
			return current;
		}

		// 只有退货单处于“待审核”并且“未完成”的情况下，才能进行作废
		Validate.isTrue(this.modifyValidation(current), "只有退货单处于“待审核”，且“未完成”审核的情况下，才能进行作废，并且付款状态为“未付款”");

		// 退货单作废，监听预先的校验
		if(this.returnCancelledEventListeners != null) {
			// All validations run before any onReturnCancel call, so one veto stops the cancel
			// before any listener has acted.
			for (ReturnCancelledEventListener listenerItem : this.returnCancelledEventListeners) {
				listenerItem.validate(current);
			}
		}

		// 退货单上更新状态为作废状态
		current.setReturnStatus(ReturnStrategyEvent.Cancelled.getEventTarget());

		// 退货单作废，监听作废逻辑
		if(this.returnCancelledEventListeners != null) {
			// Listeners see the return already marked cancelled but not yet saved.
			for (ReturnCancelledEventListener listenerItem : this.returnCancelledEventListeners) {
				listenerItem.onReturnCancel(current);
			}
		}

		// 对应的付款信息作废
		if(returnStatus > ReturnStrategyEvent.BeReviewed.getEventTarget()) {
			// 不是待审核，才需要关闭对应的付款信息
			this.paymentInfoService.cancelByAssociatedCode(returnCode);
		}

		// Saved after listeners and payment handling, in the same transaction.
		this.returnInfoRepository.saveAndFlush(current);

		// Logs the move from the old status to the cancelled target.
		super.logged(current.getId(), returnStatus, ReturnStrategyEvent.Cancelled.getEventTarget());

		return current;
	}

	/**
	 * Loads a return by id with details; a blank id yields null, which callers turn into a
	 * validation error.
	 */
	private ReturnInfo findDetailsById(String id) {
		if(StringUtils.isBlank(id)) {
			return null;
		}
		return this.returnInfoRepository.findDetailsById(id);
	}

	/**
	 * Looks up by business code within the current tenant; a blank code or a missing tenant yields
	 * null, so a return in another tenant is never found.
	 */
	@Transactional
	@Override
	public ReturnInfo findByReturnCode(String returnCode) {
		if(StringUtils.isBlank(returnCode)) {
			return null;
		}
		String tenantCode = TenantUtils.getTenantCode();
		if(StringUtils.isBlank(tenantCode)) {
			// 当前操作人无租户，所以没有返回对应的数据
			return null;
		}
		return this.returnInfoRepository.findByReturnCodeAndTenantCode(returnCode, tenantCode);
	}

	/**
	 * Subtotal for a row with a non-zero gift flag: quantity times unit price, both required and
	 * non-negative, rounded half up to four places, e.g. 3 × 0.33335 = 1.00005 becomes 1.0001.
	 */
	private BigDecimal analysisGiftProductsSubtotalAmount(ReturnProduct returnProduct) {
		Validate.notNull(returnProduct, "需要分析小计价格的退货明细，不能为空!!");
		Validate.isTrue(returnProduct.getGift().intValue() != 0, "需要分析小计价格的退货明细，不能为赠品!!");

		Validate.notNull(returnProduct.getReturnQuantity(), "退货单商品[%s]的退货数量必须传入!!", returnProduct.getProductSpecificationName());
		// 退货数量
		BigDecimal returnQuantity = returnProduct.getReturnQuantity();
		Validate.isTrue(returnQuantity.floatValue() >= 0, "退货单商品[%s]的订货数量不能为负数!", returnProduct.getProductSpecificationName());

		Validate.notNull(returnProduct.getUnitPrice(), "退货单商品[%s]的退货单价必须传入!!", returnProduct.getProductSpecificationName());
		// 单价
		BigDecimal unitPrice = returnProduct.getUnitPrice();
		Validate.isTrue(unitPrice.floatValue() >= 0, "退货单商品[%s]的订货单价不能为负数!", returnProduct.getProductSpecificationName());

		return returnQuantity.multiply(unitPrice).setScale(4, RoundingMode.HALF_UP);
	}

	/**
	 * Fires an event on a return found by business code in the current tenant; the work is done by
	 * nextReturnStatusById.
	 */
	@Override
	@Transactional
	public ReturnInfo nextReturnStatus(String returnCode, ReturnStrategyEvent event) {
		Validate.notBlank(returnCode, "错误的退货单编号（退货单业务编号），请传入!!");
		this.validateStrategys();

		ReturnInfo returnInfo = this.findByReturnCode(returnCode);
		Validate.notNull(returnInfo, "未根据指定的退货单编号（退货单业务编号），找到对应的退货单基本信息，请检查!!");
		return this.nextReturnStatusById(returnInfo.getId(), event);
	}

	/**
	 * Fires one named event: the first strategy whose manualValidate returns this event runs its
	 * action on the return, then nextReturnStatus applies any automatic follow-up steps. No
	 * matching strategy is an error.
	 */
	@Override
	@Transactional
	public ReturnInfo nextReturnStatusById(String id, ReturnStrategyEvent event) {
		Validate.notBlank(id, "错误的退货单编号（退货单技术编号），请传入!!");
		Validate.notNull(event, "错误的目标退货单状态流转事件!!");
		this.validateStrategys();

		ReturnInfo returnInfo = this.findDetailsById(id);
		Validate.notNull(returnInfo, "未根据指定的退货单编号（退货单技术编号），找到对应的退货单基本信息，请检查!!");
		ReturnRoamStrategy currentStrategy = null;
		if(this.returnRoamStrategys != null) {
			for(ReturnRoamStrategy strategyItem : this.returnRoamStrategys) {
				ReturnStrategyEvent strategyEvent = strategyItem.manualValidate();
				// Enum identity compare; strategies are tried in list order and the first match
				// wins.
				if(strategyEvent == event) {
					currentStrategy = strategyItem;
					break;
				}
			}
		}
		Validate.notNull(currentStrategy, "未发现指定的退货单流转策略[%s]", event.getEventName());
		currentStrategy.action(returnInfo);

		// Reloads by business code, so the return must belong to the current tenant for the
		// automatic steps to run.
		return this.nextReturnStatus(returnInfo.getReturnCode());
	}

	/**
	 * Applies automatic transitions: each round takes the first strategy in list order whose
	 * automaticValidate accepts the return and runs its action. It stops when none accepts or when
	 * the same strategy is found as in the round before, e.g. A acts, then B, then B is found
	 * again, so the loop ends after A and B.
	 */
	@Override
	public ReturnInfo nextReturnStatus(String returnCode) {
		ReturnInfo current = this.findByReturnCode(returnCode);

		Validate.notNull(current, "未发现指定的退货单信息，请检查!!");
		this.validateStrategys();

		ReturnRoamStrategy previousStrategy = null;
		while (true) {
			ReturnRoamStrategy foundStrategy = null;
			for (int index = 0; this.returnRoamStrategys != null && index < this.returnRoamStrategys.size(); index++) {
				ReturnRoamStrategy returnRoamStrategy = this.returnRoamStrategys.get(index);
				if (returnRoamStrategy.automaticValidate(current)) {
					foundStrategy = returnRoamStrategy;
					break;
				}
			}

			if (foundStrategy == null || previousStrategy == foundStrategy) {
				break;
			}

			foundStrategy.action(current);
			previousStrategy = foundStrategy;
		}

		return current;
	}

	/**
	 * Counts returns of one status in the current tenant; a null status counts as 0.
	 */
	@Override
	public long countByReturnStatus(Integer returnStatus) {
		if(returnStatus == null) {
			return 0;
		}
		String tenantCode = TenantUtils.getTenantCode();
		return this.returnInfoRepository.countByTenantCodeAndReturnStatus(tenantCode, returnStatus);
	}

	/**
	 * Records one audit decision on a return awaiting review. The caller needs a role of the first
	 * audit node or an administrator role; DONE fires BeReceived, any other valid status cancels
	 * the return.
	 */
	@Override
	@Transactional
	public void audit(String returnCode, String auditStatus, String comments) {
		Validate.notBlank(returnCode, "审核时，退货单编码不能为空");
		Validate.notBlank(auditStatus, "审核时，审核状态不能为空");
		ReturnInfo returnInfo = this.findByReturnCode(returnCode);
		Validate.notNull(returnInfo, "根据退货单编码，未能获取到退货单信息");
		
		Validate.isTrue(returnInfo.getReturnStatus().intValue() == ReturnStrategyEvent.BeReviewed.getEventTarget(), "审核操作时，退货单状态必须为审核状态");
		// Null when the tenant had no audit nodes at creation; matchOperator then lets anyone
		// audit.
		ReturnAuditSetting setting = this.returnAuditSettingService.findByReturnId(returnInfo.getId());
		// 验证当前操作人是否拥有审核权限，这里主要验证账号绑定的角色
		Validate.isTrue(this.matchOperator(setting), "当前操作人无此权限");

		// Checked after the permission test, so an invalid status from a permitted user fails here
		// before any log is written.
		Validate.isTrue(ReturnAuditStatus.match(auditStatus), "传入的审核状态值不匹配，请检查");
		// 审核的日志记录
		ReturnAuditLog auditLog = new ReturnAuditLog();
		auditLog.setAuditStatus(auditStatus);
		auditLog.setAuditComments(comments);
		auditLog.setAuditVersion("1.0.0");
		auditLog.setReturnInfo(returnInfo);
		// The log is written before the transition, in the same transaction.
		this.auditLogService.create(auditLog);
		
		if(ReturnAuditStatus.match(auditStatus, ReturnAuditStatus.DONE)) {
			// 审核通过
			this.nextReturnStatusById(returnInfo.getId(), ReturnStrategyEvent.BeReceived);
		} else {
			// 审核不通过，直接作废
			this.cancel(returnCode);
		}
	}

	/**
	 * Receives returned goods into a warehouse: checks audit, cancel and delivery state, builds a
	 * warehouse entry from every row with the customer as supplier, creates and confirms it, then
	 * moves the status by payment state.
	 */
	@Override
	@Transactional
	public void receive(String returnCode, String warehouseCode) {
		Validate.notBlank(returnCode, "传入的退货单编码不能为空");
		ReturnInfo returnInfo = this.findByReturnCode(returnCode);
		Validate.notNull(returnInfo, "根据提供的退货单编码【%s】，未能获取到相应的退货单信息", returnCode);
		
		// 存在审核设置时，只有审核通过的退货单才能收货
		ReturnAuditSetting returnAuditSetting = this.returnAuditSettingService.findByReturnId(returnInfo.getId());
		// The audit requirement applies only when the stored settings hold at least one node; then
		// the first audit log must be DONE.
		if (returnAuditSetting != null && StringUtils.isNotBlank(returnAuditSetting.getAuditNodeSettings())) {
			JSONArray array = JSONArray.parseArray(returnAuditSetting.getAuditNodeSettings());
			if (array != null && !array.isEmpty()) {
				Set<ReturnAuditLog> auditLogs = returnInfo.getReturnAuditLogs();
				Validate.isTrue(!CollectionUtils.isEmpty(auditLogs) && ReturnAuditStatus.match(auditLogs.iterator().next().getAuditStatus(), ReturnAuditStatus.DONE), "只有审核通过的退货单，才能进行收货操作");
			}
		}
		// Calls equals on the cancelled target, so a null status does not throw here.
		Validate.isTrue(!ReturnStrategyEvent.Cancelled.getEventTarget().equals(returnInfo.getReturnStatus()), "已作废的退货单，不能进行收货操作");
		// Delivery status 1 is the not-received state set at creation.
		Validate.isTrue(returnInfo.getDeliveryStatus().intValue() == 1, "未收货的退货单，才能进行收货操作");
		Customer customer = this.customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), returnInfo.getCustomerCode());
		Validate.notNull(customer, "根据订单中的客户业务编号[%s]，未找到对应的客户信息，请检查", returnInfo.getCustomerCode());
		// The entry is tied back to this return by return code, and each entry row to a return row
		// by its id.
		WarehouseProductsEnterDto warehouseProductsEnter = new WarehouseProductsEnterDto();
		warehouseProductsEnter.setRelevanceCode(returnInfo.getReturnCode());
		// 备注信息
		warehouseProductsEnter.setRemark(returnInfo.getRemark());
		// 供应商信息
		warehouseProductsEnter.setSupplierCustomerCode(returnInfo.getCustomerCode());
		warehouseProductsEnter.setSupplierCustomerName(customer.getCustomerName());
		// 入库类型
		warehouseProductsEnter.setType(2);
		// 设置被收货的仓库编号
		warehouseProductsEnter.setWarehouseCode(warehouseCode);
		Set<ReturnProduct> returnProducts = returnInfo.getReturnProducts();
		Validate.isTrue(!CollectionUtils.isEmpty(returnProducts), "未找到指定退货单的下的任何明细信息，请检查!!");
		Set<WarehouseProductsEnterProductDto> warehouseProductsEnterProducts = new HashSet<>();
		// Gift flag 1 becomes a gift entry row; every other flag, including 2, becomes a bought
		// entry row.
		for (ReturnProduct returnProduct : returnProducts) {
			WarehouseProductsEnterProductDto warehouseProductsEnterProduct = new WarehouseProductsEnterProductDto();
			warehouseProductsEnterProduct.setPrice(returnProduct.getUnitPrice());
			warehouseProductsEnterProduct.setProductSpecificationCode(returnProduct.getProductSpecificationCode());
			warehouseProductsEnterProduct.setRelevanceDetailCode(returnProduct.getId());
			warehouseProductsEnterProduct.setQuantity(returnProduct.getReturnQuantity());
			warehouseProductsEnterProduct.setRemark(returnProduct.getRemark());
			warehouseProductsEnterProduct.setUnitCode(returnProduct.getUnitCode());
			// 商品入库类型转换
			warehouseProductsEnterProduct.setType(returnProduct.getGift().intValue() == 1 ? WarehouseProductsEnterProductType.GIFT.getType() : WarehouseProductsEnterProductType.BUY.getType());
			warehouseProductsEnterProducts.add(warehouseProductsEnterProduct);
		}
		warehouseProductsEnter.setProducts(warehouseProductsEnterProducts);
		// 生成入库单，并确认入库
		WarehouseProductsEnter enter = this.warehouseProductsEnterService.create(warehouseProductsEnter);
		// Confirms the entry just created into the same warehouse.
		this.warehouseProductsEnterService.confirmEnter(enter.getEnterCode(), warehouseCode);
		
		// Payment status 3 is taken as already refunded: the return jumps to BeRefunded and the
		// Completed event fires; otherwise it is set to BeReceived and the BeRefunded event fires.
		// Saving and flushing comes first because the event reloads the return from the
		// repository.
		if (returnInfo.getPaymentStatus().intValue() == 3) {
			// 如果当前已经退款，则直接变更为“已退款”
			returnInfo.setReturnStatus(ReturnStrategyEvent.BeRefunded.getEventTarget());
			// 执行流转到下一节点
			this.returnInfoRepository.saveAndFlush(returnInfo);
			this.nextReturnStatusById(returnInfo.getId(), ReturnStrategyEvent.Completed);
		} else {
			returnInfo.setReturnStatus(ReturnStrategyEvent.BeReceived.getEventTarget());
			// 执行流转到下一节点
			this.returnInfoRepository.saveAndFlush(returnInfo);
			this.nextReturnStatusById(returnInfo.getId(), ReturnStrategyEvent.BeRefunded);
		}
	}

	/**
	 * Same checks and status moves as receive, but without a warehouse entry; the delivery status
	 * is set to 2 here.
	 */
	@Override
	@Transactional
	public void receiveByVehicle(String returnCode) {
		Validate.notBlank(returnCode, "传入的退货单编码不能为空");
		ReturnInfo returnInfo = this.findByReturnCode(returnCode);
		Validate.notNull(returnInfo, "根据提供的退货单编码【%s】，未能获取到相应的退货单信息", returnCode);
		// 存在审核设置时，只有审核通过的退货单才能收货
		ReturnAuditSetting returnAuditSetting = this.returnAuditSettingService.findByReturnId(returnInfo.getId());
		if (returnAuditSetting != null && StringUtils.isNotBlank(returnAuditSetting.getAuditNodeSettings())) {
			JSONArray array = JSONArray.parseArray(returnAuditSetting.getAuditNodeSettings());
			if (array != null && !array.isEmpty()) {
				Set<ReturnAuditLog> auditLogs = returnInfo.getReturnAuditLogs();
				Validate.isTrue(!CollectionUtils.isEmpty(auditLogs) && ReturnAuditStatus.match(auditLogs.iterator().next().getAuditStatus(), ReturnAuditStatus.DONE), "只有审核通过的退货单，才能进行收货操作");
			}
		}
		Validate.isTrue(!ReturnStrategyEvent.Cancelled.getEventTarget().equals(returnInfo.getReturnStatus()), "已作废的退货单，不能进行收货操作");
		Validate.isTrue(returnInfo.getDeliveryStatus().intValue() == 1, "未收货的退货单，才能进行收货操作");
		returnInfo.setDeliveryStatus(2);
		
		if (returnInfo.getPaymentStatus().intValue() == 3) {
			// 如果当前已经退款，则直接变更为“已退款”
			returnInfo.setReturnStatus(ReturnStrategyEvent.BeRefunded.getEventTarget());
			// 执行流转到下一节点
			this.returnInfoRepository.saveAndFlush(returnInfo);
			this.nextReturnStatusById(returnInfo.getId(), ReturnStrategyEvent.Completed);
		} else {
			returnInfo.setReturnStatus(ReturnStrategyEvent.BeReceived.getEventTarget());
			// 执行流转到下一节点
			this.returnInfoRepository.saveAndFlush(returnInfo);
			this.nextReturnStatusById(returnInfo.getId(), ReturnStrategyEvent.BeRefunded);
		}
	}

	/**
	 * Returns every return of an order with details; a blank id yields an empty mutable set rather
	 * than null.
	 */
	@Override
	public Set<ReturnInfo> findDetailsByOrderId(String orderId) {
		if(StringUtils.isBlank(orderId)) {
			return Sets.newHashSet();
		}
		return this.returnInfoRepository.findDetailsByOrderId(orderId);
	}
	
	/**
	 * Builds and creates an approval return from delivery notes of a normal order. Each listed
	 * note must exist, not be approved yet, belong to the order and be in the delivered state, and
	 * is then marked approved. Approved product lines are split into gift, rebate and regular
	 * rows, and the return is created without the repeat-submit guard.
	 */
	@Override
	@Transactional
	public void orderApproval(AuthorizeDto dto) {
		// 退货单的订单编码（必须传入）
		String orderCode = dto.getOrderCode();
		Validate.notBlank(orderCode, "发货单核准操作时，订单编码不能为空");
		// The order view supplies returnable quantities per order line, used to split the approved
		// quantities.
		OrderInfoVo cOrderInfo = this.orderInfoVoService.findReturnableByOrderCode(orderCode);
		// 只有普通订单才允许发货单核准
		Validate.isTrue(cOrderInfo.getOrderType().intValue() == 1, "只支持普通订单的订单核准");
		// 校验订单状态是否满足核准退货的条件
		Validate.isTrue(cOrderInfo.getOrderStatus().compareTo(OrderStrategyEvent.BeDelivered.getEventTarget()) > 0 && cOrderInfo.getOrderStatus().compareTo(OrderStrategyEvent.BeCancel.getEventTarget()) < 0, "该订单状态不满足核准退货条件");
		Set<String> deliverGoodCodes = dto.getRelevanceCodes();
		Validate.notEmpty(deliverGoodCodes, "核准时，发货单信息必须传入");
		List<DeliverGoodVo> deliverGoodVos = this.deliverGoodVoService.findByDeliverGoodCodes(Lists.newArrayList(deliverGoodCodes));
		// Fails when no notes are found or the count of notes differs from the count of codes
		// given.
		Validate.isTrue(!CollectionUtils.isEmpty(deliverGoodVos) && deliverGoodVos.size() == deliverGoodCodes.size(), "传入的发货单编码存在无效编码，清检查");
		// Notes already approved are dropped; if all were, the call stops on the next line.
		deliverGoodVos = deliverGoodVos.stream().filter(e -> (e.getApproval() == null || e.getApproval() == Boolean.FALSE)).collect(Collectors.toList());
		Validate.notEmpty(deliverGoodVos, "未发现满足条件的发货单，或该发货单已进行过核准退货");
		// Each note is marked approved as it passes; a later failure rolls these marks back with
		// the transaction.
		for (DeliverGoodVo deliverGoodVo : deliverGoodVos) {
			// 原发货单必须关联订单
			Validate.notBlank(deliverGoodVo.getOrderCode(), "订单核准时，发货单必须关联订单信息");
			// 原发货单未核准过
			Validate.isTrue(deliverGoodVo.getApproval() == null || deliverGoodVo.getApproval() == Boolean.FALSE, "发货单【%s】参与过核准，不能再次核准", deliverGoodVo.getDeliverGoodCode());
			// 当前发货单同订单是否匹配
			Validate.isTrue(StringUtils.equals(deliverGoodVo.getOrderCode(), orderCode), "发货单关联的订单与传入的订单信息不一致");
			// 只有“已发货”状态下的发货单，才能进行核准
			Validate.isTrue(DeliverStatus.ALREADY_DELIVER.getType().equals(deliverGoodVo.getDeliverStatus()), "发货单状态必须为【待收货】");
			// 修改发货单的核准信息
			this.deliverGoodService.approvalByDeliverGoodCode(deliverGoodVo.getDeliverGoodCode());
		}
		
		// 核准的商品明细
		Set<AuthorizeProductsDto> authorizeProducts = dto.getProducts();
		Validate.notEmpty(authorizeProducts, "未发现指定的核准明细，请检查!!");
		
		// 然后找到订单上的物流配送信息
		Set<OrderLogisticsInfoVo> orderLogistics = cOrderInfo.getLogisticsInfo();
		// Address, contact and phone of the new return come from the order's first logistics
		// entry.
		Validate.isTrue(!CollectionUtils.isEmpty(orderLogistics), "出库单核准操作时，未发现原始订单上的物流配送信息，不允许进行核准操作!!");
		OrderLogisticsInfoVo orderLogistic = orderLogistics.iterator().next();
		// 地址
		String address = orderLogistic.getAddress();
		// 联系人
		String contactPerson = orderLogistic.getContactPerson();
		// 联系方式
		String phone = orderLogistic.getPhone();
			
		// Only the id is set on the linked order; createForm reloads the full order.
		ReturnInfo returnInfo = new ReturnInfo();
		// 发货状态为1（未收货）
		returnInfo.setDeliveryStatus(1);
		// 付款状态为1（未付款）
		returnInfo.setPaymentStatus(1);
		// 关联订单信息
		returnInfo.setRelationOrder(true);
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setId(cOrderInfo.getId());
		returnInfo.setOrderInfo(orderInfo);
		// 封装地址
		returnInfo.setAddress(address);
		// 联系人
		returnInfo.setContactPerson(contactPerson);
		// 原客户编码
		returnInfo.setCustomerCode(cOrderInfo.getCustomerCode());
		// 联系方式
		returnInfo.setPhone(phone);
		// The APPROVAL_RETURN source lets gift and rebate rows keep their prices and lets the
		// return hold no regular row.
		returnInfo.setReturnSource(ReturnSourceEnum.APPROVAL_RETURN.name());
		returnInfo.setRemark(String.format("订单[%s]相关发货单，核准的退货单", orderCode));
		// 退货单时间
		returnInfo.setReturnTime(new Date());
		returnInfo.setFare(dto.getCurrentFare());
		returnInfo.setReturnSpecialPrice(BigDecimal.ZERO);
		returnInfo.setProductTotalPrice(dto.getCurrentPrice());
		// 总金额为商品总价和快递费用之和
		BigDecimal returnTotalPrice = dto.getCurrentPrice().add(dto.getCurrentFare() == null ? BigDecimal.ZERO : dto.getCurrentFare()).setScale(2, RoundingMode.UP);
		// These totals are provisional: createForm resets them to zero and recomputes them from
		// the rows. Here the total is product price plus fare rounded up to two places, e.g.
		// 10.001 with no fare gives 10.01.
		returnInfo.setReturnTotalPrice(returnTotalPrice);
		
		// 过滤出未核准且退货数量大于0的商品明细
		authorizeProducts = authorizeProducts.stream().filter(e -> (e.getApproval() == null || e.getApproval() == Boolean.FALSE) && e.getReturnQuantity() != null && e.getReturnQuantity().compareTo(BigDecimal.ZERO) > 0).collect(Collectors.toSet());
		// Lines already approved or without a positive quantity are dropped before rows are built.
		Validate.notEmpty(authorizeProducts, "本次待核准商品信息不能为空");
		// 获取商品规格编码
		List<String> productSpecificationCodes = authorizeProducts.stream().map(AuthorizeProductsDto::getProductSpecificationCode).distinct().collect(Collectors.toList());
		// One lookup for all spec codes gives barcode and name per spec and unit for
		// buildReturnProduct.
		BrandAndUnitMapBarCodeDto brandAndUnitMapBarCodeMapping = this.productSpecificationVoService.findBrandAndUnitMapBarCodeBySpecCodes(productSpecificationCodes);
		Set<ReturnProduct> returnProducts = Sets.newHashSet();
		// Each call adds its rows into the shared set.
		for (AuthorizeProductsDto authorizeProduct : authorizeProducts) {
			this.analysisGiftRebateProducts(authorizeProduct, returnInfo, cOrderInfo, brandAndUnitMapBarCodeMapping, returnProducts);
		}
		
		// 上一步生成的退货明细，塞入退货单中
		returnInfo.setReturnProducts(returnProducts);
		// 添加退货单
		this.create(returnInfo, false);
	}
	
	/**
	 * Splits one approved quantity over the order lines of the same spec and unit: gift lines
	 * (flag 1) first, rebate lines (flag 2) next, regular lines (flag 0) last, each up to its
	 * returnable quantity. Example: 12 approved with 3 gift, 4 rebate and 10 regular returnable
	 * gives rows of 3, 4 and 5.
	 */
	private void analysisGiftRebateProducts(AuthorizeProductsDto authorizeProduct, ReturnInfo returnInfo, OrderInfoVo cOrderInfo, BrandAndUnitMapBarCodeDto brandAndUnitMapBarCodeMapping, Set<ReturnProduct> returnProducts) {
		// 找到对应商品编号和单位编号一致的商品明细信息，包括本品、赠品和返利，如果未找到则抛出异常
		Set<OrderProductVo> orderProductVos = cOrderInfo.getOrderProducts();
		// 筛选与核准明细信息一致的订单商品明细信息
		Set<OrderProductVo> matchedOrderProductVos = orderProductVos.stream().filter(e -> StringUtils.equals(e.getProductSpecificationCode(), authorizeProduct.getProductSpecificationCode()) && StringUtils.equals(e.getUnitCode(), authorizeProduct.getUnitCode())).collect(Collectors.toSet());
		// At least one order line must match both spec and unit.
		Validate.notEmpty(matchedOrderProductVos, "发货单商品信息与订单不匹配");
		// 核准的商品退货数量
		BigDecimal returnQuantity = authorizeProduct.getReturnQuantity();
		// 可退货的本品数量
		BigDecimal orderProductQuantity = matchedOrderProductVos.stream().filter(e -> e.getGift().intValue() == 0).map(OrderProductVo::getReturnableQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);
		// 可退货的赠品数量
		BigDecimal giftOrderProductQuantity = matchedOrderProductVos.stream().filter(e -> e.getGift().intValue() == 1).map(OrderProductVo::getReturnableQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);
		// 可退货的返利数量
		BigDecimal rebateOrderProductQuantity = matchedOrderProductVos.stream().filter(e -> e.getGift().intValue() == 2).map(OrderProductVo::getReturnableQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);

		// 退货数量依次分配给赠品、返利，剩余部分分配给本品
		if(returnQuantity.compareTo(BigDecimal.ZERO) > 0 && giftOrderProductQuantity.compareTo(BigDecimal.ZERO) > 0) {
			ReturnProduct giftReturnProduct;
			// Takes the whole remainder when it fits, otherwise all returnable gift quantity.
			if(returnQuantity.compareTo(giftOrderProductQuantity) <= 0) {
				// 如果退货数量不大于可退货的赠品数量，则直接按退货数量添加赠品
				giftReturnProduct = this.buildReturnProduct(authorizeProduct, brandAndUnitMapBarCodeMapping, returnInfo, 1, returnQuantity);
				// 退货数量已全部分配
				returnQuantity = BigDecimal.ZERO;
			} else {
				// 如果退货数量大于可退货的赠品数量，则直接添加全部可退货赠品
				giftReturnProduct = this.buildReturnProduct(authorizeProduct, brandAndUnitMapBarCodeMapping, returnInfo, 1, giftOrderProductQuantity);
				// 剩下（退货数量 - 可退货的赠品数量）个用于退货
				returnQuantity = returnQuantity.subtract(giftOrderProductQuantity);
			}
			// 赠品的原始记录单价为0
			giftReturnProduct.setOldUnitPrice(BigDecimal.ZERO);
			// Gift and rebate rows record an original unit price of zero.
			returnProducts.add(giftReturnProduct);
		}

		if(returnQuantity.compareTo(BigDecimal.ZERO) > 0 && rebateOrderProductQuantity.compareTo(BigDecimal.ZERO) > 0) {
			ReturnProduct rebateReturnProduct;
			if(returnQuantity.compareTo(rebateOrderProductQuantity) <= 0) {
				// 如果退货数量不大于可退货的返利数量，则直接按退货数量添加返利
				rebateReturnProduct = this.buildReturnProduct(authorizeProduct, brandAndUnitMapBarCodeMapping, returnInfo, 2, returnQuantity);
				// 退货数量已全部分配
				returnQuantity = BigDecimal.ZERO;
			} else {
				// 如果退货数量大于可退货的返利数量，则直接添加全部可退货返利
				rebateReturnProduct = this.buildReturnProduct(authorizeProduct, brandAndUnitMapBarCodeMapping, returnInfo, 2, rebateOrderProductQuantity);
				// 剩下（退货数量 - 可退货的返利数量）个用于退货
				returnQuantity = returnQuantity.subtract(rebateOrderProductQuantity);
			}
			// 返利的原始记录单价为0
			rebateReturnProduct.setOldUnitPrice(BigDecimal.ZERO);
			returnProducts.add(rebateReturnProduct);
		}

		// Any quantity left after gift and rebate is allowed only when regular lines have
		// returnable quantity.
		Validate.isTrue(returnQuantity.compareTo(BigDecimal.ZERO) <= 0 || orderProductQuantity.compareTo(BigDecimal.ZERO) > 0, "核准退货商品超量，请检查");
		if(returnQuantity.compareTo(BigDecimal.ZERO) > 0 && orderProductQuantity.compareTo(BigDecimal.ZERO) > 0) {
			// 此时仍有退货数量需要分配给本品
			OrderProductVo productVo = matchedOrderProductVos.stream().filter(e -> e.getGift().intValue() == 0).findFirst().orElse(null);
			// The original unit price comes from the first regular order line found.
			Validate.notNull(productVo, "核准退货商品的本品信息不能为空，请检查");
			// The remainder may not exceed the summed regular returnable quantity, e.g. 5 left
			// against 4 fails.
			Validate.isTrue(returnQuantity.compareTo(orderProductQuantity) <= 0, "核准退货商品超量，请检查");

			// 生成本品的退货明细
			ReturnProduct orderReturnProduct = this.buildReturnProduct(authorizeProduct, brandAndUnitMapBarCodeMapping, returnInfo, 0, returnQuantity);
			// 退货单明细的原单价从订单明细中获取
			orderReturnProduct.setOldUnitPrice(productVo.getUnitPrice());
			returnProducts.add(orderReturnProduct);
		}
	}
	
	/**
	 * Builds one unsaved return row of the given gift flag and quantity, with barcode and name
	 * from the mapping, and price and delivery note code from the approval line.
	 */
	private ReturnProduct buildReturnProduct(AuthorizeProductsDto authorizeProduct, BrandAndUnitMapBarCodeDto brandAndUnitMapBarCodeMapping, ReturnInfo returnInfo, Integer gift, BigDecimal returnQuantity) {
		Validate.notBlank(authorizeProduct.getRelevanceCode(), "核准操作时，退货商品关联的发货单编码信息不能为空");
		// 商品单位
		String unitCode = authorizeProduct.getUnitCode();
		
		// 商品编号
		String productSpecificationCode = authorizeProduct.getProductSpecificationCode();
		// Lookup by spec code and unit; a missing pair stops the approval.
		BrandAndUnitMapBarCodeDto brandAndUnitMapBarCode = brandAndUnitMapBarCodeMapping.getBrandAndUnitMapBarCodeDto(productSpecificationCode, unitCode);
		Validate.notNull(brandAndUnitMapBarCode, "核准操作时，发现未匹配的商品规格信息");
		ReturnProduct returnProduct = new ReturnProduct();
		// 明细类型（本品、赠品或返利）
		returnProduct.setGift(gift);
		returnProduct.setInternationalBarcode(brandAndUnitMapBarCode.getBarCode());
		returnProduct.setUnitCode(unitCode);
		returnProduct.setProductSpecificationCode(brandAndUnitMapBarCode.getProductSpecificationCode());
		returnProduct.setProductSpecificationName(brandAndUnitMapBarCode.getProductSpecificationName());
		returnProduct.setRemark("核准退货明细");
		returnProduct.setReturnInfo(returnInfo);
		returnProduct.setRelevanceCode(authorizeProduct.getRelevanceCode());
		returnProduct.setUnitPrice(authorizeProduct.getUnitPrice());
		returnProduct.setReturnQuantity(returnQuantity);
		
		// 小计金额
		BigDecimal subtotalAmount = authorizeProduct.getUnitPrice().multiply(returnQuantity).setScale(4, RoundingMode.HALF_UP);
		// Price times quantity rounded half up to four places; createReturnProductByReturnSource
		// computes the subtotal again when the row is created.
		returnProduct.setSubtotalAmount(subtotalAmount);
		return returnProduct;
	}
	
	/**
	 * Copies the tenant's current audit node settings onto the new return, so audit and receive
	 * read this copy by return id. No settings or an empty list writes nothing, which those checks
	 * treat as no audit required.
	 */
	private void processAuditSettingInfo(ReturnInfo returnInfo) {
		// 审核设置集合
		JSONArray auditNodeSettings = DealerTenantUtils.getReturnAuditNodeSettings();
		
		if (auditNodeSettings == null || !(auditNodeSettings.size() > 0)) {
			// 租户未设定审核设置时，不生成审核设置信息
			return;
		}

		// 退货单审核设置信息
		ReturnAuditSetting auditSetting = new ReturnAuditSetting();
		auditSetting.setReturnInfo(returnInfo);
		auditSetting.setAuditNodeSettings(CollectionUtils.isEmpty(auditNodeSettings) ? null : auditNodeSettings.toJSONString());
		auditSetting.setAuditVersion("1.0.0");
		this.returnAuditSettingService.create(auditSetting);
	}

	/**
	 * 验证当前操作人是否拥有审核权限，这里主要验证账号绑定的角色（与审核设置中第一个节点的任何一个角色匹配上都为true）
	 * @param setting 退货单审核设置
	 * @return 操作人角色可以操作返回true，不可操作返回false
	 */
	private boolean matchOperator(ReturnAuditSetting setting) {
		// True when no settings or no nodes exist. Otherwise the user passes with any
		// administrator role, when the first node lists no roleCodes, or when the user's roles
		// share at least one code with that list.
		if(setting == null || StringUtils.isBlank(setting.getAuditNodeSettings())) {
			// 未设置审核人的情况下，不做角色的匹配
			return true;
		}
		JSONArray array = JSONArray.parseArray(setting.getAuditNodeSettings());
		if(array.isEmpty()) {
			// 审核节点为空时，同样不进行角色的匹配
			return true;
		}
		// 获取当前操作的角色编码集合
		String account = SecurityUtils.getUserAccount();
		Set<RoleVo> currentUserRoles = this.roleVoCacheService.findByTenantCodeAndUserAccount(TenantUtils.getTenantCode(), account);
		Set<String> roleCodes = currentUserRoles.stream().map(RoleVo::getRoleCode).collect(Collectors.toSet());

		// 判断是否是管理员，管理员可以进行所有操作
		boolean isAdmin = this.comfirmAdmin(roleCodes);

		// 审核设置中第一个节点的角色集合
		JSONArray roles = array.getJSONObject(0).getJSONArray("roleCodes");
		// 只有审核设置中的角色和当前操作人的角色有交集，或者是管理员时，才能操作审核
		if(!isAdmin && roles != null && !roles.isEmpty()) {
			// The JSON role values are compared with the user's role codes by equality.
			return !CollectionUtils.isEmpty(Sets.intersection(roleCodes, Sets.newHashSet(Arrays.stream(roles.toArray()).collect(Collectors.toSet()))));
		} else {
			return true;
		}
	}

	/**
	 * True when the user holds any role listed in the configured ignore roles; an empty role set
	 * is never treated as an administrator.
	 */
	private boolean comfirmAdmin(Set<String> roleCodes) {
		boolean isAdmin = false;
		if(!CollectionUtils.isEmpty(roleCodes)) {
			Sets.SetView<String> intersections = Sets.intersection(Sets.newHashSet(this.rbacCustomProperties.getIgnoreMethodCheckRoles()), Sets.newHashSet(roleCodes));
			isAdmin = !CollectionUtils.isEmpty(intersections);
		}
		return isAdmin;
	}

	/**
	 * Every status transition needs at least one strategy bean, since the list is injected as
	 * optional and may be null.
	 */
	private void validateStrategys() {
		Validate.isTrue(!CollectionUtils.isEmpty(this.returnRoamStrategys), "未发现任何退货单流转策略，请检查!!");
	}
}
