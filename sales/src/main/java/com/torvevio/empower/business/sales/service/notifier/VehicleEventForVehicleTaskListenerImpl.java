/*
 * Vetoes deleting or disabling a vehicle based on the current tenant's vehicle tasks. Each handler
 * throws from Validate, so the exception reaches whatever invoked the listener.
 */
package com.torvevio.empower.business.sales.service.notifier;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskStatusEnum;
import com.torvevio.empower.business.sales.repository.vehicle.VehicleTaskRepository;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.service.notify.VehicleListener;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.List;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 车辆关联出车任务信息
 *
 */
@Component
public class VehicleEventForVehicleTaskListenerImpl implements VehicleListener {

	@Autowired
	private VehicleTaskRepository vehicleTaskRepository;
	@Override
	public void onDelete(Vehicle vehicle) {
		Validate.notNull(vehicle,"错误的车辆基本信息，请检查!!");
		// Deletion is blocked by any task with this vehicle code, whatever its status.
		List<VehicleTask> vehicleTaskList = this.vehicleTaskRepository.findByVehicleCodeAndTenantCode(vehicle.getVehicleCode(), TenantUtils.getTenantCode());
		Validate.isTrue(CollectionUtils.isEmpty(vehicleTaskList),"该车辆有关联的出车任务,不可删除");
	}

	@Override
	public void onDisable(Vehicle vehicle) {
		Validate.notNull(vehicle,"错误的车辆基本信息，请检查!!");
		// Disabling passes the returned and cancelled status types to the repository query along
		// with the vehicle code and tenant. Any task the query returns blocks disabling, so that
		// query decides which statuses count.
		List<VehicleTask> vehicleTaskList = this.vehicleTaskRepository.findByVehicleCodeAndDriving(vehicle.getVehicleCode(),
				VehicleTaskStatusEnum.VEHICLE_RETURN.getType(),VehicleTaskStatusEnum.CANCEL.getType(),TenantUtils.getTenantCode());
		Validate.isTrue(CollectionUtils.isEmpty(vehicleTaskList),"该车辆有正在进行的出车任务,不可禁用");
	}
}
