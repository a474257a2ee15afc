/*
 * Plain carrier that pairs a customer code with the initial credit amount for that customer,
 * described through Swagger annotations.
 */
package com.torvevio.empower.business.payment.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * @description 客户信用dto
 */
@ApiModel("客户信用dto")
public class CustomerCreditDto {

    @ApiModelProperty("客户编号")
    private String customerCode;

    @ApiModelProperty("客户初始化信用额度,单位精确到厘")
    private BigDecimal initialAmount;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * The Swagger text says the amount is precise to the li, three decimal places, and BigDecimal
     * keeps that scale without binary rounding.
     */
    public BigDecimal getInitialAmount() {
        return initialAmount;
    }

    public void setInitialAmount(BigDecimal initialAmount) {
        this.initialAmount = initialAmount;
    }
}
