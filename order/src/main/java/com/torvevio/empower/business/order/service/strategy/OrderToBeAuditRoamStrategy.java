/*
 * Handles the to-be-audit stage: an order with no status yet moves forward, and an order at
 * BeDelivered is sent back to audit. The forward path sets the starting status and assigns a dated
 * per-tenant order code. It then copies final prices from sale-policy results and reserves stock
 * for orders not of type 2. Next it moves the policy and rebate records to the new code, creates a
 * receivable, notifies listeners and records customer activity. The reverse path refreshes the
 * audit setting so auditing restarts under a new version, then logs the change.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.alibaba.fastjson.JSONArray;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerDynamicService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.order.entity.OrderAuditSetting;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.service.OrderAuditSettingService;
import com.torvevio.empower.business.order.service.notifier.OrderCreatedEventListener;
import com.torvevio.empower.business.payment.common.enums.ReceivableType;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.empower.business.policy.service.RebateAccountBrandDetailsService;
import com.torvevio.empower.business.policy.service.RebateAccountCommonDetailsService;
import com.torvevio.empower.business.policy.service.RebateAccountProductDetailsService;
import com.torvevio.empower.business.policy.service.SalePolicyResultProductsService;
import com.torvevio.empower.business.policy.service.SalePolicyResultService;
import com.torvevio.empower.business.policy.vo.SalePolicyResultProductsVo;
import com.torvevio.empower.business.tenant.utils.DealerTenantUtils;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component("OrderToBeAuditRoamStrategy")
public class OrderToBeAuditRoamStrategy extends OrderAbstractLoggedAbleStrategy implements OrderRoamStrategy {
	private static final String ORDER_CODE_PREFIX = "DH";
	
	@Autowired
	private RedisMutexService redisMutexService;
	@Autowired
	private ReceivableInfoService receivableInfoService;
	@Autowired
	private SalePolicyResultService salePolicyResultService;
	@Autowired
	private RebateAccountBrandDetailsService rebateAccountBrandDetailsService;
	@Autowired
	private RebateAccountCommonDetailsService rebateAccountCommonDetailsService;
	@Autowired
	private RebateAccountProductDetailsService rebateAccountProductDetailsService;
	@Autowired(required = false)
	private List<OrderCreatedEventListener> orderCreatedEventListeners;
	@Autowired
	private OrderAuditSettingService orderAuditSettingService;
	@Autowired
	private WarehouseActionService warehouseActionService;
	@Autowired
	private WarehouseInfoService warehouseInfoService;
	@Autowired
	private OrderInfoRepository orderInfoRepository;
	@Autowired
	private CustomerService customerService;
	@Autowired
	private CustomerDynamicService customerDynamicService;
	@Autowired
	private SalePolicyResultProductsService salePolicyResultProductsService;
	
	@Override
	public OrderStrategyEvent manualValidate() {
		return OrderStrategyEvent.BeAudit;
	}
	
	@Override
	public Boolean automaticValidate(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		// Only an order with no status at all is picked up automatically.
		return previousOrderStatus == null;
	}
	
	@Override
	@Transactional
	public void action(OrderInfo orderInfo) {
		// A null status runs the forward path and status 2 (BeDelivered) runs the reverse path;
		// any other status leaves the order untouched.
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		if (previousOrderStatus == null) {
			actionForward(orderInfo);
			return;
		}
		
		// 状态为待出库时，逆向回退到待审核
		if (orderInfo.getOrderStatus().equals(OrderStrategyEvent.BeDelivered.getEventTarget())) {
			actionReverse(orderInfo);
		}
	}
	
	private void actionForward(OrderInfo orderInfo) {
		Date now = new Date();
		// This yyyyMMdd date forms the middle part of the order code built below.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String datecode = dateFormat.format(now);
		
		// 设置订单状态
		if (orderInfo.getOrderType() == 2) {
			// 车销订单创建时，状态为待收货
			orderInfo.setOrderStatus(OrderStrategyEvent.BeReceived.getEventTarget());
			// Type 2 orders skip audit and start at BeReceived (6) with this delivery status;
			// every other type starts at BeAudit (1).
			orderInfo.setDeliveryStatus(2);
		} else {
			// 其他订单创建时，状态为待审核
			orderInfo.setOrderStatus(OrderStrategyEvent.BeAudit.getEventTarget());
		}
		
		// 单据收款状态
		orderInfo.setReceivableStatus(1);
		
		// The code held before renaming is kept because policy results and rebate records are
		// still linked to it, and they are looked up or moved using it below.
		String oldOrderCode = orderInfo.getOrderCode();
		String tenantCode = TenantUtils.getTenantCode();
		String codeUnKey = StringUtils.join(ORDER_CODE_PREFIX, "_", tenantCode);
		// The counter is shared per tenant under the key DH_<tenantCode>, so each order for that
		// tenant gets the next counter value, and the code becomes DH followed by yyyyMMdd and
		// that value.
		String atomicNumberValue = redisMutexService.getAndIncrement(codeUnKey, 1L, 6, 25L, TimeUnit.HOURS);
		String orderCode = StringUtils.join(ORDER_CODE_PREFIX, datecode, atomicNumberValue);
		orderInfo.setOrderCode(orderCode);
		orderInfoRepository.saveAndFlush(orderInfo);
		
		// 根据政策执行结果，回填订单商品的最终销售价
		Set<SalePolicyResultProductsVo> salePolicyResultProductsVos = salePolicyResultProductsService
				.findByRelevanceCode(oldOrderCode);
		// Prices are matched on the specification code joined to the unit code with a hyphen, e.g.
		// SPEC1-BOX; Collectors.toMap throws if two policy results share that key.
		if (!CollectionUtils.isEmpty(salePolicyResultProductsVos)) {
			// 获取本次订单的最终优惠价格
			Map<String, BigDecimal> result = salePolicyResultProductsVos.stream()
					.collect(Collectors.toMap(
							e -> StringUtils.joinWith("-", e.getProductSpecificationCode(), e.getUnitCode()),
							SalePolicyResultProductsVo::getLastProductPrices));
			for (OrderProduct orderProduct : orderInfo.getOrderProducts()) {
				String key = StringUtils.joinWith("-", orderProduct.getProductSpecificationCode(),
						orderProduct.getUnitCode());
				// Only products whose gift flag is 0 get a final sale price; gifts and products
				// with no matching policy result keep their current price.
				if (orderProduct.getGift() == 0 && result.containsKey(key)) {
					orderProduct.setLastSalePrice(result.get(key));
				}
			}
		}
		
		// Type 2 orders reserve no stock; all others need a customer with a configured warehouse,
		// and the Validate calls abort creation otherwise.
		if (orderInfo.getOrderType() != 2) {
			/*
			 * 非车销订单时，预占对应的商品库存
			 */
			Customer customer = customerService.findByTenantCodeAndCustomerCode(tenantCode,
					orderInfo.getCustomerCode());
			Validate.notNull(customer, "根据提供的客户编码，未能获取到相应客户信息");
			Validate.notBlank(customer.getWarehouseCode(), "客户的发货仓库信息未配置");
			
			WarehouseInfo warehouseInfo = warehouseInfoService.findByWarehouseCode(customer.getWarehouseCode());
			Validate.notNull(warehouseInfo, "预占库存时，发现没有可用的仓库信息，请联系管理员");
			// Each product's ordered quantity is first converted by conversionUnit, then reserved
			// in the customer's warehouse; the cancel strategy releases stock after the same
			// conversion.
			for (OrderProduct orderProduct : orderInfo.getOrderProducts()) {
				// 预占库存
				BigDecimal quantity = warehouseActionService.conversionUnit(orderProduct.getProductSpecificationCode(),
						orderProduct.getUnitCode(), orderProduct.getOrderQuantity());
				warehouseActionService.preemption(orderProduct.getProductSpecificationCode(),
						customer.getWarehouseCode(), quantity, true);
			}
		}
		
		// 根据关联单号，更新返利记录的详情以及返利策略执行结果的关联单号
		salePolicyResultService.updateRelevanceCode(oldOrderCode, orderCode);
		// Together with the policy-result update above, the common, brand and product rebate
		// details are moved from the old code to the new order code.
		rebateAccountCommonDetailsService.updateRelevanceCode(oldOrderCode, orderCode);
		rebateAccountBrandDetailsService.updateRelevanceCode(oldOrderCode, orderCode);
		rebateAccountProductDetailsService.updateRelevanceCode(oldOrderCode, orderCode);
		// Pushes pending changes to the database before the receivable is created and the
		// listeners are called.
		orderInfoRepository.flush();
		
		// 根据关联单号，生成应收款记录
		receivableInfoService.createByAssociatedCode(orderInfo.getCustomerCode(), orderCode,
				orderInfo.getOrderTotalPrice(), ReceivableType.ORDER);
		
		// 通知订单创建监听器
		if (!CollectionUtils.isEmpty(orderCreatedEventListeners)) {
			// Listeners are optional (required = false), so the list may be null; the isEmpty
			// check covers both null and empty.
			orderCreatedEventListeners.forEach(item -> {
				item.onOrderCreated(orderInfo);
			});
		}
		
		// 记录客户动态
		customerDynamicService.customerOrder(orderInfo.getOrderCode(), orderInfo.getCustomerCode(),
				orderInfo.getTenantCode());
		
		// The previous status is logged as null because the order had none before creation.
		super.logged(orderInfo.getId(), null, orderInfo.getOrderStatus());
	}
	
	/**
	 * Moves an order from BeDelivered (2) back to BeAudit (1), resetting the audit setting first
	 * so the order is audited again.
	 */
	private void actionReverse(OrderInfo orderInfo) {
		// 处理订单审核记录
		processOrderAuditInfo(orderInfo);
		
		orderInfo.setOrderStatus(OrderStrategyEvent.BeAudit.getEventTarget());
		orderInfoRepository.saveAndFlush(orderInfo);
		super.logged(orderInfo.getId(), OrderStrategyEvent.BeDelivered.getEventTarget(), orderInfo.getOrderStatus());
	}
	
	/**
	 * 应对逆向的时候审核记录初始化
	 * 
	 * @param orderInfo
	 */
	private void processOrderAuditInfo(OrderInfo orderInfo) {
		// A missing setting is created with a version generated from null, and an existing one
		// gets a version derived from its stored one. Both cases take a snapshot of the tenant's
		// current audit node settings. The to-be-delivered strategy looks up audit logs by order
		// and this version, so the version written here decides which logs count.
		OrderAuditSetting setting = orderAuditSettingService.findByOrderId(orderInfo.getId());
		JSONArray currentOrderAuditSettingArray = DealerTenantUtils.getAuditNodeSettings();
		if (setting == null) {
			setting = new OrderAuditSetting();
			setting.setOrderInfo(orderInfo);
			setting.setAuditNodeSettings(currentOrderAuditSettingArray.toJSONString());
			
			// 创建，则重新构建一个新的审核流程寻址依据
			setting.setAuditVersion(orderAuditSettingService.generateAuditVersion(null));
			orderAuditSettingService.create(setting);
		} else {
			setting.setOrderInfo(orderInfo);
			setting.setAuditNodeSettings(currentOrderAuditSettingArray.toJSONString());
			
			// 更新，则应该在原来的审核流程版本寻址依据基础上，再次升级一个新的
			setting.setAuditVersion(orderAuditSettingService.generateAuditVersion(setting.getAuditVersion()));
			orderAuditSettingService.update(setting);
		}
	}
	
}
