/*
 * Describes one product line loaded onto a vehicle for distribution under an outgoing-vehicle
 * task. It carries the task, transfer-document and vehicle codes, the product's catalogue codes
 * and names, a relative path and file name, and quantity and price figures. VehiclePickUpLoadVo
 * keeps a list of these. All state sits in private fields behind plain accessors, with no checks
 * and no calculated values.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 出车任务配送商品vo
 */
@ApiModel(value = "VehicleDistributionProductVo", description = "出车任务配送商品vo")
public class VehicleDistributionProductVo extends TenantOpVo {

	private static final long serialVersionUID = -1848411092722561327L;

	/**
	 * The task, transfer-order and vehicle codes are set independently. Nothing here checks that
	 * they belong to the same trip.
	 */
	@ApiModelProperty("出车任务编号")
	private String vehicleTaskCode;

	@ApiModelProperty("调拨单编码（单据编码）")
	private String transferOrderCode;

	@ApiModelProperty("车辆编码")
	private String vehicleCode;

	/**
	 * Each code below has a matching name field. The two are stored separately, so a name is only
	 * as current as whatever copied it in alongside the code.
	 */
	@ApiModelProperty("商品编码")
	private String productCode;

	@ApiModelProperty("商品名称")
	private String productName;

	@ApiModelProperty("规格编号")
	private String productSpecificationCode;

	@ApiModelProperty("规格名称")
	private String productSpecificationName;

	@ApiModelProperty("条形码")
	private String barCode;

	@ApiModelProperty("品牌编码")
	private String brandCode;

	@ApiModelProperty("品牌名称")
	private String brandName;

	@ApiModelProperty("品类编码")
	private String categoryCode;

	@ApiModelProperty("品类名称")
	private String categoryName;

	@ApiModelProperty("单位编号")
	private String unitCode;

	@ApiModelProperty("单位名称")
	private String unitName;

	/**
	 * The path and the file name are kept apart. Nothing here joins them or adds a separator
	 * between them.
	 */
	@ApiModelProperty("相对路径")
	private String relativePath;

	@ApiModelProperty("文件名")
	private String fileName;

	/**
	 * The quantity and the remaining quantity are independent BigDecimals. Neither is derived from
	 * the other, and no rule such as remaining not exceeding quantity is enforced.
	 */
	@ApiModelProperty("数量")
	private BigDecimal quantity;

	@ApiModelProperty("剩余数量")
	private BigDecimal remainingQuantity;

	/**
	 * The subtotal is not computed from quantity and purchasePrice here, so it matches them only
	 * if the code filling this object sets it so. Compare amounts with compareTo, because equals
	 * also compares scale.
	 */
	@ApiModelProperty("参考采购价")
	private BigDecimal purchasePrice;

	@ApiModelProperty("小计金额")
	private BigDecimal subtotalAmount;

	public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}

	public String getTransferOrderCode() {
		return transferOrderCode;
	}

	public void setTransferOrderCode(String transferOrderCode) {
		this.transferOrderCode = transferOrderCode;
	}

	public String getVehicleCode() {
		return vehicleCode;
	}

	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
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

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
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
	 * Returns null if never set. Arithmetic on the result without a null check throws
	 * NullPointerException.
	 */
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getRemainingQuantity() {
		return remainingQuantity;
	}

	public void setRemainingQuantity(BigDecimal remainingQuantity) {
		this.remainingQuantity = remainingQuantity;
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

	public void setSubtotalAmount(BigDecimal subtotalAmount) {
		this.subtotalAmount = subtotalAmount;
	}
}
