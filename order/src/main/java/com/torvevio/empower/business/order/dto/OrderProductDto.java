/*
 * Serves two roles for order product lines. When an order is submitted, it carries each line's
 * specification, barcode, unit, quantity, unit price, subtotal and gift flag. When order products
 * are queried, the fields annotated as query conditions (order, tenant, product, brand and
 * category) carry the filter values. It holds no logic: every field starts null and nothing here
 * validates or derives any value.
 */
package com.torvevio.empower.business.order.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 订单商品清单（订单提交时的商品明细，以及订单商品的查询条件）
 */
@ApiModel(value = "OrderProductDto", description = "订单商品清单")
public class OrderProductDto {

    /**
     * Identifies the exact product specification on the line. The productCode field further down
     * is the broader product code and is annotated only as a query condition.
     */
    @ApiModelProperty("商品（规格）编码")
    private String productSpecificationCode;

    @ApiModelProperty("商品（规格）名称")
    private String productSpecificationName;

    /**
     * Kept as a plain string; nothing here checks its format or length.
     */
    @ApiModelProperty("国际条码")
    private String internationalBarcode;

    /**
     * The unit code pairs with unitName below; both are stored as given, with no lookup between
     * them.
     */
    @ApiModelProperty("单位")
    private String unitCode;

    @ApiModelProperty("单位名称")
    private String unitName;

    /**
     * Quantity, unit price and subtotal are BigDecimal so that amounts stay exact. The subtotal is
     * stored as set and is not computed from quantity times unit price anywhere in this class.
     */
    @ApiModelProperty("订货数量")
    private BigDecimal orderQuantity;

    @ApiModelProperty("订单商品单价")
    private BigDecimal unitPrice;

    @ApiModelProperty("小计金额")
    private BigDecimal subtotalAmount;

    /**
     * The annotation gives 0 for the ordered product itself, 1 for a gift and 2 for a rebate
     * product. The field is a boxed Integer, so it is null when unset.
     */
    @ApiModelProperty("赠品性质：0：本品；1：赠品：2：返利品")
    private Integer gift;

    /**
     * From here to the end of the field list, every field is annotated as a query condition and
     * supplies filter values rather than describing a submitted line.
     */
    @ApiModelProperty("订单编号（查询条件）")
    private String orderCode;

    @ApiModelProperty("租户编号（查询条件）")
    private String tenantCode;

    @ApiModelProperty("商品编码（查询条件）")
    private String productCode;

    @ApiModelProperty("商品名称（查询条件）")
    private String productName;

    /**
     * Brand and category each come as a code field and a name field, and the annotations mark all
     * four as query conditions.
     */
    @ApiModelProperty("品牌编码（查询条件）")
    private String productBrandCode;

    @ApiModelProperty("品牌名称（查询条件）")
    private String productBrandName;

    @ApiModelProperty("分类编码（查询条件）")
    private String productCategoryCode;

    @ApiModelProperty("分类名称（查询条件）")
    private String productCategoryName;

    /**
     * The accessors below read or write their field directly, with no copying, defaulting or
     * validation.
     */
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

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public BigDecimal getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(BigDecimal orderQuantity) {
        this.orderQuantity = orderQuantity;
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

    public Integer getGift() {
        return gift;
    }

    public void setGift(Integer gift) {
        this.gift = gift;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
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

    public String getProductBrandCode() {
        return productBrandCode;
    }

    public void setProductBrandCode(String productBrandCode) {
        this.productBrandCode = productBrandCode;
    }

    public String getProductBrandName() {
        return productBrandName;
    }

    public void setProductBrandName(String productBrandName) {
        this.productBrandName = productBrandName;
    }

    public String getProductCategoryCode() {
        return productCategoryCode;
    }

    public void setProductCategoryCode(String productCategoryCode) {
        this.productCategoryCode = productCategoryCode;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

}
