/*
 * Carries one product line of a vehicle-sales order on top of OrderProductVo. It adds tags, brand
 * and category details, reference and selling prices, order-quantity limits, a conversion ratio,
 * two purchase flags and a set of preferential items. The Swagger model text says it is used to
 * show products on the front end when an order is copied. Every field is a plain property: setters
 * store the given reference and getters return it unchanged, with no computing, validating or
 * defaulting, so any unset field reads as null.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.empower.business.order.vo.OrderProductVo;
import com.torvevio.empower.business.product.vo.ProductPreferentialItemVo;
import com.torvevio.empower.business.product.vo.ProductTagVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Set;

/**
 * Declares Serializable itself, so every non-transient field it adds must hold serializable values
 * when an instance is written out, or Java serialization throws NotSerializableException.
 */
@ApiModel(value = "VehicleSalesProductForCopyVo", description = "车销订单商品vo，专用于复制订单的商品信息，为前端做展示")
public class VehicleSalesProductForCopyVo extends OrderProductVo implements Serializable {
    /**
     * Fixed version id: keep it unchanged while the fields stay compatible, because a different
     * value makes previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5499594859194205836L;


    /**
     * Held as a Set, so tags that are equal under ProductTagVo's equals and hashCode collapse into
     * one entry, and iteration order depends on the set implementation the caller passes in.
     */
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
     * 参考采购价，千位数代表.000
     */
    @ApiModelProperty("参考采购价，千位数代表.000")
    private BigDecimal purchasePrice;
    /**
     * 销售单价，千位数代表.000
     */
    @ApiModelProperty("销售单价，千位数代表.000")
    private BigDecimal sellingPrice;

    /**
     * 起订量
     */
    @ApiModelProperty("起订量")
    private BigDecimal minimumOrderQuantity;

    /**
     * 限定量
     */
    @ApiModelProperty("限定量")
    private BigDecimal maximumOrderQuantity;

    /**
     * 换算比例
     */
    @ApiModelProperty("换算比例")
    private BigDecimal conversionRatio;
    /**
     * 允许购买
     */
    @ApiModelProperty("允许购买")
    private Boolean allowPurchase;
    /**
     * 默认购买
     */
    @ApiModelProperty("默认购买")
    private Boolean defaultPurchase;

    /**
     * Same Set rules as tags: entries equal under ProductPreferentialItemVo's equals and hashCode
     * are kept once.
     */
    @ApiModelProperty("活动标签")
    private Set<ProductPreferentialItemVo> productPreferentialItems;


    /**
     * With BigDecimal, equals also compares scale, so a ratio of 1 and one of 1.00 are unequal
     * while compareTo returns 0; compare ratios with compareTo.
     */
    public BigDecimal getConversionRatio() {
        return conversionRatio;
    }

    public void setConversionRatio(BigDecimal conversionRatio) {
        this.conversionRatio = conversionRatio;
    }

    /**
     * The Boolean wrapper can be null, which differs from false; unboxing a null flag in a
     * condition throws NullPointerException, so check for null first.
     */
    public Boolean getAllowPurchase() {
        return allowPurchase;
    }

    public void setAllowPurchase(Boolean allowPurchase) {
        this.allowPurchase = allowPurchase;
    }

    /**
     * The same null rule as allowPurchase applies to this flag.
     */
    public Boolean getDefaultPurchase() {
        return defaultPurchase;
    }

    public void setDefaultPurchase(Boolean defaultPurchase) {
        this.defaultPurchase = defaultPurchase;
    }

    public BigDecimal getMinimumOrderQuantity() {
        return minimumOrderQuantity;
    }

    public void setMinimumOrderQuantity(BigDecimal minimumOrderQuantity) {
        this.minimumOrderQuantity = minimumOrderQuantity;
    }

    /**
     * Nothing here enforces that the minimum is at most the maximum, or that either limit is
     * positive; any pair of values, including nulls, is stored.
     */
    public BigDecimal getMaximumOrderQuantity() {
        return maximumOrderQuantity;
    }

    public void setMaximumOrderQuantity(BigDecimal maximumOrderQuantity) {
        this.maximumOrderQuantity = maximumOrderQuantity;
    }

    /**
     * BigDecimal keeps exact decimal values, for example 12.345 is held without the rounding a
     * double would introduce.
     */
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

    /**
     * Returns the stored set itself, so adding to or removing from the result changes this
     * object's tags.
     */
    public Set<ProductTagVo> getTags() {
        return tags;
    }

    public void setTags(Set<ProductTagVo> tags) {
        this.tags = tags;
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public Set<ProductPreferentialItemVo> getProductPreferentialItems() {
        return productPreferentialItems;
    }

    public void setProductPreferentialItems(Set<ProductPreferentialItemVo> productPreferentialItems) {
        this.productPreferentialItems = productPreferentialItems;
    }
}
