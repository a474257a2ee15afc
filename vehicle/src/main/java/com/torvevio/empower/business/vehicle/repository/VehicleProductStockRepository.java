package com.torvevio.empower.business.vehicle.repository;

import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆库存 数据层
 */
@Repository("_VehicleProductStockRepository")
public interface VehicleProductStockRepository extends JpaRepository<VehicleProductStock, String>, JpaSpecificationExecutor<VehicleProductStock> {

	/**
	 * 按照关联的车辆（主键）查询车辆库存明细
	 */
	@Query("select distinct stock from VehicleProductStock stock left join fetch stock.vehicle stock_vehicle where stock_vehicle.id = :id ")
	public Set<VehicleProductStock> findDetailsByVehicle(@Param("id") String id);

	/**
	 * 查询详细明细信息根据 id
	 */
	@Query("select distinct stock from VehicleProductStock stock left join fetch stock.vehicle stock_vehicle where stock.id = :id ")
	public VehicleProductStock findDetailsById(@Param("id") String id);

	/**
	 * 按租户、车辆编号、规格编号和车载商品类型查询唯一的库存
	 */
	@Query("select stock from VehicleProductStock stock where stock.tenantCode = :tenantCode and stock.vehicle.vehicleCode = :vehicleCode "
			+ " and stock.productSpecificationCode = :productSpecificationCode and stock.vehicleProductType = :vehicleProductType ")
	public VehicleProductStock findByTenantCodeAndVehicleCodeAndProductSpecificationCode(@Param("tenantCode") String tenantCode,
			@Param("vehicleCode") String vehicleCode, @Param("productSpecificationCode") String productSpecificationCode,
			@Param("vehicleProductType") Integer vehicleProductType);

	/**
	 * 按租户、车辆编号、规格编号集合和车载商品类型查询库存
	 */
	@Query("select stock from VehicleProductStock stock where stock.tenantCode = :tenantCode and stock.vehicle.vehicleCode = :vehicleCode "
			+ " and stock.productSpecificationCode in :productSpecificationCodes and stock.vehicleProductType = :vehicleProductType ")
	public List<VehicleProductStock> findByTenantCodeAndVehicleCodeAndProductSpecificationCodes(@Param("tenantCode") String tenantCode,
			@Param("vehicleCode") String vehicleCode, @Param("productSpecificationCodes") List<String> productSpecificationCodes,
			@Param("vehicleProductType") Integer vehicleProductType);

	/**
	 * 查询车辆上的全部库存
	 */
	public List<VehicleProductStock> findByVehicleIdAndTenantCode(String vehicleId, String tenantCode);

	/**
	 * 删除车辆上的全部库存
	 */
	public void deleteByVehicleIdAndTenantCode(String vehicleId, String tenantCode);

	/**
	 * 查询车辆上可用库存大于0的车销商品库存
	 */
	@Query("select stock from VehicleProductStock stock where stock.tenantCode = :tenantCode and stock.vehicle.vehicleCode = :vehicleCode "
			+ " and stock.vehicleProductType = 2 and stock.usableInventory > 0 ")
	public List<VehicleProductStock> findEffectiveVehicleSaleStockByVehicleCodeAndTenantCode(@Param("vehicleCode") String vehicleCode,
			@Param("tenantCode") String tenantCode);
}
