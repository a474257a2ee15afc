package com.torvevio.empower.business.vehicle.repository;

import com.torvevio.empower.business.vehicle.entity.Vehicle;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆信息 数据层
 */
@Repository("_VehicleRepository")
public interface VehicleRepository extends JpaRepository<Vehicle, String>, JpaSpecificationExecutor<Vehicle> {

	/**
	 * 查询详细明细信息根据 id（含车辆库存）
	 */
	@Query("select distinct vehicle from Vehicle vehicle left join fetch vehicle.vehicleProductStocks vehicle_stocks where vehicle.id = :id ")
	public Vehicle findDetailsById(@Param("id") String id);

	/**
	 * 根据车辆编号和租户查询车辆（含车辆库存）
	 */
	@Query("select distinct vehicle from Vehicle vehicle left join fetch vehicle.vehicleProductStocks vehicle_stocks where vehicle.vehicleCode = :vehicleCode and vehicle.tenantCode = :tenantCode ")
	public Vehicle findByVehicleCodeAndTenantCode(@Param("vehicleCode") String vehicleCode, @Param("tenantCode") String tenantCode);

	/**
	 * 查询租户下全部车辆
	 */
	@Query("select vehicle from Vehicle vehicle where vehicle.tenantCode = :tenantCode order by vehicle.createTime desc ")
	public List<Vehicle> findByTenantCode(@Param("tenantCode") String tenantCode);

	/**
	 * 根据车辆编号集合查询车辆
	 */
	@Query("select vehicle from Vehicle vehicle where vehicle.vehicleCode in :vehicleCodes and vehicle.tenantCode = :tenantCode ")
	public List<Vehicle> findByVehicleCodesAndTenantCode(@Param("vehicleCodes") List<String> vehicleCodes, @Param("tenantCode") String tenantCode);

	/**
	 * 根据业务员账号查询关联的车辆
	 */
	@Query("select vehicle from Vehicle vehicle where vehicle.tenantCode = :tenantCode and vehicle.vehicleCode in "
			+ "(select mapping.vehicleCode from VehicleUserMapping mapping where mapping.userAccount = :userAccount and mapping.tenantCode = :tenantCode) ")
	public List<Vehicle> findByUserAccountAndTenantCode(@Param("userAccount") String userAccount, @Param("tenantCode") String tenantCode);

	/**
	 * 多条件分页查询：车牌号、车辆名称模糊匹配，状态精确匹配，条件为空时不过滤
	 */
	@Query(value = "select vehicle from Vehicle vehicle where vehicle.tenantCode = :tenantCode "
			+ " and (:carNumber is null or vehicle.carNumber like concat('%',:carNumber,'%')) "
			+ " and (:vehicleName is null or vehicle.vehicleName like concat('%',:vehicleName,'%')) "
			+ " and (:vehicleStatus is null or vehicle.vehicleStatus = :vehicleStatus) order by vehicle.createTime desc ",
			countQuery = "select count(vehicle) from Vehicle vehicle where vehicle.tenantCode = :tenantCode "
			+ " and (:carNumber is null or vehicle.carNumber like concat('%',:carNumber,'%')) "
			+ " and (:vehicleName is null or vehicle.vehicleName like concat('%',:vehicleName,'%')) "
			+ " and (:vehicleStatus is null or vehicle.vehicleStatus = :vehicleStatus) ")
	public Page<Vehicle> findByConditions(Pageable pageable, @Param("tenantCode") String tenantCode, @Param("carNumber") String carNumber,
			@Param("vehicleName") String vehicleName, @Param("vehicleStatus") Integer vehicleStatus);
}
