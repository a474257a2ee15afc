/*
 * Manages vehicle records. Basic create, update, find and delete go by uuid, while most other
 * operations address a vehicle by its vehicle code, optionally with a tenant code. Paged search
 * takes a free-form map of conditions.
 */
package com.torvevio.empower.business.vehicle.service;

import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.vo.VehicleProductStockVo;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public abstract interface VehicleService {

	public Vehicle create(Vehicle vehicle);

	public Vehicle createForm(Vehicle vehicle);

	public Vehicle update(Vehicle vehicle);

	public Vehicle updateForm(Vehicle vehicle);

	public Vehicle findDetailsById(String uuid);

	public Vehicle findById(String uuid);

	public void deleteById(String uuid);

    /**
     * 根据车辆编号查询车辆信息
     *
     * @param vehicleCode 车辆编号
     * @return
     */
	Vehicle findByVehicleCode(String vehicleCode);

    /**
     * The status is passed as a raw Integer code, and the vehicle is chosen by its code, not by
     * its uuid.
     */
    void updateVehicleStatus(String vehicleCode, Integer vehicleStatus);

    List<Vehicle> findAll();

    /**
     * 依据条件查询车辆信息
     *
     * @param pageable
     * @param conditions
     * @return
     */
    Page<Vehicle> findByConditions(Pageable pageable, Map<String,Object> conditions);

    /**
     * Transport status is a separate Integer field from the vehicle status, set by its own method.
     */
    void updateVehicleTransportStatus(String vehicleCode, Integer transportStatus);

    void returnVehicleByVehicleCode(String vehicleCode);

    List<Vehicle> findByUserAccount(String userAccount);

    /**
     * Unlike the other finders, this takes a vehicle id together with a tenant code and returns
     * stock view objects rather than vehicles.
     */
    List<VehicleProductStockVo> findProductStockStatistics(String vehicleId, String tenantCode);

    List<Vehicle> findByVehicleCodes(List<String> vehicleCodes);

    /**
     * Removes by vehicle code, whereas deleteById takes the uuid.
     */
    void deleteVehicle(String vehicleCode);

    /**
     * <p>根据车辆code和租户code获取车辆</p>
     *
     * @param vehicleCode 车辆code
     * @param tenantCode  租户code
     * @return  车辆对象
     */
    Vehicle findByVehicleCodeAndTenantCode(String vehicleCode,String tenantCode);


}
