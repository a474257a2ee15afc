/*
 * Maps one stock row for one product specification carried on a vehicle. It is linked to its
 * Vehicle through vehicle_id, which this side owns. Next to the copied product, brand, category,
 * unit, barcode and file fields, it keeps three DECIMAL(20,4) amounts: total, preempted and usable
 * inventory. Each amount is set on its own. The index on tenant_code, vehicle_id and
 * product_specification_code speeds lookups by vehicle and specification. It is not unique, so the
 * database allows two rows for the same vehicle and specification.
 */
package com.torvevio.empower.business.vehicle.entity;

import com.torvevio.platform.common.entity.TenantEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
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
  * <p>
  * 车辆库存 entity
  * </p>
 */
@ApiModel(value="VehicleProductStock", description="车辆库存")
@Entity
@Table(name = "`vehicle_product_stock`", indexes = { @Index(columnList = "tenant_code,vehicle_id,product_specification_code") })
@org.hibernate.annotations.Table(appliesTo = "`vehicle_product_stock`", comment = "车辆库存")
@BuildCustomRepository
public class VehicleProductStock extends TenantEntity {

	// Fixed id for Java serialization of this entity.
	private static final long serialVersionUID = 7718836164620350921L;

	/** 车辆信息 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "vehicle_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 车辆信息 '")
	@SaturnColumn(description = "车辆信息")
	private Vehicle vehicle;

	/** 车载商品类型 */
	@Column(name = "vehicle_product_type", nullable = false, columnDefinition = "INT COMMENT ' 车载商品类型 1配送商品 2车销商品 3非销售商品'")
	@SaturnColumn(description = "车载商品类型")
	@ApiModelProperty("车载商品类型")
	private Integer vehicleProductType;

	/** 商品编码 */
	@Column(name = "product_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 商品编码 '")
	@SaturnColumn(description = "商品编码")
	@ApiModelProperty("商品编码")
	private String productCode;

	/** 商品名称 */
	@Column(name = "product_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 商品名称 '")
	@SaturnColumn(description = "商品名称")
	@ApiModelProperty("商品名称")
	private String productName;

	/** 规格编码 */
	@Column(name = "product_specification_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 规格编码 '")
	@SaturnColumn(description = "规格编码")
	@ApiModelProperty("规格编码")
	private String productSpecificationCode;

	/** 规格名称 */
	@Column(name = "product_specification_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '")
	@SaturnColumn(description = "规格名称")
	@ApiModelProperty("规格名称")
	private String productSpecificationName;

	/** 品牌编码 */
	@Column(name = "brand_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 品牌编码 '")
	@SaturnColumn(description = "品牌编码")
	@ApiModelProperty("品牌编码")
	private String brandCode;

	/** 品牌名称 */
	@Column(name = "brand_name", nullable = true, length = 1024, columnDefinition = "VARCHAR(1024) COMMENT ' 品牌名称 '")
	@SaturnColumn(description = "品牌名称")
	@ApiModelProperty("品牌名称")
	private String brandName;

	/** 分类编码 */
	@Column(name = "category_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 分类编码 '")
	@SaturnColumn(description = "分类编码")
	@ApiModelProperty("分类编码")
	private String categoryCode;

	/** 分类名称 */
	@Column(name = "category_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 分类名称 '")
	@SaturnColumn(description = "分类名称")
	@ApiModelProperty("分类名称")
	private String categoryName;

	/** 单位编号 */
	@Column(name = "unit_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '")
	@SaturnColumn(description = "单位编号")
	@ApiModelProperty("单位编号")
	private String unitCode;

