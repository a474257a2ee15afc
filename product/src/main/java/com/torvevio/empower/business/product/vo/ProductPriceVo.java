/*
 * Carries a product's selling price together with the product it applies to. The product is
 * identified by code and optionally by a nested product object, with plain getters and setters and
 * no validation.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 商品价格Vo
 */
@ApiModel(value = "ProductPriceVo", description = "商品价格")
public class ProductPriceVo extends TenantOpVo {

    private static final long serialVersionUID = 2822899951135003074L;

    @ApiModelProperty(value = "商品编码")
    private String productCode;

    @ApiModelProperty("商品")
    private ProductVo product;

    /**
     * BigDecimal keeps the price as an exact decimal, so a value such as 0.10 does not pick up
     * binary floating-point rounding error.
     */
    @ApiModelProperty(value = "销售价")
    private BigDecimal sellingPrice;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public BigDecimal getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(BigDecimal sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public ProductVo getProduct() {
        return product;
    }

    public void setProduct(ProductVo product) {
        this.product = product;
    }
}
