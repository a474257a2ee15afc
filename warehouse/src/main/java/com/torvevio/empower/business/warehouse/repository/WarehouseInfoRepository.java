/*
 * Declares the Spring Data JPA repository for WarehouseInfo rows keyed by a String id. It combines
 * derived query methods, explicit JPQL lookups and the WarehouseInfoRepositoryCustom fragment into
 * one bean named "_WarehouseInfoRepository". Every method except findDetailsById filters by
 * tenantCode, so callers must supply the tenant. Results come back in no set order except
 * findByTenantCodeAndState, which sorts newest createTime first.
 */
package com.torvevio.empower.business.warehouse.repository;

import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.repository.internal.WarehouseInfoRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 仓库信息 Repository
 * 
 *
 */
@Repository("_WarehouseInfoRepository")
public interface WarehouseInfoRepository extends
		JpaRepository<WarehouseInfo, String>, JpaSpecificationExecutor<WarehouseInfo>, WarehouseInfoRepositoryCustom {

	/**
	 * Loads one warehouse by primary key. With no join the distinct does not change the result,
	 * and a missing id yields null rather than the Optional the inherited findById returns.
	 */
	@Query("select distinct warehouseInfo from WarehouseInfo warehouseInfo  where warehouseInfo.id=:id ")
	public WarehouseInfo findDetailsById(@Param("id") String warehouseId);

	/**
	 * Hibernate accepts a query with no select clause and returns the from entity. The
	 * single-entity return type expects at most one warehouse per tenant and code: none gives
	 * null, and two matching rows make Spring Data throw rather than pick one.
	 */
	@Query(" from WarehouseInfo f where f.tenantCode = :tenantCode and f.warehouseCode = :warehouseCode")
	public WarehouseInfo findByTenantCodeAndWarehouseCode(@Param("tenantCode") String tenantCode, @Param("warehouseCode") String warehouseCode);

	/**
	 * Batch form of the lookup above. Codes with no warehouse are simply absent, so the list can
	 * be shorter than warehouseCodes, and its order does not follow the input list.
	 */
	@Query(" from WarehouseInfo f where f.tenantCode = :tenantCode and f.warehouseCode in :warehouseCodes")
	public List<WarehouseInfo> findByTenantCodeAndWarehouseCodes(@Param("tenantCode") String tenantCode, @Param("warehouseCodes") List<String> warehouseCodes);

	/**
	 * All three filters are plain equalities, so a null areaCode or state matches no rows under
	 * SQL null comparison instead of acting as a wildcard.
	 */
	@Query(" from WarehouseInfo f where f.tenantCode = :tenantCode and f.areaCode = :areaCode and f.state = :state")
	public List<WarehouseInfo> findByTenantCodeAndAreaCodeAndState(@Param("tenantCode") String tenantCode, @Param("areaCode") String areaCode,@Param("state") Integer state);

	/**
	 * 根据租户编码和仓库类型查询
	 * 
	 * @param tenantCode
	 * @param warehouseType
	 * @return
	 */
	public List<WarehouseInfo> findByTenantCodeAndWarehouseType(@Param("tenantCode") String tenantCode,
			@Param("warehouseType") String warehouseType);

	/**
	 * 根据租户编码、仓库类型和状态查询
	 * 
	 * @param tenantCode 不能为null
	 * @param warehouseType
	 * @param state
	 * @return
	 */
	public List<WarehouseInfo> findByTenantCodeAndWarehouseTypeAndState(@Param("tenantCode") String tenantCode,
	                                                                    @Param("warehouseType") String warehouseType, @Param("state") Integer state);

	/**
	 * 根据租户编号查询
	 * 
	 * @param tenantCode
	 * @return
	 */
	public List<WarehouseInfo> findByTenantCode(@Param("tenantCode") String tenantCode);
	
	/**
	 * 根据状态查询
	 * 
	 * @param tenantCode
	 * @param state
	 * @return List<WarehouseInfo>
	 */
	@Query("select w from WarehouseInfo w where w.tenantCode = :tenantCode and w.state = :state order by w.createTime desc")
	public List<WarehouseInfo> findByTenantCodeAndState(@Param("tenantCode") String tenantCode, @Param("state") Integer state);

	/**
	 * 根据租户编码和仓库类型查询数量
	 * 
	 * @param tenantCode
	 * @param warehouseType
	 * @return
	 */
	long countByTenantCodeAndWarehouseType(@Param("tenantCode") String tenantCode, @Param("warehouseType") String warehouseType);

}
