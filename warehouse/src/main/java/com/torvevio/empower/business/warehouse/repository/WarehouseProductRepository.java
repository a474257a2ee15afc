/*
 * Holds per-warehouse stock rows for product specifications. It answers lookups by tenant, by one
 * or many warehouse codes and by one or many specification codes, and adds the
 * WarehouseProductRepositoryCustom fragment. findByTenantCodeAndWarehouseCode and
 * findByTenantCodeAndWarehouseCodeAndProductSpecificationCode filter on the joined warehouse's
 * tenantCode; the other queries filter on the row's own tenantCode. Queries written with join
 * fetch return rows whose warehouseInfo is already loaded, while a plain inner join only filters
 * on the warehouse. validateStock returns the comparison itself: usableInventory 5 against
 * orderQuantity 3 gives true, 2 against 3 gives false, and no matching row gives null, which
 * callers unboxing to boolean must handle.
 */
package com.torvevio.empower.business.warehouse.repository;

import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.repository.internal.WarehouseProductRepositoryCustom;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 仓库商品库存 Repository
 * 
 *
 */
@Repository("_WarehouseProductRepository")
public interface WarehouseProductRepository
		extends
			JpaRepository<WarehouseProduct, String>,
			JpaSpecificationExecutor<WarehouseProduct>,
			WarehouseProductRepositoryCustom {

	/**
	 * 根据租户编号和仓库编号查询
	 * 
	 * @param tenantCode
	 *            不能为null
	 * @param warehouseCode
	 *            不能为null|""|" "
	 * @return
	 */
	@Query("select distinct warehouseProduct from WarehouseProduct warehouseProduct  inner join warehouseProduct.warehouseInfo warehouseProduct_warehouseInfo  where warehouseProduct_warehouseInfo.tenantCode = :tenantCode and warehouseProduct_warehouseInfo.warehouseCode = :warehouseCode")
	Set<WarehouseProduct> findByTenantCodeAndWarehouseCode(
			@Param("tenantCode") String tenantCode,
			@Param("warehouseCode") String warehouseCode);

	/**
	 * Loads one stock row by id with its warehouse fetched in the same select, so warehouseInfo
	 * can be read without another query. The left join keeps a row whose warehouse is absent,
	 * leaving warehouseInfo null. Distinct collapses any duplicates the join produces, and no
	 * match returns null. For a lookup by business codes that also fetches the warehouse, use
	 * findByTenantCodeAndWarehouseCodeAndProductSpecificationCode; it expects at most one row per
	 * tenant, warehouse code and specification code and throws if more match.
	 */
	@Query("select distinct warehouseProduct from WarehouseProduct warehouseProduct  left join fetch warehouseProduct.warehouseInfo warehouseProduct_warehouseInfo  where warehouseProduct.id=:id ")
	public WarehouseProduct findDetailsById(@Param("id") String warehouseProductId);

	/**
	 * 根据租户编号、仓库编号、产品规格编号查仓库商品库存
	 * 
	 * @param tenantCode
	 *            不能为null
	 * @param warehouseCode
	 *            不能为null|""|" "
	 * @param productSpecificationCode
	 *            不能为null|""|" "
	 * @return
	 * 
	 */
	@Query("select wp from WarehouseProduct wp "
			+ " inner join fetch wp.warehouseInfo w "
			+ " where w.tenantCode = :tenantCode "
			+ " and w.warehouseCode = :warehouseCode "
			+ " and wp.productSpecificationCode = :productSpecificationCode")
	WarehouseProduct findByTenantCodeAndWarehouseCodeAndProductSpecificationCode(@Param("tenantCode") String tenantCode, @Param("warehouseCode") String warehouseCode,
			@Param("productSpecificationCode") String productSpecificationCode);

	/**
	 * 校验仓库商品库存是否足够
	 * 
	 * @param tenantCode
	 *            不能为null|""|" "
	 * @param productSpecificationCode
	 *            不能为null|""|" "
	 * @param warehouseCode
	 *            不能为null|""|" "
	 * @param orderQuantity
	 *            不能为null|0
	 * @return
	 */
	@Query("select wp.usableInventory >= :orderQuantity from WarehouseProduct wp "
			+ " inner join wp.warehouseInfo w "
			+ " where wp.tenantCode =:tenantCode "
			+ " and w.warehouseCode = :warehouseCode "
			+ " and wp.productSpecificationCode = :productSpecificationCode")
	public Boolean validateStock(@Param("tenantCode") String tenantCode, @Param("productSpecificationCode") String productSpecificationCode,
			@Param("warehouseCode") String warehouseCode, @Param("orderQuantity") BigDecimal orderQuantity);

	/**
	 * 根据租户编号、仓库编号及产品规格编号列表查询仓库商品集合
	 * 
	 * @param tenantCode
	 * @param warehouseCode
	 * @param productSpecificationCodeList
	 * @return
	 */
	@Query("select wp from WarehouseProduct wp "
			+ " inner join wp.warehouseInfo w "
			+ " where wp.tenantCode =:tenantCode "
			+ " and w.warehouseCode = :warehouseCode "
			+ " and wp.productSpecificationCode in(:productSpecificationCodeList) ")
	List<WarehouseProduct> findByTenantCodeAndWarehouseCodeAndProductSpecificationCodeIn(
			@Param("tenantCode") String tenantCode, @Param("warehouseCode") String warehouseCode,
			@Param("productSpecificationCodeList") List<String> productSpecificationCodeList);
	
	/**
	 * 根据租户编号查询仓库商品集合
	 * 
	 *
	 * @param tenantCode 不能为空|null|" "|""|不存在的租户
	 * @return
	 */
	Set<WarehouseProduct> findByTenantCode(String tenantCode);

	/**
	 * 根据租户编码和商品规格编码查询
	 * 
	 * @param tenantCode - 商户编码
	 * @param productSpecificationCode - 商品规格编码
	 */
	@Query(" select wp from WarehouseProduct wp "
			+ " left join fetch wp.warehouseInfo w "
			+ " where wp.tenantCode = :tenantCode "
			+ " and wp.productSpecificationCode = :productSpecificationCode ")
	List<WarehouseProduct> findByTenantCodeAndProductSpecificationCode(@Param("tenantCode") String tenantCode, @Param("productSpecificationCode") String productSpecificationCode);

	/**
	 * 根据租户编码和商品规格编码列表查询
	 * 
	 * @param tenantCode - 商户编码
	 * @param productSpecificationCodeList - 商品规格编码
	 *
	 * @return 仓库商品集合
	 */
	@Query("select wp from WarehouseProduct wp "
			+ " where wp.tenantCode =:tenantCode "
			+ " and wp.productSpecificationCode in(:productSpecificationCodeList) ")
	List<WarehouseProduct> findByTenantCodeAndProductSpecificationCodeIn(@Param("tenantCode") final String tenantCode, @Param("productSpecificationCodeList") final List<String> productSpecificationCodeList);

	/**
	 * 根据租户、仓库集合编码及产品规格编码查询
	 * 
	 * @param tenantCode
	 * @param warehouseCodes
	 * @param productSpecificationCode
	 * @return
	 */
	@Query("select wp from WarehouseProduct wp "
			+ " inner join wp.warehouseInfo w "
			+ " where wp.tenantCode = :tenantCode and w.warehouseCode in :warehouseCodes "
			+ " and wp.productSpecificationCode = :productSpecificationCode ")
	List<WarehouseProduct> findByTenantCodeAndWarehouseCodesAndProductSpecificationCode(@Param("tenantCode") String tenantCode,
			@Param("warehouseCodes") List<String> warehouseCodes, @Param("productSpecificationCode") String productSpecificationCode);

	/**
	 * 根据租户、仓库集合编码及产品规格集合编码查询
	 * 
	 * @param tenantCode
	 * @param warehouseCodes
	 * @param productSpecificationCodes
	 * @return
	 */
	@Query("select wp from WarehouseProduct wp "
			+ " inner join wp.warehouseInfo w "
			+ " where wp.tenantCode = :tenantCode and w.warehouseCode in :warehouseCodes "
			+ " and wp.productSpecificationCode in :productSpecificationCodes ")
	List<WarehouseProduct> findByTenantCodeAndWarehouseCodesAndProductSpecificationCodes(@Param("tenantCode") String tenantCode,
	                                                                                     @Param("warehouseCodes") List<String> warehouseCodes, @Param("productSpecificationCodes")
			List<String> productSpecificationCodes);

	/**
	 * 根据租户编号以及仓库编码列表查询仓库商品集合
	 *
	 * @param tenantCode 不能为空|null|" "|""|不存在的租户
	 * @param warehouseCodes 不能为空|null|[]
	 * @return 仓库商品集合
	 */
	@Query("select wp from WarehouseProduct wp "
			+ " inner join wp.warehouseInfo w "
			+ " where wp.tenantCode = :tenantCode and w.warehouseCode in :warehouseCodes")
	List<WarehouseProduct> findByTenantCodeAndWarehouseCodes(@Param("tenantCode") String tenantCode,
	                                                         @Param("warehouseCodes") List<String> warehouseCodes);
}
