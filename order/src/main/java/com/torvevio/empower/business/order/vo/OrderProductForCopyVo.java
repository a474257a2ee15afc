/*
 * Extends the order product view with catalogue data for products shown when an order is copied:
 * tags, brand and category, reference prices, quantity limits, promotion items and a conversion
 * ratio. Like its parent, it is a mutable bean with no logic. The brand and category accessor
 * pairs override the parent's methods and read and write this class's own fields.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.empower.business.product.vo.ProductPreferentialItemVo;
import com.torvevio.empower.business.product.vo.ProductTagVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Set;

@ApiModel(value = "OrderProductForCopyVo", description = "订单商品vo，专用于复制订单的商品信息，为前端做展示(前端强烈要求这样)")
public class OrderProductForCopyVo extends OrderProductVo implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException. Serializing also needs the elements held in tags and
	 * productPreferentialItems to be serializable.
	 */
	private static final long serialVersionUID = 549959485919421136L;


	@ApiModelProperty("标签")
	private Set<ProductTagVo> tags;

	@ApiModelProperty("品牌编码")
	private String brandCode;
	@ApiModelProperty("品牌名称")
	private String brandName;
	@ApiModelProperty("分类名称")
	private String categoryName;
	@ApiModelProperty("分类编码")
	private String categoryCode;

	/**
	 * Both prices are stored as given; sellingPrice is not derived from purchasePrice.
	 */
	@ApiModelProperty("参考采购价，千位数代表.000")
	private BigDecimal purchasePrice;

	@ApiModelProperty("销售单价，千位数代表.000")
	private BigDecimal sellingPrice;

	/**
	 * The minimum and maximum are held independently, and nothing checks that the minimum is at
	 * most the maximum.
	 */
	@ApiModelProperty("起订量")
	private BigDecimal minimumOrderQuantity;

	@ApiModelProperty("限定量")
	private BigDecimal maximumOrderQuantity;

	@ApiModelProperty("活动标签")
	private Set<ProductPreferentialItemVo> productPreferentialItems;

	/**
	 * Stored only; no unit conversion is applied in this class.
	 */
	@ApiModelProperty("换算比例")
	private BigDecimal conversionRatio;

	public BigDecimal getConversionRatio() {
		return conversionRatio;
	}

	public void setConversionRatio(BigDecimal conversionRatio) {
		this.conversionRatio = conversionRatio;
	}

	public Set<ProductTagVo> getTags() {
		return tags;
	}

	public void setTags(Set<ProductTagVo> tags) {
		this.tags = tags;
	}

	/**
	 * Because these methods override the parent's, a call through an OrderProductVo reference
	 * reads this field, and any state the parent keeps for it is neither read nor updated here.
	 */
	@Override
	public String getBrandCode() {
		return brandCode;
	}

	@Override
	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	@Override
	public String getBrandName() {
		return brandName;
	}

	@Override
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	@Override
	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	@Override
	public String getCategoryCode() {
		return categoryCode;
	}

	@Override
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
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

	public BigDecimal getMinimumOrderQuantity() {
		return minimumOrderQuantity;
	}

	public void setMinimumOrderQuantity(BigDecimal minimumOrderQuantity) {
		this.minimumOrderQuantity = minimumOrderQuantity;
	}

	public BigDecimal getMaximumOrderQuantity() {
		return maximumOrderQuantity;
	}

	public void setMaximumOrderQuantity(BigDecimal maximumOrderQuantity) {
		this.maximumOrderQuantity = maximumOrderQuantity;
	}

	public Set<ProductPreferentialItemVo> getProductPreferentialItems() {
		return productPreferentialItems;
	}

	public void setProductPreferentialItems(Set<ProductPreferentialItemVo> productPreferentialItems) {
		this.productPreferentialItems = productPreferentialItems;
	}

}
