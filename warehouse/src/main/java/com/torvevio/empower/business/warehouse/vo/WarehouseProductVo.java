/*
 * Describes one product's stock in a warehouse for API responses and transfer between layers. It
 * pairs descriptive product data (codes with their display names for product, specification,
 * brand, category and unit, plus the main image) with three stock quantities. All members are
 * independent fields with plain accessors: nothing derives one value from another or validates
 * input, and each field is null until set. It extends TenantOpVo and so also carries that base
 * class's fields.
 */
package com.torvevio.empower.business.warehouse.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 仓库商品库存vo
 */
@ApiModel(value = "WarehouseProductVo", description = "仓库商品库存vo")
public class WarehouseProductVo extends TenantOpVo {

    /**
     * Serialization version marker. If instances are serialized, altering it breaks reading forms
     * written before the change.
     */
    private static final long serialVersionUID = 6873520943311754190L;

    @ApiModelProperty(value = "商品编码")
    private String productCode;

    @ApiModelProperty(value = "商品名称")
    private String productName;

    /**
     * Stored independently of productCode, so a pairing that does not belong together is not
     * detected here.
     */
    @ApiModelProperty(value = "规格编码")
    private String productSpecificationCode;

    @ApiModelProperty(value = "规格名称")
    private String productSpecificationName;

    @ApiModelProperty(value = "品牌编码")
    private String brandCode;

    @ApiModelProperty(value = "品牌名称")
    private String brandName;

    @ApiModelProperty(value = "分类编码")
    private String categoryCode;

    @ApiModelProperty(value = "分类名称")
    private String categoryName;

    /**
     * Path and name of the main image are kept as two separate strings, and neither is checked
     * against the other.
     */
    @ApiModelProperty(value = "主图路径")
    private String mainImagePath;

    @ApiModelProperty(value = "主图名称")
    private String mainImageName;

    /**
     * Code and name are set separately, so the class cannot keep them consistent. The same holds
     * for brand and category.
     */
    @ApiModelProperty(value = "基本单位编码")
    private String unitCode;

    @ApiModelProperty(value = "基本单位名称")
    private String unitName;

    /**
     * BigDecimal allows fractional stock. Compare quantities with compareTo rather than equals,
     * because equals also compares scale: 2.0 and 2.00 are not equal under equals but compare as
     * 0.
     */
    @ApiModelProperty(value = "库存量")
    private BigDecimal inventory;

    @ApiModelProperty(value = "预占库存量")
    private BigDecimal preemptInventory;

    /**
     * No link exists between the three quantities. Setting inventory or preemptInventory leaves
     * usableInventory unchanged, so each must be set explicitly.
     */
    @ApiModelProperty(value = "可用库存量")
    private BigDecimal usableInventory;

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

    public BigDecimal getInventory() {
        return inventory;
    }

    public void setInventory(BigDecimal inventory) {
        this.inventory = inventory;
    }

    public BigDecimal getPreemptInventory() {
        return preemptInventory;
    }

    public void setPreemptInventory(BigDecimal preemptInventory) {
        this.preemptInventory = preemptInventory;
    }

    public BigDecimal getUsableInventory() {
        return usableInventory;
    }

    /**
     * Accepts null and negative values unchanged, because there is no range check.
     */
    public void setUsableInventory(BigDecimal usableInventory) {
        this.usableInventory = usableInventory;
    }

}
