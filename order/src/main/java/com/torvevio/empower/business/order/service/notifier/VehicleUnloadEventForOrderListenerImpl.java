/*
 * Marks an order as received when an unload linked to it completes. The unload's relevance code is
 * looked up as an order code of the current tenant. The order gets delivery status 3, is flushed,
 * and is then moved on with the Received event.
 */
package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.service.OrderInfoService;
import com.torvevio.empower.business.order.service.strategy.OrderStrategyEvent;
import com.torvevio.empower.business.vehicle.entity.VehicleUnload;
import com.torvevio.empower.business.vehicle.enums.VehicleUnloadStatusEnum;
import com.torvevio.empower.business.vehicle.service.notify.VehicleUnloadListener;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 卸货单完成的通知，由订单实现以处理完成对订单状态的改变的实现
 *
 */
@Component
public class VehicleUnloadEventForOrderListenerImpl implements VehicleUnloadListener {
	
	@Autowired
	private OrderInfoRepository orderInfoRepository;
	@Autowired
	private OrderInfoService orderInfoService;
	
	@Override
	public void onCompleted(VehicleUnload unloadOrder) {
		Validate.notNull(unloadOrder, "错误的卸货单基本信息，请检查!!");
		// Only a delivered (confirmed) unload is accepted; any other status throws before any order is
		// read.
		Validate.isTrue(VehicleUnloadStatusEnum.DELIVERY.getType().equals(unloadOrder.getVehicleUnloadStatus()), "错误的卸货单状态，请检查!!");
		
		String relevanceCode = unloadOrder.getRelevanceCode();
		// A blank relevance code, or a code that matches no order of the tenant, ends the call
		// quietly. This differs from the null and status checks above, which throw.
		if(StringUtils.isBlank(relevanceCode)){
			return;
		}
		String tenantCode = TenantUtils.getTenantCode();
		OrderInfo currentOrderInfo = orderInfoRepository.findByOrderCodeAndTenantCode(relevanceCode, tenantCode);
		if(currentOrderInfo == null){
			return;
		}
		// Delivery status 3 is saved and flushed before the Received transition is requested.
		// Unlike the other listeners here, this method carries no @Transactional of its own.
		currentOrderInfo.setDeliveryStatus(3);
		orderInfoRepository.saveAndFlush(currentOrderInfo);
		orderInfoService.nextOrderStatus(currentOrderInfo.getOrderCode(), OrderStrategyEvent.Received);
	}
}
