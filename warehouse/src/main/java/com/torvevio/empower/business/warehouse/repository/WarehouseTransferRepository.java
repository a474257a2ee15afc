/*
 * Repository for WarehouseTransfer headers keyed by a String id. It finds a transfer by primary
 * key or by transferCode within a tenantCode, and neither query fetches related rows, unlike the
 * transfer line repository.
 */
package com.torvevio.empower.business.warehouse.repository;

import com.torvevio.empower.business.warehouse.entity.WarehouseTransfer;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 调拨单 Repository
 * 
 *
 */
@Repository("_WarehouseTransferRepository")
public interface WarehouseTransferRepository
		extends
			JpaRepository<WarehouseTransfer, String>,
			JpaSpecificationExecutor<WarehouseTransfer> {

	/**
	 * Primary-key lookup that returns null when nothing matches instead of an Optional. Without a
	 * join the distinct leaves the result unchanged.
	 */
	@Query("select distinct warehouseTransfer from WarehouseTransfer warehouseTransfer  where warehouseTransfer.id=:id ")
	public WarehouseTransfer findDetailsById(
			@Param("id") String warehouseTransferId);
	
	/**
	 * 根据调拨单编码和租户编码查询数据
	 * 
	 * @param transferCode
	 * @param tenantCode
	 * @return
	 */
	@Query("select distinct warehouseTransfer from WarehouseTransfer warehouseTransfer  where warehouseTransfer.transferCode=:transferCode and warehouseTransfer.tenantCode =:tenantCode ")
	public WarehouseTransfer findByTransferCodeAndTenantCode(
			@Param("transferCode") String transferCode,
			@Param("tenantCode") String tenantCode);
	
}
