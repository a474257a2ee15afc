/*
 * Looks up the product lines of a WarehouseTransfer. Both queries fetch the owning transfer
 * alongside each line, so callers get the parent initialized without an extra select.
 */
package com.torvevio.empower.business.warehouse.repository;

import com.torvevio.empower.business.warehouse.entity.WarehouseTransferProduct;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 调拨单商品 Repository
 * 
 *
 */
@Repository("_WarehouseTransferProductRepository")
public interface WarehouseTransferProductRepository
		extends
			JpaRepository<WarehouseTransferProduct, String>,
			JpaSpecificationExecutor<WarehouseTransferProduct> {

	/**
	 * Gives all lines of one transfer by the transfer's id. Filtering on the fetched transfer's id
	 * rules out lines without a transfer, so the left join has inner-join effect. Distinct and the
	 * Set remove duplicate rows.
	 */
	@Query("select distinct warehouseTransferProduct from WarehouseTransferProduct warehouseTransferProduct  left join fetch warehouseTransferProduct.warehouseTransfer warehouseTransferProduct_warehouseTransfer  where warehouseTransferProduct_warehouseTransfer.id = :id")
	public Set<WarehouseTransferProduct> findDetailsByWarehouseTransfer(
			@Param("id") String id);

	/**
	 * Loads one transfer line by its id with the transfer attached. A line without a transfer is
	 * still returned, with warehouseTransfer null, and an unknown id gives null.
	 */
	@Query("select distinct warehouseTransferProduct from WarehouseTransferProduct warehouseTransferProduct  left join fetch warehouseTransferProduct.warehouseTransfer warehouseTransferProduct_warehouseTransfer  where warehouseTransferProduct.id=:id ")
	public WarehouseTransferProduct findDetailsById(
			@Param("id") String warehouseTransferProductId);
}
