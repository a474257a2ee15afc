/*
 * Represents one product line of an outbound stock document as exposed through the
 * Swagger-annotated API. It carries a link to the originating order line, descriptive product data
 * (image, codes, names, barcode, unit, category, brand), and the price and quantities involved.
 * The class is a passive holder: accessors read and overwrite fields directly, nothing is computed
 * or validated, and every field is null until set. It extends UuidVo and so inherits that base
 * class's fields.
 */
package com.torvevio.empower.business.warehouse.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 出库单明细商品vo
 */
@ApiModel(value = "WarehouseProductsExpenseProductVo", description = "出库单明细商品vo")
public class WarehouseProductsExpenseProductVo extends UuidVo {

    /**
     * Version marker for Java serialization. Changing it makes previously serialized instances of
     * this class fail to load if it is serialized.
     */
    private static final long serialVersionUID = -1904455723661280379L;

    /**
     * Ties this outbound line back to a product detail line of an order. It is held only as an id
     * string, and its existence is not checked here.
     */
    @ApiModelProperty(value = "订单商品明细ID")
    private String orderProductId;

    @ApiModelProperty(value = "主图路径")
    private String mainImagePath;

    @ApiModelProperty(value = "主图名称")
    private String mainImageName;

    @ApiModelProperty(value = "商品编码")
    private String productCode;

    @ApiModelProperty(value = "商品名称")
    private String productName;

    @ApiModelProperty(value = "规格编号")
    private String productSpecificationCode;

    @ApiModelProperty(value = "规格名称")
    private String productSpecificationName;

    /**
     * Stored as free text alongside the product and specification codes, with no format check.
     */
    @ApiModelProperty(value = "条形码")
    private String barCode;

    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @ApiModelProperty(value = "单位名称")
    private String unitName;

    /**
     * No line total is stored. A caller computing one with BigDecimal.multiply gets a scale that
     * is the sum of both scales, e.g. 2.50 × 4 = 10.00.
     */
    @ApiModelProperty(value = "单价")
    private BigDecimal unitPrice;

    /**
     * Held separately from quantity. Nothing here requires the outbound quantity to stay at or
     * below the ordered quantity: 5 ordered with 8 shipped is accepted.
     */
    @ApiModelProperty(value = "订单数量")
    private BigDecimal orderQuantity;

    @ApiModelProperty(value = "出库数量")
    private BigDecimal quantity;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Category and brand codes are kept beside their display names, and the class does nothing to
     * keep each pair in step.
     */
    @ApiModelProperty(value = "分类编码")
    private String categoryCode;

    @ApiModelProperty(value = "分类名称")
    private String categoryName;

    @ApiModelProperty(value = "品牌编码")
    private String brandCode;

    @ApiModelProperty(value = "品牌名称")
    private String brandName;

    public String getOrderProductId() {
        return orderProductId;
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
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

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(BigDecimal orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Stores the value as given, including null, zero or negative amounts.
     */
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

}
