/*
 * Holds one product's stock on a vehicle for API responses, carrying the tenant fields from
 * TenantVo. It gathers product, specification, brand, category and unit codes with their display
 * names, plus a file location, a barcode and several stock quantities and amounts. The class only
 * stores values set by its callers and computes none of them itself. The quantity and amount
 * fields use BigDecimal, so fractional units and money keep exact decimal values.
 */
package com.torvevio.empower.business.vehicle.vo;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 车辆库存vo
 */
@ApiModel(value = "VehicleProductStockVo", description = "车辆库存vo")
public class VehicleProductStockVo extends TenantVo {

	private static final long serialVersionUID = -4416981120893263530L;

	/**
	 * Which stock bucket the row belongs to: 1 delivery goods, 2 vehicle-sales goods, 3 non-sale
	 * goods. The three per-type usable fields further down use the same split.
	 */
	@ApiModelProperty("车载商品类型 1配送商品 2车销商品 3非销售商品")
	private Integer vehicleProductType;

	@ApiModelProperty("商品编码")
	private String productCode;

	@ApiModelProperty("商品名称")
	private String productName;

	/**
	 * Specification code is the finest product key here; the product code and the brand and
	 * category codes group above it.
	 */
	@ApiModelProperty("规格编码")
	private String productSpecificationCode;

	@ApiModelProperty("规格名称")
	private String productSpecificationName;

	@ApiModelProperty("品牌编码")
	private String brandCode;

	@ApiModelProperty("品牌名称")
	private String brandName;

	@ApiModelProperty("分类编码")
	private String categoryCode;

	@ApiModelProperty("分类名称")
	private String categoryName;

	/**
	 * Unit code and name describe the unit that the quantities below are counted in.
	 */
	@ApiModelProperty("单位编号")
	private String unitCode;

	@ApiModelProperty("单位名称")
	private String unitName;

	/**
	 * Relative path and file name together locate a stored file for the product; neither is
	 * checked or combined in this class.
	 */
	@ApiModelProperty("相对路径")
	private String relativePath;

	@ApiModelProperty("文件名")
	private String fileName;

	@ApiModelProperty("条形码")
	private String barCode;

	/**
	 * Total quantity held on the vehicle, stored exactly as given.
	 */
	@ApiModelProperty("库存量")
	private BigDecimal inventory;

	/**
	 * Quantity already reserved against the stock. This class does not subtract it from anything.
	 */
	@ApiModelProperty("预占库存量")
	private BigDecimal preemptInventory;

	/**
	 * Usable quantity as supplied by the caller; no relation to inventory or preemptInventory is
	 * enforced here.
	 */
	@ApiModelProperty("可用库存量")
	private BigDecimal usableInventory;

	/**
	 * Usable quantity for type 2 (vehicle-sales) goods.
	 */
	@ApiModelProperty("车销商品可用库存")
	private BigDecimal salesUsableInventory;

	/**
	 * Usable quantity for type 1 (delivery) goods.
	 */
	@ApiModelProperty("配送商品可用库存")
	private BigDecimal distributionUsableInventory;

	/**
	 * Usable quantity for type 3 (non-sale) goods.
	 */
	@ApiModelProperty("非销售商品可用库存")
	private BigDecimal notSaleUsableInventory;

	/**
	 * Reference purchase price per unit.
	 */
	@ApiModelProperty("参考采购价")
	private BigDecimal purchasePrice;

	/**
	 * Subtotal amount as set by the caller; no price-times-quantity calculation happens in this
	 * class.
	 */
	@ApiModelProperty("小计金额")
	private BigDecimal subtotalAmount;

	public Integer getVehicleProductType() {
		return vehicleProductType;
	}

	public void setVehicleProductType(Integer vehicleProductType) {
		this.vehicleProductType = vehicleProductType;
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

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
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

	public BigDecimal getSalesUsableInventory() {
		return salesUsableInventory;
	}

	public void setSalesUsableInventory(BigDecimal salesUsableInventory) {
		this.salesUsableInventory = salesUsableInventory;
	}

	public BigDecimal getDistributionUsableInventory() {
		return distributionUsableInventory;
	}

	public void setDistributionUsableInventory(BigDecimal distributionUsableInventory) {
		this.distributionUsableInventory = distributionUsableInventory;
	}

	public BigDecimal getNotSaleUsableInventory() {
		return notSaleUsableInventory;
	}

	public void setNotSaleUsableInventory(BigDecimal notSaleUsableInventory) {
		this.notSaleUsableInventory = notSaleUsableInventory;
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
