package com.torvevio.empower.business.vehicle.service;

import com.torvevio.empower.business.vehicle.entity.VehicleLoadProduct;

import java.util.Set;

/**
 * Service for the product lines of a vehicle load.
 */
public abstract interface VehicleLoadProductService {

	public VehicleLoadProduct create(VehicleLoadProduct vehicleLoadProduct);
	
	public VehicleLoadProduct createForm(VehicleLoadProduct vehicleLoadProduct);
	
	public VehicleLoadProduct update(VehicleLoadProduct vehicleLoadProduct);
	
	public VehicleLoadProduct updateForm(VehicleLoadProduct vehicleLoadProduct);
	
	/**
	 * Lookup is by the parent load's id, not by a line's own uuid, and the Set result holds each
	 * line only once under equals.
	 */
	public Set<VehicleLoadProduct> findDetailsByVehicleLoad(String vehicleLoad);
	
	public VehicleLoadProduct findDetailsById(String uuid);
	
	public VehicleLoadProduct findById(String uuid);
	
	public void deleteById(String uuid);
	
	public void batchSave(Set<VehicleLoadProduct> vehicleLoadProducts);
}
