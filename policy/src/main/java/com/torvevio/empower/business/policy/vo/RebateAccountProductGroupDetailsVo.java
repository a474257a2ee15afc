/*
 * Holds per-specification totals of a product rebate account, prepared for front-end display:
 * product, specification and unit identity, a main image, and the used, available and total
 * quantities. It has no base class and does not implement Serializable. It consists only of
 * private fields with plain accessors, so every figure is computed elsewhere and copied in, and
 * nothing here keeps the three quantities consistent with each other.
 */
package com.torvevio.empower.business.policy.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 返利账户，实物返利账户明细，为前端显示准备的实物规格分组统计信息
 */
@ApiModel(value = "RebateAccountProductGroupDetailsVo", description = "返利账户，实物返利账户明细，为前端显示准备的实物规格分组统计信息")
public class RebateAccountProductGroupDetailsVo {

    @ApiModelProperty(value = "对应的返利账户")
    private String rebateAccountId;

    /**
     * The main image's path and file name are separate fields, and neither is derived from the
     * other here.
     */
    @ApiModelProperty(value = "主图路径")
    private String mainImagePath;

    @ApiModelProperty(value = "主图名称")
    private String mainImageName;

    @ApiModelProperty(value = "对应的商品编号")
    private String productCode;

    @ApiModelProperty(value = "对应的商品名称")
    private String productName;

    @ApiModelProperty(value = "对应的商品规格编号")
    private String productSpecificationCode;

    @ApiModelProperty(value = "对应的商品规格名称")
    private String productSpecificationName;

    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @ApiModelProperty(value = "单位名称")
    private String unitName;

    /**
     * Its annotation wording describes a single change, but in this summary it is the used part of
     * the total formula stated on totalNumber.
     */
    @ApiModelProperty(value = " 变更数量，整数，无论支出还是收入，都为正数")
    private Integer usedNumber;

    @ApiModelProperty(value = "当次明细变更后，可用余额情况（冗余信息）")
    private Integer availableNumber;

    /**
     * A BigDecimal while its two parts are Integer. Per the annotation, total = used + available,
     * so used 4 and available 6 give 10. The caller must compute and set it, because no setter
     * here updates it.
     */
    @ApiModelProperty(value = "累计实物返利数量=已用返利数量 + 可用返利数量")
    private BigDecimal totalNumber;

    public String getRebateAccountId() {
        return rebateAccountId;
    }

    public void setRebateAccountId(String rebateAccountId) {
        this.rebateAccountId = rebateAccountId;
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

    public Integer getUsedNumber() {
        return usedNumber;
    }

    public void setUsedNumber(Integer usedNumber) {
        this.usedNumber = usedNumber;
    }

    public Integer getAvailableNumber() {
        return availableNumber;
    }

    public void setAvailableNumber(Integer availableNumber) {
        this.availableNumber = availableNumber;
    }


    /**
     * Returned as stored. Compare it with compareTo, since BigDecimal.equals also compares scale
     * and treats 10 and 10.0 as different.
     */
    public BigDecimal getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(BigDecimal totalNumber) {
        this.totalNumber = totalNumber;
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

}
