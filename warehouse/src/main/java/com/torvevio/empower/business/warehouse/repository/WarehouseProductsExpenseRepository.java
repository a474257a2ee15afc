package com.torvevio.empower.business.warehouse.repository;

import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.repository.internal.WarehouseProductsExpenseRepositoryCustom;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 出库单 Repository
 * 
 *
 */
@Repository("_WarehouseProductsExpenseRepository")
public interface WarehouseProductsExpenseRepository extends
		JpaRepository<WarehouseProductsExpense, String>,
		JpaSpecificationExecutor<WarehouseProductsExpense>,
		WarehouseProductsExpenseRepositoryCustom {

	/**
	 * 根据仓库信息查询出库单 若有多个出库单单，则多个出库单数据一次性返回，包括出库单中的数据详情
	 * 
	 * @param warehouseInfoId
	 *            仓库信息id
	 * @return
	 */
	@Query("select distinct warehouseProductsExpense from WarehouseProductsExpense warehouseProductsExpense  left join fetch warehouseProductsExpense.warehouseInfo warehouseProductsExpense_warehouseInfo  where warehouseProductsExpense_warehouseInfo.id = :id")
	public Set<WarehouseProductsExpense> findDetailsByWarehouseInfo(
			@Param("id") String warehouseInfoId);

	/**
	 * 根据id查询出库单详情
	 * 
	 * @param warehouseProductsExpenseId
	 * @return
	 */
	@Query("select distinct warehouseProductsExpense from WarehouseProductsExpense warehouseProductsExpense  left join fetch warehouseProductsExpense.warehouseInfo warehouseProductsExpense_warehouseInfo  where warehouseProductsExpense.id=:id ")
	public WarehouseProductsExpense findDetailsById(
			@Param("id") String warehouseProductsExpenseId);

	/**
	 * 根据租户码与关联业务单号获取出库单列表
	 * 
	 * @param tenantCode
	 * @param relevanceCode
	 * @return
	 */
	public List<WarehouseProductsExpense> findByTenantCodeAndRelevanceCode(
			String tenantCode, String relevanceCode);

	/**
	 * 根据租户码与关联业务单号与出库状态获取出库单列表
	 * 
	 * @param tenantCode
	 * @param relevanceCode
	 * @param state
	 * @return List<WarehouseProductsExpense>
	 */
	public List<WarehouseProductsExpense> findByTenantCodeAndRelevanceCodeAndState(
			String tenantCode, String relevanceCode, Integer state);
	
	/**
	 * 根据租户码与出库单编号查询出库单信息
	 * 
	 * @param tenantCode
	 * @param expenseCode
	 * @return WarehouseProductsExpense
	 */
	public WarehouseProductsExpense findByTenantCodeAndExpenseCode(String tenantCode, String expenseCode);
	
	/**
	 * 查询出库单信息
	 * 
	 * @param tenantCode
	 * @param relevanceCode
	 * @param states
	 * @return List<WarehouseProductsExpense>
	 */
	public List<WarehouseProductsExpense> findByTenantCodeAndRelevanceCodeAndStateIn(
			String tenantCode, String relevanceCode, List<Integer> states);

	/**
	 * 统计有效期出库单数量
	 * 
	 *
	 * @param tenantCode 商户编码 (不能为NULL | "" | " " | 不存在的商户编码)
	 * @return 有效期出库单数量
	 */
	@Query("select count(*) from WarehouseProductsExpense e " +
			" where e.tenantCode = :tenantCode " +
			" and e.state <> 4")
	long countEffectiveByTenantCode(@Param("tenantCode") String tenantCode);

	/**
	 * 统计出库单数量
	 *
	 *
	 * @param tenantCode 商户编码 (不能为NULL | "" | " " | 不存在的商户编码)
	 * @param state 出库单状态 (不能为NULL | "" | " " )
	 *
	 * @return 出库单数量
	 */
	@Query("select count(*) from WarehouseProductsExpense e " +
			" where e.tenantCode = :tenantCode " +
			" and e.state = :state")
	long countByTenantCodeAndState(@Param("tenantCode") String tenantCode, @Param("state") Integer state);

	/**
	 * 查询出库单集合
	 * 
	 * @param tenantCode
	 * @param expenseCodes
	 * @return
	 */
	public List<WarehouseProductsExpense> findByTenantCodeAndExpenseCodeIn(
			String tenantCode, List<String> expenseCodes);
}
