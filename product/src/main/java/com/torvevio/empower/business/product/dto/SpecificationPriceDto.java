/*
 * Describes one batch price change across a list of specifications. It names which price to
 * change, how to change it and by how much, and whether customer order prices follow. It has plain
 * fields and no logic.
 */
package com.torvevio.empower.business.product.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 批量调整一组规格的销售价或参考进货价。
 */
@ApiModel(value = "SpecificationPriceDto", description = "规格批量调价")
public class SpecificationPriceDto implements Serializable {

    private static final long serialVersionUID = -7733667566835051388L;

    @ApiModelProperty("规格ID集合")
    private List<String> spcificationId;

    @ApiModelProperty("价格类型（1：销售价，2：参考进货价）")
    private Integer priceType;

    @ApiModelProperty("调整方式（1：按金额增加，2：按比例增加，3：按金额减少，4：按比例减少）")
    private Integer adjustType;

    /**
     * For the ratio modes, per the annotation, this is a fraction. For example, 0.1 stands for ten
     * percent and 0.25 for twenty-five percent. For the amount modes it is a money amount.
     */
    @ApiModelProperty("调整值（按比例时为小数，如0.1表示10%）")
    private BigDecimal adjustMoney;

    /**
     * Being a Boolean wrapper, this can be null as well as true or false.
     */
    @ApiModelProperty("是否同步修改客户订货价")
    private Boolean updateCustomerPrice;

    public List<String> getSpcificationId() {
        return spcificationId;
    }

    public void setSpcificationId(List<String> spcificationId) {
        this.spcificationId = spcificationId;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public Integer getAdjustType() {
        return adjustType;
    }

    public void setAdjustType(Integer adjustType) {
        this.adjustType = adjustType;
    }

    public BigDecimal getAdjustMoney() {
        return adjustMoney;
    }

    public void setAdjustMoney(BigDecimal adjustMoney) {
        this.adjustMoney = adjustMoney;
    }

    public Boolean getUpdateCustomerPrice() {
        return updateCustomerPrice;
    }

    public void setUpdateCustomerPrice(Boolean updateCustomerPrice) {
        this.updateCustomerPrice = updateCustomerPrice;
    }
}
