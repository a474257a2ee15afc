/*
 * Carries one product line of a stock count between the API and its callers, with swagger
 * annotations describing each field for API docs. It pairs the recorded stock level with the
 * counted quantity and records the difference and its direction; nothing here computes or checks
 * those figures, so whoever fills the VO must keep them consistent. Every accessor returns or
 * replaces the field as is, null included.
 */
package com.torvevio.empower.business.warehouse.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 库存盘点商品vo
 */
@ApiModel(value = "WarehouseInventoryProductVo", description = "库存盘点商品vo")
public class WarehouseInventoryProductVo {

    /**
     * Image path and name are kept as separate strings; nothing joins them here.
     */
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

    @ApiModelProperty(value = "条形码")
    private String barCode;

    /**
     * Unit code and unit name describe the same unit but are set independently, so callers must
     * keep the pair matching.
     */
    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @ApiModelProperty(value = "单位名称")
    private String unitName;

    /**
     * A reference price per unit, not a total; its scale is whatever the caller supplies.
     */
    @ApiModelProperty(value = "参考货价")
    private BigDecimal unitPrice;

    /**
     * Stock on record, set against quantity, the amount actually counted.
     */
    @ApiModelProperty(value = "库存量")
    private BigDecimal inventory;

    @ApiModelProperty(value = "盘点数量")
    private BigDecimal quantity;

    /**
     * The gap between counted and recorded stock, stored as given; its sign convention is not
     * fixed by this class, so read it together with differenceType.
     */
    @ApiModelProperty(value = "差异数量")
    private BigDecimal differenceQuantity;

    /**
     * Direction of the difference: 1 means a count surplus and 2 a count loss, per the annotation;
     * other values are not rejected.
     */
    @ApiModelProperty(value = "差异类型 1盘盈 2盘亏")
    private Integer differenceType;

    @ApiModelProperty(value = "备注")
    private String remark;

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

    public BigDecimal getInventory() {
        return inventory;
    }

    public void setInventory(BigDecimal inventory) {
        this.inventory = inventory;
    }

    /**
     * Returns the counted quantity, not the stock level, which getInventory returns.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getDifferenceQuantity() {
        return differenceQuantity;
    }

    public void setDifferenceQuantity(BigDecimal differenceQuantity) {
        this.differenceQuantity = differenceQuantity;
    }

    public Integer getDifferenceType() {
        return differenceType;
    }

    public void setDifferenceType(Integer differenceType) {
        this.differenceType = differenceType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
