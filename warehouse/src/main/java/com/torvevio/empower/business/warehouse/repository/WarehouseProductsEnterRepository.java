package com.torvevio.empower.business.warehouse.repository;

import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;
import com.torvevio.empower.business.warehouse.repository.internal.WarehouseProductsEnterRepositoryCustom;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 入库单 Repository
 * 
 *
 */
@Repository("_WarehouseProductsEnterRepository")
public interface WarehouseProductsEnterRepository
		extends
			JpaRepository<WarehouseProductsEnter, String>,
			JpaSpecificationExecutor<WarehouseProductsEnter>,
			WarehouseProductsEnterRepositoryCustom {

	/**
	 * 根据所属仓库id查询入库单
	 * 
	 * @param warehouseInfoId
	 * @return
	 */
	@Query("select distinct warehouseProductsEnter from WarehouseProductsEnter warehouseProductsEnter  left join fetch warehouseProductsEnter.warehouseInfo warehouseProductsEnter_warehouseInfo  where warehouseProductsEnter_warehouseInfo.id = :id")
	public Set<WarehouseProductsEnter> findDetailsByWarehouseInfo(
			@Param("id") String warehouseInfoId);

	/**
	 * 根据id查询入库单详情（包含所属仓库）
	 * 
	 * @param warehouseProductsEnterId
	 * @return
	 */
	@Query("select distinct warehouseProductsEnter from WarehouseProductsEnter warehouseProductsEnter  inner join fetch warehouseProductsEnter.warehouseInfo warehouseProductsEnter_warehouseInfo  left join fetch warehouseProductsEnter.products  wp  where warehouseProductsEnter.id=:id ")
	public WarehouseProductsEnter findDetailsById(
			@Param("id") String warehouseProductsEnterId);
	
	/**
	 * 根据租户码及入库单编号来查询
	 * 
	 * @param tenantCode
	 * @param enterCode
	 * @return
	 */
	public WarehouseProductsEnter findByTenantCodeAndEnterCode(
			@Param("tenantCode") String tenantCode,
			@Param("enterCode") String enterCode);
	
	/**
	 * 根据租户码及他处关联业务单据号来查询入库单集合
	 * 
	 * @param tenantCode
	 * @param relevanceCode
	 * @return List<WarehouseProductsEnter>
	 */
	@Query("select distinct wpe from WarehouseProductsEnter wpe "
			+ " where wpe.tenantCode = :tenantCode "
			+ " and wpe.relevanceCode = :relevanceCode "
			+ " order by wpe.createTime desc ")
	public List<WarehouseProductsEnter> findByTenantCodeAndRelevanceCode(
			@Param("tenantCode") String tenantCode,
			@Param("relevanceCode") String relevanceCode);
	
	/**
	 * 根据租户编码、关联业务单据编号及状态查询入库单
	 * 
	 * @param tenantCode
	 * @param relevanceCode
	 * @param state
	 * @return List<WarehouseProductsEnter>
	 */
	@Query("select distinct wpe from WarehouseProductsEnter wpe "
			+ " inner join fetch wpe.warehouseInfo w "
			+ " left join fetch wpe.products wpep "
			+ " where wpe.tenantCode = :tenantCode and wpe.relevanceCode = :relevanceCode and wpe.state = :state "
			+ " order by wpe.createTime desc ")
	public List<WarehouseProductsEnter> findDetailsByTenantCodeAndRelevanceCodeAndState(
			@Param("tenantCode") String tenantCode, @Param("relevanceCode") String relevanceCode, @Param("state") Integer state);
	
	/**
	 * 根据租户编码、关联业务单据编号查询状态不等于指定状态的入库单列表
	 * 
	 * @param tenantCode
	 * @param relevanceCode
	 * @param state
	 * @return List<WarehouseProductsEnter>
	 */
	@Query("select distinct wpe from WarehouseProductsEnter wpe "
			+ " inner join fetch wpe.warehouseInfo w "
			+ " left join fetch wpe.products wpep "
			+ " where wpe.tenantCode = :tenantCode and wpe.relevanceCode = :relevanceCode and wpe.state <> :state "
			+ " order by wpe.createTime desc ")
	List<WarehouseProductsEnter> findDetailsByTenantCodeAndRelevanceCodeAndStateNot(@Param("tenantCode") String tenantCode, @Param("relevanceCode") String relevanceCode,
	                                                                                @Param("state") Integer state);
	/**
	 * 根据租户编码、关联业务单据编号列表查询状态不等于指定状态的入库单列表
	 *
	 * @param tenantCode
	 * @param relevanceCodes
	 * @param state
	 * @return List<WarehouseProductsEnter>
	 */
	@Query("select distinct wpe from WarehouseProductsEnter wpe "
			+ " inner join fetch wpe.warehouseInfo w "
			+ " left join fetch wpe.products wpep "
			+ " where wpe.tenantCode = :tenantCode and wpe.relevanceCode in :relevanceCodes and wpe.state <> :state "
			+ " order by wpe.createTime desc ")
	List<WarehouseProductsEnter> findDetailsByTenantCodeAndRelevanceCodesAndStateNot(@Param("tenantCode") String tenantCode, @Param("relevanceCodes") List<String> relevanceCodes,
	                                                                                @Param("state") Integer state);
}
