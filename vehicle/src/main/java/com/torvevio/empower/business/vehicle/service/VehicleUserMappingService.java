/*
 * Stores links between vehicles and users, with create, update, find and delete by uuid plus bulk
 * save, lookup and removal keyed by vehicle code.
 */
package com.torvevio.empower.business.vehicle.service;

import com.torvevio.empower.business.vehicle.entity.VehicleUserMapping;

import java.util.List;

public abstract interface VehicleUserMappingService {

	public VehicleUserMapping create(VehicleUserMapping vehicleUserMapping);
	
	public VehicleUserMapping createForm(VehicleUserMapping vehicleUserMapping);
	
	public VehicleUserMapping update(VehicleUserMapping vehicleUserMapping);
	
	public VehicleUserMapping updateForm(VehicleUserMapping vehicleUserMapping);
	
	public VehicleUserMapping findDetailsById(String uuid);
	
	public VehicleUserMapping findById(String uuid);
	
	public void deleteById(String uuid);

	/**
	 * Takes a vehicle code rather than a mapping's uuid, so it addresses one vehicle's mappings as
	 * a group.
	 */
	public void deleteByVehicleCode(String vehicleCode);
	
	/**
	 * Takes a List, so duplicate entries are not removed by the collection type.
	 */
	public void batchSave(List<VehicleUserMapping> vehicleUserMappings);
	
	public List<VehicleUserMapping> findByVehicleCode(String vehicleCode);
}
