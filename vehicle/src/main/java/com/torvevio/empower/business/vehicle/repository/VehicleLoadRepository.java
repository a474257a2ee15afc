/*
 * Data access for vehicle load documents. Every derived finder is scoped by tenant code, but the
 * id-based lookups are not. Task-based lookups can be narrowed further by vehicle code or by load
 * type.
 */
package com.torvevio.empower.business.vehicle.repository;

import com.torvevio.empower.business.vehicle.entity.VehicleLoad;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆装货入库单 数据层
 */
@Repository("_VehicleLoadRepository")
public interface VehicleLoadRepository extends JpaRepository<VehicleLoad, String>, JpaSpecificationExecutor<VehicleLoad> {

	/**
	 * Join fetches the product lines so the document and its lines load in one query. The distinct
	 * collapses the one row per line back into a single VehicleLoad, and null is returned when the
	 * id is unknown.
	 */
	@Query("select distinct vehicleLoad from VehicleLoad vehicleLoad left join fetch vehicleLoad.products vehicleLoad_products where vehicleLoad.id = :id ")
	public VehicleLoad findDetailsById(@Param("id") String id);

	/**
	 * This query is derived from the method name. It returns null when nothing matches and expects
	 * at most one document per code within a tenant; more than one match raises an error instead
	 * of returning either.
	 */
	public VehicleLoad findByVehicleLoadCodeAndTenantCode(String vehicleLoadCode, String tenantCode);

	public List<VehicleLoad> findByVehicleTaskCodeAndTenantCode(String vehicleTaskCode, String tenantCode);

	public List<VehicleLoad> findByVehicleTaskCodeAndVehicleCodeAndTenantCode(String vehicleTaskCode, String vehicleCode, String tenantCode);

	/**
	 * vehicleLoadType takes a VehicleLoadTypeEnum code, e.g. 2 to list a task's sales-return
	 * loads.
	 */
	public List<VehicleLoad> findByVehicleTaskCodeAndVehicleLoadTypeAndTenantCode(String vehicleTaskCode, Integer vehicleLoadType, String tenantCode);
}
