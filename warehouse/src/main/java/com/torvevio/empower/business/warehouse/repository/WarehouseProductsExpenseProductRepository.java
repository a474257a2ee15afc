/*
 * Looks up the product lines of a WarehouseProductsExpense document. Each query pulls the parent
 * document into the same select as the lines, so reading it afterwards does not trigger another
 * query.
 */
package com.torvevio.empower.business.warehouse.repository;

import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpenseProduct;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 出库单商品 Repository
 * 
 *
 */
@Repository("_WarehouseProductsExpenseProductRepository")
public interface WarehouseProductsExpenseProductRepository
		extends
			JpaRepository<WarehouseProductsExpenseProduct, String>,
			JpaSpecificationExecutor<WarehouseProductsExpenseProduct> {

	/**
	 * Collects every line whose parent document has the given id. Because the filter is on the
	 * joined parent, lines with no parent never appear even though the join is a left join. The
	 * Set return plus distinct keep each line once.
	 */
	@Query("select distinct warehouseProductsExpenseProduct from WarehouseProductsExpenseProduct warehouseProductsExpenseProduct  left join fetch warehouseProductsExpenseProduct.warehouseProductsExpense warehouseProductsExpenseProduct_warehouseProductsExpense  where warehouseProductsExpenseProduct_warehouseProductsExpense.id = :id")
	public Set<WarehouseProductsExpenseProduct> findDetailsByWarehouseProductsExpense(
			@Param("id") String id);

	/**
	 * Finds one line by primary key together with its parent. The left join still returns a line
	 * lacking a parent, leaving that association null, and an unknown id yields null.
	 */
	@Query("select distinct warehouseProductsExpenseProduct from WarehouseProductsExpenseProduct warehouseProductsExpenseProduct  left join fetch warehouseProductsExpenseProduct.warehouseProductsExpense warehouseProductsExpenseProduct_warehouseProductsExpense  where warehouseProductsExpenseProduct.id=:id ")
	public WarehouseProductsExpenseProduct findDetailsById(
			@Param("id") String warehouseProductsExpenseProductId);
}
