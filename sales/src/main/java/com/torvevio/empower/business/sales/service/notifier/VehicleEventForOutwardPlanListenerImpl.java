/*
 * Vetoes deleting or disabling a vehicle while any outward plan of the current tenant references
 * its vehicle code. Both handlers throw from Validate: a NullPointerException for a null vehicle,
 * and an IllegalArgumentException when the repository returns at least one plan. The exception
 * propagates to whatever invoked the listener.
 */
package com.torvevio.empower.business.sales.service.notifier;

import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.repository.outward.OutwardPlanRepository;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.service.notify.VehicleListener;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.List;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class VehicleEventForOutwardPlanListenerImpl implements VehicleListener {

	@Autowired
	private OutwardPlanRepository outwardPlanRepository;
	@Override
	public void onDelete(Vehicle vehicle) {
		Validate.notNull(vehicle,"错误的车辆基本信息，请检查!!");
		// The tenant comes from the current context, not from the vehicle, so only plans belonging
		// to the calling tenant are checked.
		List<OutwardPlan> outwardPlans = this.outwardPlanRepository.findByVehicleCodeAndTenantCode(vehicle.getVehicleCode(), TenantUtils.getTenantCode());
		Validate.isTrue(CollectionUtils.isEmpty(outwardPlans),"该车辆有关联的出车计划,不可删除");
	}

	@Override
	public void onDisable(Vehicle vehicle) {
		Validate.notNull(vehicle,"错误的车辆基本信息，请检查!!");
		List<OutwardPlan> outwardPlans = this.outwardPlanRepository.findByVehicleCodeAndTenantCode(vehicle.getVehicleCode(),TenantUtils.getTenantCode());
		Validate.isTrue(CollectionUtils.isEmpty(outwardPlans),"该车辆有关联的出车计划,不可禁用");
	}


}
