/*
 * Moves an order to BeCancel (100) from the statuses allowed for its type, releases reserved stock
 * for orders not of type 2, and logs the change. It is never chosen automatically, since
 * automaticValidate always returns false.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("OrderToBeCancelRoamStrategy")
public class OrderToBeCancelRoamStrategy extends OrderAbstractLoggedAbleStrategy implements OrderRoamStrategy {
	@Autowired
	private OrderInfoRepository orderInfoRepository;
	@Autowired
	private WarehouseActionService warehouseActionService;
	@Autowired
	private WarehouseInfoService warehouseInfoService;
	@Autowired
	private CustomerService customerService;
	
	@Override
	public OrderStrategyEvent manualValidate() {
		return OrderStrategyEvent.BeCancel;
	}
	
	@Override
	public Boolean automaticValidate(OrderInfo orderInfo) {
		return false;
	}
	
	@Override
	@Transactional
	public void action(OrderInfo orderInfo) {
		Integer previouStatus = orderInfo.getOrderStatus();
		
		// Orders not of type 2 may be cancelled only from BeAudit (1) or BeDelivered (2), and type
		// 2 orders only from BeReceived (6); any other status fails Validate.isTrue before
		// anything changes.
		if (orderInfo.getOrderType() != 2) {
			/*
			 * 目前仅支持【待审核】【待出库】状态的取消订单操作
			 */
			Validate.isTrue(previouStatus.equals(OrderStrategyEvent.BeAudit.getEventTarget())
					|| previouStatus.equals(OrderStrategyEvent.BeDelivered.getEventTarget()),
					"目前仅支持【待审核】【待出库】状态的取消订单操作");
			Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(),
					orderInfo.getCustomerCode());
			Validate.notNull(customer, "取消订单时，订单的客户信息未能获取到，请检查");
			String warehouseCode = customer.getWarehouseCode();
			// A blank customer warehouse falls back to the virtual warehouse, unlike creation,
			// which rejects a blank warehouse code; stock is released from whichever warehouse is
			// chosen.
			if (StringUtils.isBlank(warehouseCode)) {
				WarehouseInfo warehouseInfo = warehouseInfoService.findVirtualWarehouse();
				Validate.notNull(warehouseInfo, "订单取消时，没有发现可用的仓库信息，请联系管理员");
				warehouseCode = warehouseInfo.getWarehouseCode();
			}
			// Each quantity goes through the same unit conversion used when stock was reserved at
			// creation, so the release works in the same converted units.
			for (OrderProduct orderProduct : orderInfo.getOrderProducts()) {
				// 取消预占库存
				BigDecimal quantity = warehouseActionService.conversionUnit(orderProduct.getProductSpecificationCode(),
						orderProduct.getUnitCode(), orderProduct.getOrderQuantity());
				warehouseActionService.cancelPreemption(orderProduct.getProductSpecificationCode(), warehouseCode,
						quantity);
			}
		} else {
			/*
			 * 目前仅支持【待收货】状态的取消车销订单操作
			 */
			Validate.isTrue(previouStatus.equals(OrderStrategyEvent.BeReceived.getEventTarget()),
					"目前仅支持【待收货】状态的取消车销订单操作");
		}
		
		// 修改订单状态为待消灭
		orderInfo.setOrderStatus(OrderStrategyEvent.BeCancel.getEventTarget());
		orderInfoRepository.saveAndFlush(orderInfo);
		
		// The status captured before any change is logged as the previous one.
		super.logged(orderInfo.getId(), previouStatus, orderInfo.getOrderStatus());
	}
	
}
