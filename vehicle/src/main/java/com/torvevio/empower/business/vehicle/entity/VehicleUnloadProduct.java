/*
 * Maps one product line of a vehicle unload (outbound) document to the vehicle_unload_product
 * table, and inherits its tenant fields from TenantEntity. Each row belongs to exactly one
 * VehicleUnload through a lazily loaded, non-null many-to-one join on vehicle_unload_id. Each row
 * also holds its own copies of the product, specification and unit codes and names, plus an
 * optional barcode, relative path and file name. Quantity, reference purchase price and subtotal
 * are DECIMAL(20,4) columns. The class stores whatever the caller sets and derives none of them
 * itself.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
  * <p>
  * 车辆卸货出库单商品 entity
  * </p>
 */
@ApiModel(value="VehicleUnloadProduct", description="车辆卸货出库单商品")
@Entity
@Table(name = "`vehicle_unload_product`")
@org.hibernate.annotations.Table(appliesTo = "`vehicle_unload_product`", comment = "车辆卸货出库单商品")
@BuildCustomRepository
public class VehicleUnloadProduct extends TenantEntity {

	/**
	 * A fixed serial version keeps serialized instances compatible across rebuilds as long as the
	 * field layout stays the same.
	 */
	private static final long serialVersionUID = 4529168832405196630L;

	/** 车辆卸货出库单 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "vehicle_unload_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 车辆卸货出库单 '")
	@SaturnColumn(description = "车辆卸货出库单")
	private VehicleUnload vehicleUnload;

	/** 商品编码 */
	@Column(name = "product_code", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 商品编码 '")
	@SaturnColumn(description = "商品编码")
	@ApiModelProperty("商品编码")
	private String productCode;

	/** 商品名称 */
	@Column(name = "product_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 商品名称 '")
	@SaturnColumn(description = "商品名称")
	@ApiModelProperty("商品名称")
	private String productName;

	/** 规格编号 */
	@Column(name = "product_specification_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 规格编号 '")
	@SaturnColumn(description = "规格编号")
	@ApiModelProperty("规格编号")
	private String productSpecificationCode;

	/** 规格名称 */
	@Column(name = "product_specification_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '")
	@SaturnColumn(description = "规格名称")
	@ApiModelProperty("规格名称")
	private String productSpecificationName;

	/** 单位编号 */
	@Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '")
	@SaturnColumn(description = "单位编号")
	@ApiModelProperty("单位编号")
	private String unitCode;

	/** 单位名称 */
	@Column(name = "unit_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '")
	@SaturnColumn(description = "单位名称")
	@ApiModelProperty("单位名称")
	private String unitName;

	/** 条形码 */
	@Column(name = "bar_code", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 条形码 '")
	@SaturnColumn(description = "条形码")
	@ApiModelProperty("条形码")
	private String barCode;

	/** 相对路径 */
	@Column(name = "relative_path", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 相对路径 '")
	@SaturnColumn(description = "相对路径")
	@ApiModelProperty("相对路径")
	private String relativePath;

	/** 文件名 */
	@Column(name = "file_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 文件名 '")
	@SaturnColumn(description = "文件名")
	@ApiModelProperty("文件名")
	private String fileName;

	/** 卸货数量 */
	@Column(name = "quantity", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 卸货数量 '")
	@SaturnColumn(description = "卸货数量")
	@ApiModelProperty("卸货数量")
	private BigDecimal quantity;

	/** 参考采购价 */
	@Column(name = "purchase_price", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 参考采购价 '")
	@SaturnColumn(description = "参考采购价")
	@ApiModelProperty("参考采购价")
	private BigDecimal purchasePrice;

	/** 小计金额 */
	@Column(name = "subtotal_amount", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 小计金额 '")
	@SaturnColumn(description = "小计金额")
	@ApiModelProperty("小计金额")
	private BigDecimal subtotalAmount;

	/**
	 * The association is LAZY, so reading its fields after the persistence session has closed can
	 * fail unless it was fetched. The queries in VehicleUnloadProductRepository fetch it with a
	 * join fetch.
	 */
	public VehicleUnload getVehicleUnload() {
		return vehicleUnload;
	}

	/**
	 * The join column is non-nullable, so a product line must be attached to a VehicleUnload
	 * before it is flushed; otherwise the insert fails.
	 */
	public void setVehicleUnload(VehicleUnload vehicleUnload) {
		this.vehicleUnload = vehicleUnload;
	}

	/**
	 * Product, specification and unit codes and names are all non-nullable columns, so each must
	 * be set before the row is saved.
	 */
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

	/**
	 * The barcode column allows null, unlike the product, specification and unit fields above it.
	 */
	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	/**
	 * Relative path and file name are both nullable and are stored separately.
	 */
	public String getRelativePath() {
		return relativePath;
	}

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
	 * The quantity maps to DECIMAL(20,4): up to 16 digits before the decimal point and 4 after it.
	 */
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(BigDecimal purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public BigDecimal getSubtotalAmount() {
		return subtotalAmount;
	}

	/**
	 * The value is stored as given. Nothing here checks it against quantity × purchasePrice, so
	 * callers that need the three to agree must compute it themselves, e.g. 3.0000 × 12.5000 =
	 * 37.5000.
	 */
	public void setSubtotalAmount(BigDecimal subtotalAmount) {
		this.subtotalAmount = subtotalAmount;
	}
}
