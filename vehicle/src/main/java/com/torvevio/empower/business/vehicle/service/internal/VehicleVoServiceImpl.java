/*
 * Keeps a vehicle and its linked salesperson mappings in step, using VehicleService for the
 * vehicle and VehicleUserMappingService for the mappings. create and update copy the incoming vo
 * into a Vehicle entity and save it. They then write the mappings under the saved vehicle's code
 * and build the result with toVo. update first deletes every mapping stored for that code, so the
 * list sent in replaces the old set rather than adding to it. Both writes run inside one
 * transaction.
 */
package com.torvevio.empower.business.vehicle.service.internal;

import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.entity.VehicleUserMapping;
import com.torvevio.empower.business.vehicle.service.VehicleService;
import com.torvevio.empower.business.vehicle.service.VehicleUserMappingService;
import com.torvevio.empower.business.vehicle.service.VehicleVoService;
import com.torvevio.empower.business.vehicle.vo.VehicleVo;
import com.torvevio.platform.common.service.NebulaToolkitService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 车辆信息（含关联的业务员）vo服务的实现
 */
@Service("VehicleVoServiceImpl")
public class VehicleVoServiceImpl implements VehicleVoService {

	@Autowired
	private VehicleService vehicleService;

	@Autowired
	private VehicleUserMappingService vehicleUserMappingService;

	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	@Override
	@Transactional
	public VehicleVo create(VehicleVo vehicleVo) {
		Validate.notNull(vehicleVo, "创建车辆时，车辆信息不能为空!!");
		Vehicle vehicle = nebulaToolkitService.copyObjectByWhiteList(vehicleVo, Vehicle.class, LinkedHashSet.class, ArrayList.class);
		// Reassigned so the vehicle code used for the mappings and for the returned vo comes from
		// the saved entity, not from the caller's input.
		vehicle = vehicleService.create(vehicle);
		this.saveUserMappings(vehicle, vehicleVo.getVehicleUserMappings());
		return this.toVo(vehicle);
	}

	@Override
	@Transactional
	public VehicleVo update(VehicleVo vehicleVo) {
		Validate.notNull(vehicleVo, "修改车辆时，车辆信息不能为空!!");
		Vehicle vehicle = nebulaToolkitService.copyObjectByWhiteList(vehicleVo, Vehicle.class, LinkedHashSet.class, ArrayList.class);
		vehicle = vehicleService.update(vehicle);
		// Deleting before saving makes update a full replacement: a null or empty mapping list
		// leaves the vehicle with no salespeople.
		vehicleUserMappingService.deleteByVehicleCode(vehicle.getVehicleCode());
		this.saveUserMappings(vehicle, vehicleVo.getVehicleUserMappings());
		return this.toVo(vehicle);
	}

	@Override
	public VehicleVo findDetailsById(String id) {
		Vehicle vehicle = vehicleService.findById(id);
		// An unknown id gives null rather than an exception, so callers must check the result.
		if (vehicle == null) {
			return null;
		}
		return this.toVo(vehicle);
	}

	/**
	 * 保存车辆关联的业务员
	 */
	private void saveUserMappings(Vehicle vehicle, List<VehicleUserMapping> vehicleUserMappings) {
		// A null or empty list writes nothing; within update this runs after the delete, which
		// clears the vehicle's mappings.
		if (CollectionUtils.isEmpty(vehicleUserMappings)) {
			return;
		}
		for (VehicleUserMapping vehicleUserMapping : vehicleUserMappings) {
			// The caller's mapping objects are changed in place. Each id is cleared so the mapping
			// is saved as a new record, and any vehicleCode the caller sent is overwritten with
			// the saved vehicle's code.
			vehicleUserMapping.setId(null);
			vehicleUserMapping.setVehicleCode(vehicle.getVehicleCode());
		}
		vehicleUserMappingService.batchSave(vehicleUserMappings);
	}

	private VehicleVo toVo(Vehicle vehicle) {
		VehicleVo vehicleVo = nebulaToolkitService.copyObjectByWhiteList(vehicle, VehicleVo.class, LinkedHashSet.class, ArrayList.class);
		// Mappings are read back from storage by vehicle code rather than copied from the input,
		// so the result shows what was actually persisted.
		vehicleVo.setVehicleUserMappings(vehicleUserMappingService.findByVehicleCode(vehicle.getVehicleCode()));
		return vehicleVo;
	}
}
