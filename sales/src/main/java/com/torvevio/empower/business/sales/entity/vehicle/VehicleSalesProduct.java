/*
 * Maps one product line belonging to a vehicle task onto the vehicle_sales_product table as a
 * tenant-scoped JPA entity. Each line holds the product, specification, brand, category and unit
 * identifiers, a relative path and file name, quantities and prices. Getters and setters move
 * values in and out without checks or arithmetic. The non-null flags, lengths and DECIMAL(20,4)
 * scales in the mappings take effect only when the row is written. The index on the inherited
 * tenant_code plus vehicle_task_code serves loading all lines of one task within a tenant.
 */
package com.torvevio.empower.business.sales.entity.vehicle;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 出车任务车销商品
 */
@ApiModel(value = "VehicleSalesProduct", description = "出车任务车销商品")
@Entity
@Table(name = "`vehicle_sales_product`", indexes = @Index(columnList = "tenant_code,vehicle_task_code"))
@org.hibernate.annotations.Table(appliesTo = "`vehicle_sales_product`", comment = "出车任务车销商品")
@BuildCustomRepository
@SaturnDomain(value = "vehicle")
public class VehicleSalesProduct extends TenantOpEntity {
	/**
	 * Fixed serialization version; changing it breaks deserialization of earlier serialized
	 * instances.
	 */
	private static final long serialVersionUID = 4163392887410539627L;

	/**
	 * 出车任务编号
	 */
	@Column(name = "vehicle_task_code", columnDefinition = "VARCHAR(64) COMMENT ' 出车任务编号 '", nullable = false, length = 64)
	@SaturnColumn(description = "出车任务编号")
	@ApiModelProperty(value = "出车任务编号")
	private String vehicleTaskCode;

	/**
	 * 调拨单编码（单据编码）
	 */
	@Column(name = "transfer_order_code", columnDefinition = "VARCHAR(64) COMMENT ' 调拨单编码（单据编码） '", nullable = true, length = 64)
	@SaturnColumn(description = "调拨单编码（单据编码）")
	@ApiModelProperty(value = "调拨单编码（单据编码）")
	private String transferOrderCode;

	/**
	 * 车辆编码
	 */
	@Column(name = "vehicle_code", columnDefinition = "VARCHAR(64) COMMENT ' 车辆编码 '", nullable = false, length = 64)
	@SaturnColumn(description = "车辆编码")
	@ApiModelProperty(value = "车辆编码")
	private String vehicleCode;

	/**
	 * 商品编码
	 */
	@Column(name = "product_code", columnDefinition = "VARCHAR(255) COMMENT ' 商品编码 '", nullable = false, length = 255)
	@SaturnColumn(description = "商品编码")
	@ApiModelProperty(value = "商品编码")
	private String productCode;

	/**
	 * 商品名称
	 */
	@Column(name = "product_name", columnDefinition = "VARCHAR(255) COMMENT ' 商品名称 '", nullable = false, length = 255)
	@SaturnColumn(description = "商品名称")
	@ApiModelProperty(value = "商品名称")
	private String productName;

	/**
	 * 规格编号
	 */
	@Column(name = "product_specification_code", columnDefinition = "VARCHAR(64) COMMENT ' 规格编号 '", nullable = false, length = 64)
	@SaturnColumn(description = "规格编号")
	@ApiModelProperty(value = "规格编号")
	private String productSpecificationCode;

