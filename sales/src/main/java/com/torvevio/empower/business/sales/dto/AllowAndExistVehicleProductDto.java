/*
 * A serializable bean of query filters for a paged product lookup tied to a customer and a
 * vehicle. Most filters are Strings, and there is one Boolean gift flag. The class only stores
 * values: it does no validation, defaulting or parsing, so every rule about which fields must be
 * set lives with the code that reads it.
 */
package com.torvevio.empower.business.sales.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 该DTO的用途是在车销允销商品分页查询页面上，用于记录使用者输入的各种查询条件信息
 */
@ApiModel(value = "AllowAndExistVehicleProductDto", description = "该DTO的用途是在车销允销商品分页查询页面上，用于记录使用者输入的各种查询条件信息")
public class AllowAndExistVehicleProductDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable while the field set
     * stays compatible. Changing it makes those instances fail to deserialize.
     */
    private static final long serialVersionUID = -5661901613502962205L;

    /**
     * The model docs mark this as required, but nothing in the class enforces it; it stays null
     * until set.
     */
    @ApiModelProperty("客户编码(必填)")
    private String customerCode;

    /**
     * Also documented as required and likewise unchecked here.
     */
    @ApiModelProperty("车辆编码(必填)")
    private String vehicleCode;

    @ApiModelProperty("租户编码")
    private String tenantCode;

    @ApiModelProperty("客户允销商品规格编码")
    private String allowProductSpecifications;

    @ApiModelProperty("商品编码")
    private String productCode;

    @ApiModelProperty("商品名称")
    private String productName;

    @ApiModelProperty("上架状态")
    private String shelfStatus;

    @ApiModelProperty("品牌编码")
    private String brandCode;

    @ApiModelProperty("分类编码")
    private String categoryCode;

    @ApiModelProperty("分类快速编码")
    private String categoryFlatCode;

    /**
     * Both price bounds are Strings, so any numeric parsing or comparison happens where they are
     * consumed. An empty or non-numeric value such as "abc" passes through this class unchanged.
     */
    @ApiModelProperty("商品价格(左)")
    private String sellingPriceLeft;

    @ApiModelProperty("商品价格(右)")
    private String sellingPriceRight;

    @ApiModelProperty("标签")
    private String tagCode;

    /**
     * The Boolean wrapper allows three states: null for no filter, true and false.
     */
    @ApiModelProperty("是否赠品")
    private Boolean isGift;

    /**
     * Because the accessors are named getGift and setGift, bean-based binding sees this as the
     * property gift, not isGift.
     */
    public Boolean getGift() {
        return isGift;
    }

    public void setGift(Boolean gift) {
        isGift = gift;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getAllowProductSpecifications() {
        return allowProductSpecifications;
    }

    public void setAllowProductSpecifications(String allowProductSpecifications) {
        this.allowProductSpecifications = allowProductSpecifications;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getShelfStatus() {
        return shelfStatus;
    }

    public void setShelfStatus(String shelfStatus) {
        this.shelfStatus = shelfStatus;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryFlatCode() {
        return categoryFlatCode;
    }

    public void setCategoryFlatCode(String categoryFlatCode) {
        this.categoryFlatCode = categoryFlatCode;
    }

    public String getSellingPriceLeft() {
        return sellingPriceLeft;
    }

    public void setSellingPriceLeft(String sellingPriceLeft) {
        this.sellingPriceLeft = sellingPriceLeft;
    }

    public String getSellingPriceRight() {
        return sellingPriceRight;
    }

    public void setSellingPriceRight(String sellingPriceRight) {
        this.sellingPriceRight = sellingPriceRight;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
