/*
 * Holds today's vehicle-sales figures: order total amount, order count, receipt total and average
 * price per customer. Every field starts at zero, so an empty day reads as 0 rather than null.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 今日车销统计VO
 */
@ApiModel(value = "CurdateStatisticsVo", description = "今日车销统计VO")
public class CurdateStatisticsVo implements Serializable{
    /**
     * Fixed so serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = -5608659625519855499L;
    /**
     * Defaults to BigDecimal.ZERO, but a setter can still put null back, so readers should not
     * assume non-null.
     */
    @ApiModelProperty(value = "今日车销订单总金额")
    BigDecimal vehicleOrderTotalAmount = BigDecimal.ZERO;
    /**
     * BigInteger lets a count from a query be passed straight in without narrowing.
     */
    @ApiModelProperty(value = "今日车销订单总数")
    BigInteger vehicleOrderTotalNum = BigInteger.ZERO;
    @ApiModelProperty(value = "今日车销收款总金额")
    BigDecimal receiptTotalAmount = BigDecimal.ZERO;
    /**
     * Stored as given; the class does not derive it from the amount and count above.
     */
    @ApiModelProperty(value = "今日车销客单价")
    BigDecimal customerUnitPrice = BigDecimal.ZERO;

    public BigDecimal getVehicleOrderTotalAmount() {
        return vehicleOrderTotalAmount;
    }

    public void setVehicleOrderTotalAmount(BigDecimal vehicleOrderTotalAmount) {
        this.vehicleOrderTotalAmount = vehicleOrderTotalAmount;
    }

    public BigInteger getVehicleOrderTotalNum() {
        return vehicleOrderTotalNum;
    }

    public void setVehicleOrderTotalNum(BigInteger vehicleOrderTotalNum) {
        this.vehicleOrderTotalNum = vehicleOrderTotalNum;
    }

    public BigDecimal getReceiptTotalAmount() {
        return receiptTotalAmount;
    }

    public void setReceiptTotalAmount(BigDecimal receiptTotalAmount) {
        this.receiptTotalAmount = receiptTotalAmount;
    }

    public BigDecimal getCustomerUnitPrice() {
        return customerUnitPrice;
    }

    public void setCustomerUnitPrice(BigDecimal customerUnitPrice) {
        this.customerUnitPrice = customerUnitPrice;
    }
}
