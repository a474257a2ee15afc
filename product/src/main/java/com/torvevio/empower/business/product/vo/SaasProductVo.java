/*
 * Carries what a bar code lookup in a SaaS product catalogue returns: the code itself and
 * plain-text names for the product, brand, specification and unit.
 */
package com.torvevio.empower.business.product.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;

/**
 * SaaS 平台商品库按条形码返回的商品信息。
 */
@ApiModel(value = "SaasProductVo", description = "SaaS商品")
public class SaasProductVo implements Serializable {

    /**
     * The class implements Serializable directly instead of extending a tenant base, so it carries
     * no tenant fields.
     */
    private static final long serialVersionUID = 3554290095729587870L;

    @ApiModelProperty("条形码")
    private String barCode;

    @ApiModelProperty("商品名称")
    private String productName;

    @ApiModelProperty("品牌名称")
    private String brandName;

    /**
     * This is a plain string, not a ProductSpecificationVo. The brand and the unit are likewise
     * names only, with no codes linking them to ProductBrandVo or ProductUnitVo.
     */
    @ApiModelProperty("规格")
    private String specification;

    @ApiModelProperty("单位名称")
    private String unitName;

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
