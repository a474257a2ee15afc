/*
 * Describes one gift product during sale-policy calculation: specification code and name, display
 * name, unit code and name, quantity, unit price and subtotal. It is a plain holder with no
 * arithmetic of its own. The subtotal is stored as given and is not derived from quantity and unit
 * price.
 */
package com.torvevio.empower.business.policy.service.salepolicy.pojo;

import java.math.BigDecimal;

/**
 * 政策计算过程中的赠品信息
 */
public class GiftInfo {

    /**
     * 赠品商品规格编号
     */
    private String specificationCode;

    /**
     * 赠品商品规格名称
     */
    private String specificationName;

    /**
     * 赠品名称
     */
    private String name;

    /**
     * 赠品单位编号
     */
    private String unitCode;

    /**
     * 赠品单位名称
     */
    private String unitName;

    /**
     * 赠品数量
     */
    private Integer quantity;

    /**
     * 赠品单价
     */
    private BigDecimal unitPrice;

    /**
     * 赠品小计金额
     */
    private BigDecimal subtotalAmount;

    public String getSpecificationCode() {
        return specificationCode;
    }

    public void setSpecificationCode(String specificationCode) {
        this.specificationCode = specificationCode;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * Stored exactly as given, with no scale or sign applied.
     */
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
}
