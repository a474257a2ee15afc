/*
 * Repository for WarehouseInventory records keyed by a String id. Besides the inherited CRUD and
 * specification queries, it finds an inventory either by primary key or by its inventoryCode
 * within one tenantCode.
 */
package com.torvevio.empower.business.warehouse.repository;

import com.torvevio.empower.business.warehouse.entity.WarehouseInventory;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 仓库库存 Repository
 * 
 *
 */
@Repository("_WarehouseInventoryRepository")
public interface WarehouseInventoryRepository
		extends
			JpaRepository<WarehouseInventory, String>,
			JpaSpecificationExecutor<WarehouseInventory> {

	/**
	 * Fetches one inventory by primary key with no joins, so related data loads only as the entity
	 * mapping dictates. A missing id returns null, unlike the Optional from the inherited
	 * findById.
	 */
	@Query("select distinct warehouseInventory from WarehouseInventory warehouseInventory  where warehouseInventory.id=:id ")
	public WarehouseInventory findDetailsById(
			@Param("id") String warehouseInventoryId);

	/**
	 * 根据库存唯一编码和租户id查询库存数据
	 * 
	 * @param inventoryCode
	 * @param tenantCode
	 * @return
	 */
	@Query("select distinct warehouseInventory from WarehouseInventory warehouseInventory  where warehouseInventory.inventoryCode=:inventoryCode and warehouseInventory.tenantCode =:tenantCode ")
	public WarehouseInventory findByInventoryCodeAndTenantCode(
			@Param("inventoryCode") String inventoryCode,
			@Param("tenantCode") String tenantCode);
}
