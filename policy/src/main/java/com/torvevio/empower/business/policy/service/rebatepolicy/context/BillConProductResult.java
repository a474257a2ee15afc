/*
 * One product granted by an in-kind rebate: product, specification, unit and quantity. Its
 * equality uses all four fields, so two results are equal only when they name the same product,
 * specification and unit with an equal quantity, and hashCode follows the same fields so that sets
 * and map keys behave consistently.
 */
package com.torvevio.empower.business.policy.service.rebatepolicy.context;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * 实物返利的商品结果
 */
public class BillConProductResult {

    /**
     * 商品编号
     */
    private String productCode;

    /**
     * 商品规格编号
     */
    private String productSpecificationCode;

    /**
     * 单位编号
     */
    private String unitCode;

    /**
     * 返利数量
     */
    private BigDecimal quantity;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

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

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    /**
     * Uses instanceof, so an instance of a subclass can compare equal to an instance of this class
     * when all four fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BillConProductResult)) {
            return false;
        }
        BillConProductResult that = (BillConProductResult) o;
        // Quantity compares with BigDecimal.equals, which also checks scale, so the same product
        // with quantity 1 and with quantity 1.0 counts as two different results.
        return Objects.equals(productCode, that.productCode)
                && Objects.equals(productSpecificationCode, that.productSpecificationCode)
                && Objects.equals(unitCode, that.unitCode) && Objects.equals(quantity, that.quantity);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares; add or remove a field in both places
        // together, or equal objects may hash differently.
        return Objects.hash(productCode, productSpecificationCode, unitCode, quantity);
    }
}
