/*
 * Carries one product line of a vehicle sales order as input data: product and specification codes
 * and names, barcode, unit code and name, quantity, reference purchase price, selling price and
 * subtotal. It implements Serializable directly instead of extending a tenant base type, so it has
 * no tenant or operation fields. Its accessors simply store and return values.
 */
package com.torvevio.empower.business.sales.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 车销订单商品dto
 */
@ApiModel(value = "VehicleSalesOrderProductDto", description = "车销订单商品dto")
public class VehicleSalesOrderProductDto implements Serializable {

	/**
	 * The explicit serialVersionUID keeps serialized instances readable across compatible changes;
	 * changing it breaks deserialization of previously written data.
	 */
	private static final long serialVersionUID = -3943521186870090186L;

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

	@ApiModelProperty("单位编号")
	private String unitCode;

	@ApiModelProperty("单位名称")
	private String unitName;

	@ApiModelProperty("数量")
	private BigDecimal quantity;

	/**
	 * Both the reference purchase price and the selling price travel with the line, and neither is
	 * checked against the other here.
	 */
	@ApiModelProperty("参考采购价")
	private BigDecimal purchasePrice;

	@ApiModelProperty("销售价")
	private BigDecimal sellingPrice;

	/**
	 * The subtotal is a stored value, not calculated from quantity and sellingPrice. A line of 3
	 * at 4.50 holds 13.50 only if the sender set it that way.
	 */
	@ApiModelProperty("小计金额")
	private BigDecimal subtotalAmount;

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

	public BigDecimal getSellingPrice() {
		return sellingPrice;
	}

	public void setSellingPrice(BigDecimal sellingPrice) {
		this.sellingPrice = sellingPrice;
	}

	public BigDecimal getSubtotalAmount() {
		return subtotalAmount;
	}

	public void setSubtotalAmount(BigDecimal subtotalAmount) {
		this.subtotalAmount = subtotalAmount;
	}
}
