/*
 * Maps one stock row in warehouse_product: a product specification held in a given warehouse, with
 * copies of its product, brand, category, image and unit details and three stock quantities. Each
 * row points to its WarehouseInfo through the warehouse_info_id foreign key, loaded lazily. The
 * index on tenant_code plus product_specification_code is not unique, so the same specification
 * can have rows in several warehouses, and nothing at this level stops two rows for one warehouse
 * and specification. The quantities are independent fields: nothing here derives one from another.
 */
package com.torvevio.empower.business.warehouse.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 仓库商品库存实体类
 */
@Entity
@Table(name = "`warehouse_product`", indexes = { @Index(columnList = "tenant_code , product_specification_code") })
@ApiModel(value = "WarehouseProduct", description = "仓库商品库存")
@org.hibernate.annotations.Table(appliesTo = "`warehouse_product`", comment = "仓库商品库存")
public class WarehouseProduct extends TenantOpEntity {

	private static final long serialVersionUID = -3319806225413590377L;

	// Lazily loaded, so reading the warehouse's fields after the persistence session has closed
	// fails in Hibernate with a LazyInitializationException; load it inside the transaction or
	// join it in the query. Required, so an insert without a warehouse fails.
	@ApiModelProperty("对应的仓库信息")
	@ManyToOne(fetch = FetchType.LAZY)
	@SaturnColumn(description = "对应的仓库信息")
	@JoinColumn(name = "warehouse_info_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 对应的仓库信息ID '")
	private WarehouseInfo warehouseInfo;

	// Product details from here down are plain copies held on the stock row, not relations, so
	// changes to the product elsewhere only show here if these columns are rewritten.
	@Column(name = "product_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 商品编码 '")
	@SaturnColumn(description = "商品编码")
	@ApiModelProperty("商品编码")
	private String productCode;

	@Column(name = "product_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 商品名称 '")
	@SaturnColumn(description = "商品名称")
	@ApiModelProperty("商品名称")
	private String productName;

	// Required; together with tenant_code this is the indexed lookup key for stock rows.
	@Column(name = "product_specification_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 规格编码 '")
	@SaturnColumn(description = "规格编码")
	@ApiModelProperty("规格编码")
	private String productSpecificationCode;

	@Column(name = "product_specification_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '")
	@SaturnColumn(description = "规格名称")
	@ApiModelProperty("规格名称")
	private String productSpecificationName;

	@Column(name = "brand_code", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 品牌编码 '")
	@SaturnColumn(description = "品牌编码")
	@ApiModelProperty("品牌编码")
	private String brandCode;

	@Column(name = "brand_name", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 品牌名称 '")
	@SaturnColumn(description = "品牌名称")
	@ApiModelProperty("品牌名称")
	private String brandName;

	@Column(name = "category_code", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 分类编码 '")
	@SaturnColumn(description = "分类编码")
	@ApiModelProperty("分类编码")
	private String categoryCode;

	@Column(name = "category_name", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 分类名称 '")
	@SaturnColumn(description = "分类名称")
	@ApiModelProperty("分类名称")
	private String categoryName;

	@Column(name = "main_image_path", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 主图路径 '")
	@SaturnColumn(description = "主图路径")
	@ApiModelProperty("主图路径")
	private String mainImagePath;

	@Column(name = "main_image_name", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 主图名称 '")
	@SaturnColumn(description = "主图名称")
	@ApiModelProperty("主图名称")
	private String mainImageName;

	// Base unit code and name are stored as a pair and must be written together.
	@Column(name = "unit_code", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 基本单位编码 '")
	@SaturnColumn(description = "基本单位编码")
	@ApiModelProperty("基本单位编码")
	private String unitCode;

	@Column(name = "unit_name", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 基本单位名称 '")
	@SaturnColumn(description = "基本单位名称")
	@ApiModelProperty("基本单位名称")
	private String unitName;

	// DECIMAL(20,4) keeps four decimal places, so the database rounds or rejects quantities with
	// more digits; compare BigDecimal amounts with compareTo, since equals also checks scale and
	// 1.0 does not equal 1.0000.
	@Column(name = "inventory", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 库存量 '")
	@SaturnColumn(description = "库存量")
	@ApiModelProperty("库存量")
	private BigDecimal inventory;

	// Required like the other two quantities; a new row needs all three set, for example to
	// BigDecimal.ZERO, or the insert fails on the not-null column.
	@Column(name = "preempt_inventory", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 预占库存量 '")
	@SaturnColumn(description = "预占库存量")
	@ApiModelProperty("预占库存量")
	private BigDecimal preemptInventory;

	// Stored as its own column rather than computed from the two above, so code that changes stock
	// or reservations decides what to write here.
	@Column(name = "usable_inventory", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 可用库存量 '")
	@SaturnColumn(description = "可用库存量")
	@ApiModelProperty("可用库存量")
	private BigDecimal usableInventory;

	public WarehouseInfo getWarehouseInfo() {
		return warehouseInfo;
	}

	public void setWarehouseInfo(WarehouseInfo warehouseInfo) {
		this.warehouseInfo = warehouseInfo;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductSpecificationCode() {
		return productSpecificationCode;
	}

	public void setProductSpecificationCode(String productSpecificationCode) {
		this.productSpecificationCode = productSpecificationCode;
	}

	public String getProductSpecificationName() {
		return productSpecificationName;
	}

	public void setProductSpecificationName(String productSpecificationName) {
		this.productSpecificationName = productSpecificationName;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getMainImagePath() {
		return mainImagePath;
	}

	public void setMainImagePath(String mainImagePath) {
		this.mainImagePath = mainImagePath;
	}

	public String getMainImageName() {
		return mainImageName;
	}

	public void setMainImageName(String mainImageName) {
		this.mainImageName = mainImageName;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public BigDecimal getInventory() {
		return inventory;
	}

	public void setInventory(BigDecimal inventory) {
		this.inventory = inventory;
	}

	public BigDecimal getPreemptInventory() {
		return preemptInventory;
	}

	public void setPreemptInventory(BigDecimal preemptInventory) {
		this.preemptInventory = preemptInventory;
	}

	public BigDecimal getUsableInventory() {
		return usableInventory;
	}

	public void setUsableInventory(BigDecimal usableInventory) {
		this.usableInventory = usableInventory;
	}

}