	/**
	 * 规格名称
	 */
	@Column(name = "product_specification_name", columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '", nullable = false, length = 128)
	@SaturnColumn(description = "规格名称")
	@ApiModelProperty(value = "规格名称")
	private String productSpecificationName;

	/**
	 * 条形码
	 */
	@Column(name = "bar_code", columnDefinition = "VARCHAR(255) COMMENT ' 条形码 '", nullable = true, length = 255)
	@SaturnColumn(description = "条形码")
	@ApiModelProperty(value = "条形码")
	private String barCode;

	/**
	 * 品牌编码
	 */
	@Column(name = "brand_code", columnDefinition = "VARCHAR(64) COMMENT ' 品牌编码 '", nullable = true, length = 64)
	@SaturnColumn(description = "品牌编码")
	@ApiModelProperty(value = "品牌编码")
	private String brandCode;

	/**
	 * 品牌名称
	 */
	@Column(name = "brand_name", columnDefinition = "VARCHAR(128) COMMENT ' 品牌名称 '", nullable = true, length = 128)
	@SaturnColumn(description = "品牌名称")
	@ApiModelProperty(value = "品牌名称")
	private String brandName;

	/**
	 * 品类编码
	 */
	@Column(name = "category_code", columnDefinition = "VARCHAR(64) COMMENT ' 品类编码 '", nullable = true, length = 64)
	@SaturnColumn(description = "品类编码")
	@ApiModelProperty(value = "品类编码")
	private String categoryCode;

	/**
	 * 品类名称
	 */
	@Column(name = "category_name", columnDefinition = "VARCHAR(128) COMMENT ' 品类名称 '", nullable = true, length = 128)
	@SaturnColumn(description = "品类名称")
	@ApiModelProperty(value = "品类名称")
	private String categoryName;

	/**
	 * 单位编号
	 */
	@Column(name = "unit_code", columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '", nullable = false, length = 64)
	@SaturnColumn(description = "单位编号")
	@ApiModelProperty(value = "单位编号")
	private String unitCode;

	/**
	 * 单位名称
	 */
	@Column(name = "unit_name", columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '", nullable = false, length = 128)
	@SaturnColumn(description = "单位名称")
	@ApiModelProperty(value = "单位名称")
	private String unitName;

	/**
	 * 相对路径
	 */
	@Column(name = "relative_path", columnDefinition = "VARCHAR(255) COMMENT ' 相对路径 '", nullable = false, length = 255)
	@SaturnColumn(description = "相对路径")
	@ApiModelProperty(value = "相对路径")
	private String relativePath;

	/**
	 * 文件名
	 */
	@Column(name = "file_name", columnDefinition = "VARCHAR(255) COMMENT ' 文件名 '", nullable = false, length = 255)
	@SaturnColumn(description = "文件名")
	@ApiModelProperty(value = "文件名")
	private String fileName;

	/**
	 * 数量
	 */
	@Column(name = "quantity", columnDefinition = "DECIMAL(20,4) COMMENT ' 数量 '", nullable = false, precision = 20, scale = 4)
	@SaturnColumn(description = "数量")
	@ApiModelProperty(value = "数量")
	private BigDecimal quantity;

	/**
	 * 剩余数量
	 */
	@Column(name = "remaining_quantity", columnDefinition = "DECIMAL(20,4) COMMENT ' 剩余数量 '", nullable = false, precision = 20, scale = 4)
	@SaturnColumn(description = "剩余数量")
	@ApiModelProperty(value = "剩余数量")
	private BigDecimal remainingQuantity;

	/**
	 * 参考采购价
	 */
	@Column(name = "purchase_price", columnDefinition = "DECIMAL(20,4) COMMENT ' 参考采购价 '", nullable = false, precision = 20, scale = 4)
	@SaturnColumn(description = "参考采购价")
	@ApiModelProperty(value = "参考采购价")
	private BigDecimal purchasePrice;

	/**
	 * 小计金额
	 */
	@Column(name = "subtotal_amount", columnDefinition = "DECIMAL(20,4) COMMENT ' 小计金额 '", nullable = false, precision = 20, scale = 4)
	@SaturnColumn(description = "小计金额")
	@ApiModelProperty(value = "小计金额")
	private BigDecimal subtotalAmount;

	public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	/**
	 * Required and indexed together with tenant_code; this is the key that groups a task's product
	 * lines.
	 */
	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}

	public String getTransferOrderCode() {
		return transferOrderCode;
	}

	/**
	 * Unlike in VehiclePickUpLoad, this column is nullable here, so a line can exist without a
	 * transfer order code.
	 */
	public void setTransferOrderCode(String transferOrderCode) {
		this.transferOrderCode = transferOrderCode;
	}

	public String getVehicleCode() {
		return vehicleCode;
	}

	/**
	 * Required, up to 64 characters; stored as given, with no check against the task's vehicle.
	 */
	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}

	public String getProductCode() {
		return productCode;
	}

	/**
	 * Product code and name are both required and allow up to 255 characters.
	 */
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

	/**
	 * The specification code is required and limited to 64 characters, its name to 128.
	 */
	public void setProductSpecificationCode(String productSpecificationCode) {
		this.productSpecificationCode = productSpecificationCode;
	}

	public String getProductSpecificationName() {
		return productSpecificationName;
	}

	public void setProductSpecificationName(String productSpecificationName) {
		this.productSpecificationName = productSpecificationName;
	}

	public String getBarCode() {
		return barCode;
	}

	/**
	 * Bar code, brand and category fields are all nullable, so readers of these getters must allow
	 * for null.
	 */
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getBrandCode() {
		return brandCode;
	}

	/**
	 * Brand code and name are stored independently; setting one neither clears nor fills the
	 * other.
	 */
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

	public String getUnitCode() {
		return unitCode;
	}

	/**
	 * Unit code and name are required; the code fits 64 characters and the name 128.
	 */
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getRelativePath() {
		return relativePath;
	}

	/**
	 * Relative path and file name are both non-null columns of up to 255 characters; this setter
	 * does not join or check them.
	 */
	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Like every field here, this is null on a new instance until set, although the column forbids
	 * null.
	 */
	public BigDecimal getQuantity() {
		return quantity;
	}

	/**
	 * Quantities and amounts are DECIMAL(20,4): at most 16 digits before the point and 4 after, so
	 * the largest storable value is 9999999999999999.9999. The setter keeps the BigDecimal as
	 * given; only the database applies the four-place scale.
	 */
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getRemainingQuantity() {
		return remainingQuantity;
	}

	/**
	 * A separate required column; nothing in this class ties it to quantity or keeps it at or
	 * below quantity.
	 */
	public void setRemainingQuantity(BigDecimal remainingQuantity) {
		this.remainingQuantity = remainingQuantity;
	}

	public BigDecimal getPurchasePrice() {
		return purchasePrice;
	}

	/**
	 * Required reference purchase price, stored exactly as passed.
	 */
	public void setPurchasePrice(BigDecimal purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public BigDecimal getSubtotalAmount() {
		return subtotalAmount;
	}

	/**
	 * Stores the amount as passed. This class never computes it from quantity and purchase price.
	 * For example, quantity 3 and price 2.5 leave it null until a caller sets a value such as 7.5.
	 */
	public void setSubtotalAmount(BigDecimal subtotalAmount) {
		this.subtotalAmount = subtotalAmount;
	}
}
