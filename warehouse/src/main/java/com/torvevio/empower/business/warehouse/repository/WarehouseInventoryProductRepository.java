/*
 * Looks up the product lines of a WarehouseInventory record. Both queries fetch each line together
 * with its parent inventory in the same select, so the parent can be read without another round
 * trip.
 */
package com.torvevio.empower.business.warehouse.repository;

import com.torvevio.empower.business.warehouse.entity.WarehouseInventoryProduct;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 仓库库存详情 Repository
 * 
 *
 */
@Repository("_WarehouseInventoryProductRepository")
public interface WarehouseInventoryProductRepository
		extends
			JpaRepository<WarehouseInventoryProduct, String>,
			JpaSpecificationExecutor<WarehouseInventoryProduct> {

	/**
	 * Lists every line of one inventory. Filtering on the fetched parent's id drops lines without
	 * a parent, so the left join behaves like an inner join here. Distinct plus the Set return
	 * type collapse any duplicate rows.
	 */
	@Query("select distinct warehouseInventoryProduct from WarehouseInventoryProduct warehouseInventoryProduct  left join fetch warehouseInventoryProduct.warehouseInventory warehouseInventoryProduct_warehouseInventory  where warehouseInventoryProduct_warehouseInventory.id = :id")
	public Set<WarehouseInventoryProduct> findDetailsByWarehouseInventory(
			@Param("id") String id);

	/**
	 * Loads one line by its own id. The left join still returns a line that has no parent, in
	 * which case warehouseInventory is null.
	 */
	@Query("select distinct warehouseInventoryProduct from WarehouseInventoryProduct warehouseInventoryProduct  left join fetch warehouseInventoryProduct.warehouseInventory warehouseInventoryProduct_warehouseInventory  where warehouseInventoryProduct.id=:id ")
	public WarehouseInventoryProduct findDetailsById(
			@Param("id") String warehouseInventoryProductId);
}
