/*
 * Describes one sales policy or discount for a product or specification: an identifying code and
 * name, display text, an optional special price and a validity window. It implements Serializable
 * directly and extends no base view, so it carries only its own eight instance fields. Every
 * accessor stores or returns the value as given, without checks.
 */
package com.torvevio.empower.business.product.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 商品或规格上可享受的一项优惠（销售政策）。
 */
@ApiModel(value = "ProductPreferentialItemVo", description = "商品优惠信息")
public class ProductPreferentialItemVo implements Serializable {

    private static final long serialVersionUID = 3609086331705052955L;

    @ApiModelProperty("政策编码")
    private String code;

    @ApiModelProperty("政策名称")
    private String name;

    @ApiModelProperty("标签")
    private String label;

    @ApiModelProperty("标记")
    private String tag;

    @ApiModelProperty("描述")
    private String description;

    /**
     * BigDecimal keeps the special price exact in decimal, so a value such as 19.90 is not rounded
     * as a double would round it. Null is accepted, and nothing checks the sign.
     */
    @ApiModelProperty("特价")
    private BigDecimal specificPrice;

    /**
     * The validity window is two independent Date fields. Nothing enforces that the start comes
     * before the end, and either may be null.
     */
    @ApiModelProperty("生效时间")
    private Date validStartTime;

    @ApiModelProperty("失效时间")
    private Date validEndTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getSpecificPrice() {
        return specificPrice;
    }

    public void setSpecificPrice(BigDecimal specificPrice) {
        this.specificPrice = specificPrice;
    }

    public Date getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(Date validStartTime) {
        this.validStartTime = validStartTime;
    }

    public Date getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(Date validEndTime) {
        this.validEndTime = validEndTime;
    }
}
