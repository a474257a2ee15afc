/*
 * Looks up the product lines of a WarehouseProductsEnter document. Both queries load each line
 * with its parent document in the same select, so the parent is usable after the query without
 * further loading.
 */
package com.torvevio.empower.business.warehouse.repository;

import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnterProduct;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 入库单商品 Repository
 * 
 *
 */
@Repository("_WarehouseProductsEnterProductRepository")
public interface WarehouseProductsEnterProductRepository
		extends
			JpaRepository<WarehouseProductsEnterProduct, String>,
			JpaSpecificationExecutor<WarehouseProductsEnterProduct> {

	/**
	 * Returns all lines of one document by the parent's id. The condition on the fetched parent
	 * excludes orphan lines, making the left join act as an inner join. The Set and distinct
	 * remove rows repeated by the join.
	 */
	@Query("select distinct warehouseProductsEnterProduct from WarehouseProductsEnterProduct warehouseProductsEnterProduct  left join fetch warehouseProductsEnterProduct.warehouseProductsEnter warehouseProductsEnterProduct_warehouseProductsEnter  where warehouseProductsEnterProduct_warehouseProductsEnter.id = :id")
	public Set<WarehouseProductsEnterProduct> findDetailsByWarehouseProductsEnter(
			@Param("id") String id);

	/**
	 * Single-line lookup by the line's own id. A line without a parent is still found, with its
	 * warehouseProductsEnter left null, and no match returns null.
	 */
	@Query("select distinct warehouseProductsEnterProduct from WarehouseProductsEnterProduct warehouseProductsEnterProduct  left join fetch warehouseProductsEnterProduct.warehouseProductsEnter warehouseProductsEnterProduct_warehouseProductsEnter  where warehouseProductsEnterProduct.id=:id ")
	public WarehouseProductsEnterProduct findDetailsById(
			@Param("id") String warehouseProductsEnterProductId);
}
