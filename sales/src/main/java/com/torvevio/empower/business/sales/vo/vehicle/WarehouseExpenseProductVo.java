/*
 * Describes one product line of a warehouse outbound document. It holds catalogue codes and names,
 * a unit price, a quantity, and a main-image path and file name. Unlike the vehicle product VOs,
 * it has no subtotal, no remaining quantity and no task or vehicle codes. The class implements
 * Serializable itself, and every field is a String or BigDecimal.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 出库单商品vo
 */
@ApiModel(value = "WarehouseExpenseProductVo", description = "出库单商品vo")
public class WarehouseExpenseProductVo implements Serializable {

	/**
	 * A fixed serialization version. Changing it makes instances written under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 5902818203474437063L;

	/**
	 * Each code below is paired with a name field. The two are stored separately and never
	 * cross-checked.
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
	 * The unit price and the quantity are stored as given. No line total is derived from them in
	 * this class, so any caller needing one computes it from these two.
	 */
	@ApiModelProperty("单价")
	private BigDecimal unitPrice;

	@ApiModelProperty("数量")
	private BigDecimal quantity;

	/**
	 * The image path and file name are separate fields. Nothing here joins them.
	 */
	@ApiModelProperty("主图路径")
	private String mainImagePath;

	@ApiModelProperty("主图文件名")
	private String mainImageName;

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

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * Returns null when unset. Multiplying by getUnitPrice() without null checks throws
	 * NullPointerException.
	 */
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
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
}
