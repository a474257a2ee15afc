/*
 * Describes one customer-specific price for a product. It records who the customer is (code, name,
 * level), which product and specification the price targets, and the per-unit order prices for
 * that specification. Product and specification are nested view objects, while the unit prices are
 * held as ProductPricingUnitSpecification entities. Customer category and sales area are TenantVo
 * references that stay null until their setters are called. Every accessor is a plain get or set.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.empower.business.product.entity.ProductPricingUnitSpecification;
import com.torvevio.platform.common.vo.TenantOpVo;
import com.torvevio.platform.common.vo.TenantVo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Set;

/**
 * 客户定价视图；客户类别和销售区域由客户模块按客户编码补充。
 */
@ApiModel(value = "ProductPricingVo", description = "商品客户定价")
public class ProductPricingVo extends TenantOpVo {

    private static final long serialVersionUID = 682175068321866700L;

    @ApiModelProperty("客户编码")
    private String customerCode;

    @ApiModelProperty("客户名称")
    private String customerName;

    @ApiModelProperty("客户级别")
    private String customerLevel;

    @ApiModelProperty("客户级别名称")
    private String levelName;

    /**
     * This is a boxed Boolean with three states: true, false, and null when never set. Unboxing it
     * into a boolean while it is null throws NullPointerException. Because the getter is
     * getIsCustomerCode, JavaBean tools see a property named isCustomerCode.
     */
    @ApiModelProperty("是客户编码")
    private Boolean isCustomerCode;

    @ApiModelProperty("商品")
    private ProductVo product;

    @ApiModelProperty("商品规格")
    private ProductSpecificationVo productSpecification;

    /**
     * Unlike the product and specification fields, these are entity objects rather than view
     * objects, so their shape follows the entity class.
     */
    @ApiModelProperty("规格单位订货价")
    private Set<ProductPricingUnitSpecification> productPricingUnitSpecifications;

    @ApiModelProperty("客户类别")
    private TenantVo customerCategory;

    @ApiModelProperty("销售区域")
    private TenantVo salesArea;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public Boolean getIsCustomerCode() {
        return isCustomerCode;
    }

    public void setIsCustomerCode(Boolean isCustomerCode) {
        this.isCustomerCode = isCustomerCode;
    }

    public ProductVo getProduct() {
        return product;
    }

    public void setProduct(ProductVo product) {
        this.product = product;
    }

    public ProductSpecificationVo getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(ProductSpecificationVo productSpecification) {
        this.productSpecification = productSpecification;
    }

    public Set<ProductPricingUnitSpecification> getProductPricingUnitSpecifications() {
        return productPricingUnitSpecifications;
    }

    public void setProductPricingUnitSpecifications(Set<ProductPricingUnitSpecification> productPricingUnitSpecifications) {
        this.productPricingUnitSpecifications = productPricingUnitSpecifications;
    }

    public TenantVo getCustomerCategory() {
        return customerCategory;
    }

    public void setCustomerCategory(TenantVo customerCategory) {
        this.customerCategory = customerCategory;
    }

    public TenantVo getSalesArea() {
        return salesArea;
    }

    public void setSalesArea(TenantVo salesArea) {
        this.salesArea = salesArea;
    }
}
