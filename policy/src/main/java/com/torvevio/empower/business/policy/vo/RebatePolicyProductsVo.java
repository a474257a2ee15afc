/*
 * Describes one product specification in a rebate policy's product list, which the annotation
 * calls the policy's own products, for API output. It carries product and specification codes and
 * names, unit, main image, brand and category. It extends UuidVo and adds only private fields with
 * plain accessors, with no value derived or validated. Codes and their display names are therefore
 * copied in by the producer and can disagree if only one is updated.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "RebatePolicyProductsVo", description = "返利政策-返利商品-本品详情")
public class RebatePolicyProductsVo extends UuidVo {

    /**
     * Pins the serialization identity; change it only when previously serialized instances should
     * stop being readable.
     */
    private static final long serialVersionUID = 4992957146373602228L;

    @ApiModelProperty(value = "商品编码")
    private String productCode;

    @ApiModelProperty(value = "商品名称")
    private String productName;

    /**
     * The specification code and name sit beside productCode rather than replacing it, so one row
     * names both the product and its specification.
     */
    @ApiModelProperty(value = "商品（规格）编码")
    private String productSpecificationCode;

    @ApiModelProperty(value = "商品（规格）名称")
    private String productSpecificationName;

    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @ApiModelProperty(value = "单位名称")
    private String unitName;

    /**
     * The image path and file name are kept as separate fields, as in
     * RebateAccountProductGroupDetailsVo.
     */
    @ApiModelProperty(value = "主图路径")
    private String mainImagePath;

    @ApiModelProperty(value = "主图名称")
    private String mainImageName;

    @ApiModelProperty(value = "商品品牌编号")
    private String productBrandCode;

    @ApiModelProperty(value = "商品品牌名称 ")
    private String productBrandName;

    /**
     * Shares its name with the customer category field in RebateAccountVo but is annotated only as
     * a category code, so do not treat the two as the same value.
     */
    @ApiModelProperty(value = "分类编码")
    private String categoryCode;

    @ApiModelProperty(value = "分类编码名称")
    private String categoryName;

    /**
     * The accessors are not in field order; bean tools map them by name, so their order does not
     * matter.
     */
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSpecificationName() {
        return productSpecificationName;
    }

    public void setProductSpecificationName(String productSpecificationName) {
        this.productSpecificationName = productSpecificationName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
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
}