	/** 单位名称 */
	@Column(name = "unit_name", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '")
	@SaturnColumn(description = "单位名称")
	@ApiModelProperty("单位名称")
	private String unitName;

	/** 相对路径 */
	@Column(name = "relative_path", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 相对路径 '")
	@SaturnColumn(description = "相对路径")
	@ApiModelProperty("相对路径")
	private String relativePath;

	/** 文件名 */
	@Column(name = "file_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 文件名 '")
	@SaturnColumn(description = "文件名")
	@ApiModelProperty("文件名")
	private String fileName;

	/** 条形码 */
	@Column(name = "bar_code", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 条形码 '")
	@SaturnColumn(description = "条形码")
	@ApiModelProperty("条形码")
	private String barCode;

	/** 库存量 */
	@Column(name = "inventory", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 库存量 '")
	@SaturnColumn(description = "库存量")
	@ApiModelProperty("库存量")
	private BigDecimal inventory;

	/** 预占库存量 */
	@Column(name = "preempt_inventory", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 预占库存量 '")
	@SaturnColumn(description = "预占库存量")
	@ApiModelProperty("预占库存量")
	private BigDecimal preemptInventory;

	/** 可用库存量 */
	@Column(name = "usable_inventory", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 可用库存量 '")
	@SaturnColumn(description = "可用库存量")
	@ApiModelProperty("可用库存量")
	private BigDecimal usableInventory;

	// Lazy many-to-one, so the vehicle is fetched on first access, and that needs an open session.
	public Vehicle getVehicle() {
		return vehicle;
	}

	// Owning side of Vehicle.vehicleProductStocks: this setter fills vehicle_id, which is NOT
	// NULL. It does not add this row to the Vehicle's in-memory set.
	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	public Integer getVehicleProductType() {
		return vehicleProductType;
	}

	// The column comment lists 1 delivery goods, 2 vehicle-sale goods and 3 non-sale goods. The
	// setter does not check the value.
	public void setVehicleProductType(Integer vehicleProductType) {
		this.vehicleProductType = vehicleProductType;
	}

	public String getProductCode() {
		return productCode;
	}

	// NOT NULL and limited to 64 characters, shorter than the 255 allowed in VehicleLoadProduct.
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	// NOT NULL and limited to 64 characters.
	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductSpecificationCode() {
		return productSpecificationCode;
	}

	// Part of the lookup index together with tenant and vehicle. It is NOT NULL and at most 64
	// characters.
	public void setProductSpecificationCode(String productSpecificationCode) {
		this.productSpecificationCode = productSpecificationCode;
	}

	public String getProductSpecificationName() {
		return productSpecificationName;
	}

	// NOT NULL and at most 128 characters.
	public void setProductSpecificationName(String productSpecificationName) {
		this.productSpecificationName = productSpecificationName;
	}

	public String getBrandCode() {
		return brandCode;
	}

	// Optional, up to 64 characters.
	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getBrandName() {
		return brandName;
	}

	// Optional, with room for up to 1024 characters.
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	// Optional, up to 64 characters.
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	// Optional, up to 255 characters.
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getUnitCode() {
		return unitCode;
	}

	// Nullable here, while VehicleLoadProduct requires a unit code.
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getUnitName() {
		return unitName;
	}

	// Nullable, up to 128 characters.
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getRelativePath() {
		return relativePath;
	}

	// NOT NULL here, although the same field is optional in VehicleLoadProduct, so a row built
	// from a load line without a path fails on save.
	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public String getFileName() {
		return fileName;
	}

	// NOT NULL and up to 255 characters, like relativePath.
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getBarCode() {
		return barCode;
	}

	// Optional, up to 255 characters.
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public BigDecimal getInventory() {
		return inventory;
	}

	// Total amount on the vehicle, stored as DECIMAL(20,4) and NOT NULL.
	public void setInventory(BigDecimal inventory) {
		this.inventory = inventory;
	}

	public BigDecimal getPreemptInventory() {
		return preemptInventory;
	}

	// Preempted amount. This setter changes neither inventory nor usableInventory.
	public void setPreemptInventory(BigDecimal preemptInventory) {
		this.preemptInventory = preemptInventory;
	}

	public BigDecimal getUsableInventory() {
		return usableInventory;
	}

	// Stored as given. No method here computes it from inventory or preemptInventory, so callers
	// keep any relation among the three amounts.
	public void setUsableInventory(BigDecimal usableInventory) {
		this.usableInventory = usableInventory;
	}
}
