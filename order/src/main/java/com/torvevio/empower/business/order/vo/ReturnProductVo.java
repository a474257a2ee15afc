/*
 * Describes one product line of a return order: the product and its specification, barcode and
 * unit, the ordered and returned quantities, original and return unit prices, the line subtotal, a
 * gift type and a link to a related business document. It extends UuidOpVo and adds only plain
 * accessors, so nothing here computes or checks any value.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 退货商品清单
 */
@ApiModel(value = "ReturnProductVo", description = "退货商品清单")
public class ReturnProductVo extends UuidOpVo {

	private static final long serialVersionUID = -2033407849526383755L;
	@ApiModelProperty("商品（规格）编码")
	private String productSpecificationCode;
	@ApiModelProperty("商品（规格）名称")
	private String productSpecificationName;
	@ApiModelProperty("国际条码")
	private String internationalBarcode;

	@ApiModelProperty("单位")
	private String unitCode;
	/**
	 * The API docs give quantities three decimal places. The field has no initializer, so it is
	 * null rather than 0 until set.
	 */
	@ApiModelProperty(" 可能的订货数量：默认为0，千位数代表.000 ")
	private BigDecimal orderQuantity;
	@ApiModelProperty(" 退货数量：默认为0，千位数代表.000 ")
	private BigDecimal returnQuantity;
	@ApiModelProperty("退货商品单位名称")
	private String unitName;
	/**
	 * oldUnitPrice keeps the original price and unitPrice the price used for the return. Both are
	 * stored side by side and never compared here.
	 */
	@ApiModelProperty("原始商品单价 ")
	private BigDecimal oldUnitPrice;
	@ApiModelProperty("退货商品单价 ")
	private BigDecimal unitPrice;
	/**
	 * This value is not derived here. If a caller computes it from unitPrice 12.50 and
	 * returnQuantity 2.000, BigDecimal.multiply yields 25.00000 because the scales add (2 + 3 =
	 * 5). The setter stores that value as given, with no rounding.
	 */
	@ApiModelProperty("小计金额")
	private BigDecimal subtotalAmount;
	/**
	 * Gift type codes, per the API docs, are 0 regular product, 1 gift and 2 rebate product. The
	 * field is a boxed Integer, so null means unset, and other values are not rejected.
	 */
	@ApiModelProperty("赠品性质：0：本品；1：赠品：2：返利品")
	private Integer gift;

	@ApiModelProperty("商品编码")
	private String productCode;
	@ApiModelProperty("商品名称")
	private String productName;
	@ApiModelProperty("备注")
	private String remark;
	@ApiModelProperty("主图路径")
	private String mainImagePath;
	@ApiModelProperty("主图名称")
	private String mainImageName;

	/**
	 * Code of a related document such as a delivery note, kept as plain text with no lookup.
	 */
	@ApiModelProperty("关联的业务单据编码(如：发货单编码)")
	private String relevanceCode;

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

	public String getInternationalBarcode() {
		return internationalBarcode;
	}

	public void setInternationalBarcode(String internationalBarcode) {
		this.internationalBarcode = internationalBarcode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public BigDecimal getReturnQuantity() {
		return returnQuantity;
	}

	public void setReturnQuantity(BigDecimal returnQuantity) {
		this.returnQuantity = returnQuantity;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public BigDecimal getSubtotalAmount() {
		return subtotalAmount;
	}

	public void setSubtotalAmount(BigDecimal subtotalAmount) {
		this.subtotalAmount = subtotalAmount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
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

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public Integer getGift() {
		return gift;
	}

	public void setGift(Integer gift) {
		this.gift = gift;
	}

	public BigDecimal getOldUnitPrice() {
		return oldUnitPrice;
	}

	public void setOldUnitPrice(BigDecimal oldUnitPrice) {
		this.oldUnitPrice = oldUnitPrice;
	}

	public String getRelevanceCode() {
		return relevanceCode;
	}

	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

	public BigDecimal getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(BigDecimal orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

}
