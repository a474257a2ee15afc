/*
 * Data access for links between a vehicle code and a user account within a tenant. Mappings are
 * listed and deleted by vehicle code plus tenant. VehicleRepository's user lookup queries this
 * entity in a subquery.
 */
package com.torvevio.empower.business.vehicle.repository;

import com.torvevio.empower.business.vehicle.entity.VehicleUserMapping;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆与业务员的关联 数据层
 */
@Repository("_VehicleUserMappingRepository")
public interface VehicleUserMappingRepository extends JpaRepository<VehicleUserMapping, String>, JpaSpecificationExecutor<VehicleUserMapping> {

	/**
	 * A plain select by id, with no fetch join and no tenant filter. Returns null when nothing
	 * matches.
	 */
	@Query("select mapping from VehicleUserMapping mapping where mapping.id = :id ")
	public VehicleUserMapping findDetailsById(@Param("id") String id);

	/**
	 * 查询车辆关联的业务员
	 */
	@Query("select mapping from VehicleUserMapping mapping where mapping.vehicleCode = :vehicleCode and mapping.tenantCode = :tenantCode ")
	public List<VehicleUserMapping> findByVehicleCode(@Param("vehicleCode") String vehicleCode, @Param("tenantCode") String tenantCode);

	/**
	 * 删除车辆关联的业务员
	 */
	public void deleteByVehicleCodeAndTenantCode(String vehicleCode, String tenantCode);
}
