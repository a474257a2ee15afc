/*
 * Data access for vehicle unload documents. Apart from the id fetch, every finder includes the
 * tenant code. Lookups are by document code, by related document code plus product type, or by
 * vehicle task code. The task-code lookups can be narrowed by vehicle, product type, unload
 * status, unload type, or by both product type and status. The integer filters take the codes from
 * VehicleProductTypeEnum, VehicleUnloadStatusEnum and VehicleUnloadTypeEnum.
 */
package com.torvevio.empower.business.vehicle.repository;

import com.torvevio.empower.business.vehicle.entity.VehicleUnload;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆卸货出库单 数据层
 */
@Repository("_VehicleUnloadRepository")
public interface VehicleUnloadRepository extends JpaRepository<VehicleUnload, String>, JpaSpecificationExecutor<VehicleUnload> {

	/**
	 * Join fetches the product lines in one query, and distinct reduces the per-line rows to one
	 * VehicleUnload. Returns null when the id is unknown; there is no tenant check.
	 */
	@Query("select distinct vehicleUnload from VehicleUnload vehicleUnload left join fetch vehicleUnload.products vehicleUnload_products where vehicleUnload.id = :id ")
	public VehicleUnload findDetailsById(@Param("id") String id);

	/**
	 * This query is derived from the method name. It returns null when nothing matches, and more
	 * than one match within a tenant raises an error rather than picking one.
	 */
	public VehicleUnload findByVehicleUnloadCodeAndTenantCode(String vehicleUnloadCode, String tenantCode);

	/**
	 * Finds the single unload tied to a related document code for one product type, e.g. a given
	 * relevanceCode with type 2 for vehicle-sales goods. The single-result rule above applies here
	 * too.
	 */
	public VehicleUnload findByRelevanceCodeAndVehicleProductTypeAndTenantCode(String relevanceCode, Integer vehicleProductType, String tenantCode);

	/**
	 * Returns every unload of a task in the tenant, whatever its status, type or vehicle. The
	 * result is an empty list when there are none.
	 */
	public List<VehicleUnload> findByVehicleTaskCodeAndTenantCode(String vehicleTaskCode, String tenantCode);

	public List<VehicleUnload> findByVehicleTaskCodeAndVehicleCodeAndTenantCode(String vehicleTaskCode, String vehicleCode, String tenantCode);

	@Query("select vehicleUnload from VehicleUnload vehicleUnload where vehicleUnload.vehicleTaskCode = :vehicleTaskCode and vehicleUnload.vehicleProductType = :vehicleProductType and vehicleUnload.tenantCode = :tenantCode ")
	public List<VehicleUnload> findByVehicleTaskCodeAndProductTypeAndTenantCode(@Param("vehicleTaskCode") String vehicleTaskCode,
			@Param("vehicleProductType") Integer vehicleProductType, @Param("tenantCode") String tenantCode);

	/**
	 * vehicleUnloadStatus takes a VehicleUnloadStatusEnum code, e.g. 3 to list a task's confirmed
	 * unloads.
	 */
	@Query("select vehicleUnload from VehicleUnload vehicleUnload where vehicleUnload.vehicleTaskCode = :vehicleTaskCode and vehicleUnload.vehicleUnloadStatus = :vehicleUnloadStatus and vehicleUnload.tenantCode = :tenantCode ")
	public List<VehicleUnload> findByVehicleTaskCodeAndUnloadStatusAndTenantCode(@Param("vehicleTaskCode") String vehicleTaskCode,
			@Param("vehicleUnloadStatus") Integer vehicleUnloadStatus, @Param("tenantCode") String tenantCode);

	/**
	 * Applies both filters together, e.g. type 2 with status 1 lists the task's vehicle-sales
	 * unloads that are still awaiting confirmation.
	 */
	@Query("select vehicleUnload from VehicleUnload vehicleUnload where vehicleUnload.vehicleTaskCode = :vehicleTaskCode and vehicleUnload.vehicleProductType = :vehicleProductType "
			+ " and vehicleUnload.vehicleUnloadStatus = :vehicleUnloadStatus and vehicleUnload.tenantCode = :tenantCode ")
	public List<VehicleUnload> findByVehicleTaskCodeAndProductTypeAndUnloadStatusAndTenantCode(@Param("vehicleTaskCode") String vehicleTaskCode,
			@Param("vehicleProductType") Integer vehicleProductType, @Param("vehicleUnloadStatus") Integer vehicleUnloadStatus, @Param("tenantCode") String tenantCode);

	/**
	 * vehicleUnloadType takes a VehicleUnloadTypeEnum code. RETURN (2), for unloads when the
	 * vehicle is returned, is the only one defined.
	 */
	@Query("select vehicleUnload from VehicleUnload vehicleUnload where vehicleUnload.vehicleTaskCode = :vehicleTaskCode and vehicleUnload.vehicleUnloadType = :vehicleUnloadType and vehicleUnload.tenantCode = :tenantCode ")
	public List<VehicleUnload> findByVehicleTaskCodeAndUnloadTypeAndTenantCode(@Param("vehicleTaskCode") String vehicleTaskCode,
			@Param("vehicleUnloadType") Integer vehicleUnloadType, @Param("tenantCode") String tenantCode);
}
