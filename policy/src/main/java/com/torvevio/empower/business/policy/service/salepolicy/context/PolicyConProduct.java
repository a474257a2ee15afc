/*
 * Carries one cart line through policy execution: product and unit codes, the threshold type,
 * level and rule code it falls under, quantity, unit price and subtotal, special price, the gift
 * it earns and the base-unit-to-specification rate. All fields start null and are filled and read
 * through plain accessors; nothing here derives one field from another.
 */
package com.torvevio.empower.business.policy.service.salepolicy.context;

import java.math.BigDecimal;

/**
 * 单个商品在政策执行时的数据信息
 */
public class PolicyConProduct {

    /**
     * 商品规格码
     */
    private String productSpecificationCode;

    /**
     * 商品基本单位码
     */
    private String unitCode;

    /**
     * 门槛数量类型
     */
    private Integer thresholdType;

    /**
     * 门槛数量级别
     */
    private Integer threshold;

    /**
     * 门槛数量级别规则代码
     */
    private String relevanceCode;

    /**
     * 商品基本单位数量
     */
    private BigDecimal quantity;

    /**
     * 商品基本单位售价
     */
    private BigDecimal unitPrice;

    /**
     * 小计
     */
    private BigDecimal subtotalAmount;

    /**
     * 赠品商品规格代码
     */
    private String giftSpecificationCode;

    /**
     * 赠品商品基本单位代码
     */
    private String giftUnitCode;

    /**
     * 赠品商品数量
     */
    private Integer giftQuantity;

    /**
     * 特价
     */
    private BigDecimal specificPrice;

    /**
     * 基本单位与规格的比率
     */
    private Float unitRate;

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public Integer getThresholdType() {
        return thresholdType;
    }

    public void setThresholdType(Integer thresholdType) {
        this.thresholdType = thresholdType;
    }

    public Integer getThreshold() {
        return threshold;
    }

    /**
     * Threshold level and type are stored independently, and reading either gives null until it
     * has been set.
     */
    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public String getRelevanceCode() {
        return relevanceCode;
    }

    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Quantity is a BigDecimal, so fractional base units are allowed, while the gift quantity is a
     * whole Integer.
     */
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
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

    /**
     * Stored as given and not recomputed from quantity and unitPrice, so a caller that changes
     * either must set this again to keep them consistent.
     */
    public void setSubtotalAmount(BigDecimal subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
    }

    public String getGiftSpecificationCode() {
        return giftSpecificationCode;
    }

    public void setGiftSpecificationCode(String giftSpecificationCode) {
        this.giftSpecificationCode = giftSpecificationCode;
    }

    public String getGiftUnitCode() {
        return giftUnitCode;
    }

    public void setGiftUnitCode(String giftUnitCode) {
        this.giftUnitCode = giftUnitCode;
    }

    public Integer getGiftQuantity() {
        return giftQuantity;
    }

    public void setGiftQuantity(Integer giftQuantity) {
        this.giftQuantity = giftQuantity;
    }


    public BigDecimal getSpecificPrice() {
        return specificPrice;
    }

    /**
     * Kept apart from unitPrice, so setting it leaves unitPrice and the subtotal unchanged.
     */
    public void setSpecificPrice(BigDecimal specificPrice) {
        this.specificPrice = specificPrice;
    }

    public Float getUnitRate() {
        return unitRate;
    }

    /**
     * Float is a binary type, so a rate such as 0.1 is not held exactly.
     */
    public void setUnitRate(Float unitRate) {
        this.unitRate = unitRate;
    }

}
