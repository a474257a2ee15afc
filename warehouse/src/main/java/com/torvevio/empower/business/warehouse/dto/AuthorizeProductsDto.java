/*
 * Describes one product line of an approval request: the specification and unit it refers to, a
 * reference price and quantity as BigDecimal, a remark, two integer classification codes and a
 * detail-level business reference. Instances are plain mutable beans with identity equality, which
 * matters because AuthorizeDto holds them in a Set.
 */
package com.torvevio.empower.business.warehouse.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

@ApiModel(value = "AuthorizeProductsDto", description = "核准商品清单")
public class AuthorizeProductsDto implements Serializable {

    private static final long serialVersionUID = 1516391002997518317L;

    @ApiModelProperty(value = "规格编号")
    private String productSpecificationCode;

    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @ApiModelProperty(value = "单位名称，非必填")
    private String unitName;

    /**
     * Price and quantity are kept as exact BigDecimal values, but nothing here multiplies them or
     * fixes a scale, so a line amount such as 12.50 × 3 = 37.50 is not computed in this class.
     */
    @ApiModelProperty(value = "参考进货价")
    private BigDecimal price;

    @ApiModelProperty(value = "入库数量")
    private BigDecimal quantity;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Documented values are 1 normal purchase, 2 gift and 3 other; as a nullable Integer with no
     * range check, null or any other number is stored unchanged.
     */
    @ApiModelProperty(value = "购买类型，1：正常购买 2：赠品 3：其他")
    private Integer type;

    /**
     * This is a second classification, separate from type, documented as 0 main product, 1 gift
     * and 2 rebate item; it has the same lack of checks.
     */
    @ApiModelProperty(value = "0：本品 1：赠品 2：返利品")
    private Integer gift;

    @ApiModelProperty(value = "关联单据,业务编号")
    private String relevanceDetailCode;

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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRelevanceDetailCode() {
        return relevanceDetailCode;
    }

    public void setRelevanceDetailCode(String relevanceDetailCode) {
        this.relevanceDetailCode = relevanceDetailCode;
    }

    public Integer getGift() {
        return gift;
    }

    public void setGift(Integer gift) {
        this.gift = gift;
    }

}
