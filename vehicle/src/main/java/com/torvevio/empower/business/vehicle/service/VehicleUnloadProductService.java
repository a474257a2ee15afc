package com.torvevio.empower.business.vehicle.service;

import com.torvevio.empower.business.vehicle.entity.VehicleUnloadProduct;

import java.util.Set;

public abstract interface VehicleUnloadProductService {

	public VehicleUnloadProduct create(VehicleUnloadProduct vehicleUnloadProduct);

	public VehicleUnloadProduct createForm(VehicleUnloadProduct vehicleUnloadProduct);

	public VehicleUnloadProduct update(VehicleUnloadProduct vehicleUnloadProduct);

	public VehicleUnloadProduct updateForm(VehicleUnloadProduct vehicleUnloadProduct);

	/**
	 * Lookup is by the parent unload order's id, and the Set result holds each line only once
	 * under equals.
	 */
	public Set<VehicleUnloadProduct> findDetailsByVehicleUnload(String vehicleUnload);

	public VehicleUnloadProduct findDetailsById(String uuid);

	public VehicleUnloadProduct findById(String uuid);

	public void deleteById(String uuid);

	/**
	 * Input is a Set, so duplicate lines are collapsed before the call.
	 */
	public void batchSave(Set<VehicleUnloadProduct> vehicleUnloadProducts);
}
