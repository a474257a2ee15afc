/*
 * Links a supplier to one product specification it can supply. It holds a reference purchase
 * price, a shelf status and the full specification details nested as a ProductSpecificationVo.
 * Because the accessors only read or write fields, the product and specification codes held here
 * are never checked against the nested specification.
 */
package com.torvevio.empower.business.purchase.vo;

import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 供应商可采购商品Vo
 */
@ApiModel(value = "SupplierPurchaseProductVo", description = "供应商可采购商品Vo")
public class SupplierPurchaseProductVo extends TenantOpVo {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("供应商编码")
    private String supplierCode;

    @ApiModelProperty("商品编码")
    private String productCode;

    @ApiModelProperty("商品（规格）编码")
    private String productSpecificationCode;

    /**
     * The reference purchase price is carried as given; nothing in this class applies it to an
     * order line.
     */
    @ApiModelProperty("参考进货价")
    private BigDecimal referencePrice;

    /**
     * Per the API label, 1 means on shelf and 2 means off shelf; the Integer also accepts any
     * other value or null.
     */
    @ApiModelProperty("上架状态(1:上架,2:下架)")
    private Integer shelfStatus;

    @ApiModelProperty("商品规格信息")
    private ProductSpecificationVo productSpecification;

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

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

    public BigDecimal getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(BigDecimal referencePrice) {
        this.referencePrice = referencePrice;
    }

    public Integer getShelfStatus() {
        return shelfStatus;
    }

    public void setShelfStatus(Integer shelfStatus) {
        this.shelfStatus = shelfStatus;
    }

    /**
     * Returns the nested specification object itself, not a copy, so changes a caller makes to it
     * show up in this Vo.
     */
    public ProductSpecificationVo getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(ProductSpecificationVo productSpecification) {
        this.productSpecification = productSpecification;
    }
}
