/*
 * Carries one product line of a delivery note between layers and to API clients: what the product
 * is (code, name, main image path and file name, specification, unit, barcode), the ordered and
 * delivered quantities, the unit price and subtotal, a remark, the gift nature and a related
 * document code. It only holds values through getters and setters. Nothing here computes the
 * subtotal or checks the quantities, so callers must fill every field consistently. The uuid and
 * operation fields come from UuidOpVo.
 */
package com.torvevio.empower.business.distribution.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 发货单商品vo
 */
@ApiModel(value = "DeliverProductVo", description = "发货单商品vo")
public class DeliverProductVo extends UuidOpVo {

	/**
	 * Fixed serial version, so serialized instances stay compatible as long as the fields still
	 * match; change it only when a field change breaks that.
	 */
	private static final long serialVersionUID = 2457618390123504871L;

	@ApiModelProperty("商品编码")
	private String productCode;

	@ApiModelProperty("商品名称")
	private String productName;

	@ApiModelProperty("主图相对路径")
	private String relativePath;

	@ApiModelProperty("主图文件名")
	private String fileName;

	@ApiModelProperty("规格编号")
	private String productSpecificationCode;

	@ApiModelProperty("规格名称")
	private String productSpecificationName;

	@ApiModelProperty("单位编号")
	private String unitCode;

	@ApiModelProperty("单位名称")
	private String unitName;

	@ApiModelProperty("条形码")
	private String barCode;

	/**
	 * Ordered and delivered quantities are kept apart so a line can record shipping less or more
	 * than was ordered. BigDecimal also allows fractional units such as 2.5.
	 */
	@ApiModelProperty("订货数量")
	private BigDecimal orderQuantity;

	@ApiModelProperty("发货数量")
	private BigDecimal deliverQuantity;

	@ApiModelProperty("单价")
	private BigDecimal unitPrice;

	/**
	 * Taken as given and not derived here from unit price and quantity, so a caller that changes
	 * either one must reset this value too.
	 */
	@ApiModelProperty("小计金额")
	private BigDecimal subtotalAmount;

	@ApiModelProperty("备注")
	private String remark;

	/**
	 * Gift nature codes are 0 for the product itself, 1 for a free gift and 2 for a rebate
	 * product. The field is a nullable Integer, and no value is enforced here.
	 */
	@ApiModelProperty("赠品性质：0：本品；1：赠品：2：返利品")
	private Integer gift;

	/**
	 * Free-text code of the document this line relates to; it is not checked or resolved here.
	 */
	@ApiModelProperty("关联单据编号")
	private String relevanceCode;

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

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public BigDecimal getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(BigDecimal orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public BigDecimal getDeliverQuantity() {
		return deliverQuantity;
	}

	public void setDeliverQuantity(BigDecimal deliverQuantity) {
		this.deliverQuantity = deliverQuantity;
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

	public Integer getGift() {
		return gift;
	}

	public void setGift(Integer gift) {
		this.gift = gift;
	}

	public String getRelevanceCode() {
		return relevanceCode;
	}

	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}
}
