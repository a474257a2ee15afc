/*
 * Maps the header of a stock-take (inventory count) document to the warehouse_inventory table, one
 * row per count, with its line items stored as WarehouseInventoryProduct rows. The product rows
 * own the link: each points back through its warehouseInventory field, while this class only
 * exposes the inverse list, loaded lazily. The counting scope and the result-handling choice are
 * stored as integer codes whose meanings appear in the column comments. Accessors perform no
 * validation; the not-null rules live in the column definitions and are enforced by the database.
 */
package com.torvevio.empower.business.warehouse.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 库存盘点主表
 */

@ApiModel(value = "WarehouseInventory", description = "库存盘点")
@Entity
@Table(name = "warehouse_inventory", indexes = {
		@Index(columnList = "tenant_code,inventory_code", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "warehouse_inventory", comment = "库存盘点")
@BuildCustomRepository
public class WarehouseInventory extends TenantOpEntity {

	private static final long serialVersionUID = 1188878468552218951L;

	// Unique only together with tenant_code, per the table's unique index. Two tenants may reuse
	// the same code, but a duplicate within one tenant is rejected by the database on insert.
	@SaturnColumn(description = "盘点单号")
	@Column(name = "inventory_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 盘点单号 '")
	@ApiModelProperty("盘点单号")
	private String inventoryCode;

	@SaturnColumn(description = "盘点名称")
	@Column(name = "inventory_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 盘点名称 '")
	@ApiModelProperty("盘点名称")
	private String inventoryName;

	// The column comment lists 1 specified products, 2 all products, 3 products with non-zero
	// stock and 4 products received in the last 30 days; the field itself accepts any Integer.
	@SaturnColumn(description = "盘点类型(盘点清单)")
	@Column(name = "inventory_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 盘点类型(盘点清单)1:指定商品 2:全部商品 3:库存不为0商品 4:近30天入库商品 '")
	@ApiModelProperty("盘点类型(盘点清单)")
	private Integer inventoryType;

	// Only the two codes in the description are documented. The column is NOT NULL, so leaving the
	// value unset fails on insert.
	@SaturnColumn(description = "盘点结果处理 1:自动出入库 2:不处理")
	@Column(name = "handle_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 盘点结果处理1:自动出入库 2:不处理 '")
	@ApiModelProperty("盘点结果处理 1:自动出入库 2:不处理")
	private Integer handleType;

	@SaturnColumn(description = "盘点仓库编码")
	@Column(name = "warehouse_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 盘点仓库编码 '")
	@ApiModelProperty("盘点仓库编码")
	private String warehouseCode;

	// Because columnDefinition supplies the DDL, its VARCHAR(64) decides the column width when the
	// schema is generated; the length attribute matters for that only if columnDefinition is
	// removed.
	@SaturnColumn(description = "盘点仓库名称")
	@Column(name = "warehouse_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 盘点仓库名称 '")
	@ApiModelProperty("盘点仓库名称")
	private String warehouseName;

	@SaturnColumn(description = "盘点人账号")
	@Column(name = "user_account", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 盘点人名称 '")
	@ApiModelProperty("盘点人账号")
	private String userAccount;

	@SaturnColumn(description = "盘点人名称")
	@Column(name = "user_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 盘点人名称 '")
	@ApiModelProperty("盘点人名称")
	private String userName;

	@SaturnColumn(description = "盘点时间")
	@Column(name = "inventory_time", nullable = false, columnDefinition = "datetime COMMENT ' 盘点时间 '")
	@ApiModelProperty("盘点时间")
	private Date inventoryTime;

	@SaturnColumn(description = "备注信息")
	@Column(name = "remark", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注信息 '")
	@ApiModelProperty("备注信息")
	private String remark;

	// This is the inverse side of the relation (mappedBy), so adding items to this list alone does
	// not write warehouse_inventory_id; setWarehouseInventory must be called on each
	// WarehouseInventoryProduct. No cascade is declared, so saving the header does not save its
	// products. With lazy fetching, the list must be read while the persistence session is open.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "warehouseInventory")
	@SaturnColumn(description = "盘点单商品")
	@ApiModelProperty("盘点单商品")
	private List<WarehouseInventoryProduct> warehouseInventoryProducts;

	public String getInventoryCode() {
		return inventoryCode;
	}

	public void setInventoryCode(String inventoryCode) {
		this.inventoryCode = inventoryCode;
	}

	public String getInventoryName() {
		return inventoryName;
	}

	public void setInventoryName(String inventoryName) {
		this.inventoryName = inventoryName;
	}

	public Integer getInventoryType() {
		return inventoryType;
	}

	public void setInventoryType(Integer inventoryType) {
		this.inventoryType = inventoryType;
	}

	public Integer getHandleType() {
		return handleType;
	}

	public void setHandleType(Integer handleType) {
		this.handleType = handleType;
	}

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getInventoryTime() {
		return inventoryTime;
	}

	public void setInventoryTime(Date inventoryTime) {
		this.inventoryTime = inventoryTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<WarehouseInventoryProduct> getWarehouseInventoryProducts() {
		return warehouseInventoryProducts;
	}

	// Replaces the list reference only; the products' back-references are not updated.
	public void setWarehouseInventoryProducts(List<WarehouseInventoryProduct> warehouseInventoryProducts) {
		this.warehouseInventoryProducts = warehouseInventoryProducts;
	}

}
