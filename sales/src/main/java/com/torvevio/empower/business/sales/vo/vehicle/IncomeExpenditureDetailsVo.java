/*
 * Holds one day's income and expenditure summary as amount-and-count pairs for orders, receipts
 * and payments, plus the number of ordering customers. Each field is set to zero when the object
 * is built, so a day with no activity reads as zeros. The class implements no interface and
 * extends nothing, and it only stores the values it is given.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 收支明细Vo
 */
@ApiModel(value = "收支明细Vo", description = "收支明细Vo")
public class IncomeExpenditureDetailsVo {

    /**
     * Amounts use BigDecimal to avoid floating-point rounding; the class does no arithmetic of its
     * own.
     */
    @ApiModelProperty(value = "今日订单总金额")
    private BigDecimal orderTotalAmount = BigDecimal.ZERO;

    @ApiModelProperty(value = "今日订单总数")
    private BigInteger orderTotalNum = BigInteger.ZERO;

    /**
     * Counted apart from orderTotalNum: one customer with three orders gives customerNum 1 and
     * orderTotalNum 3.
     */
    @ApiModelProperty(value = "今日下单客户数")
    private BigInteger customerNum = BigInteger.ZERO;

    /**
     * Paired with receiptNum; the two are set separately and nothing checks that they agree.
     */
    @ApiModelProperty(value = "今日收入金额")
    private BigDecimal receiptAmount = BigDecimal.ZERO;


    @ApiModelProperty(value = "今日收入笔数")
    private BigInteger receiptNum = BigInteger.ZERO;

    /**
     * Paired with paymentNum, in the same way as the receipt pair above.
     */
    @ApiModelProperty(value = "今日支付金额")
    private BigDecimal paymentAmount = BigDecimal.ZERO;

    @ApiModelProperty(value = "今日支付笔数")
    private BigInteger paymentNum = BigInteger.ZERO;

    /**
     * Getters return the stored object; a setter given null replaces the zero default.
     */
    public BigDecimal getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(BigDecimal orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public BigInteger getOrderTotalNum() {
        return orderTotalNum;
    }

    public void setOrderTotalNum(BigInteger orderTotalNum) {
        this.orderTotalNum = orderTotalNum;
    }

    public BigInteger getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(BigInteger customerNum) {
        this.customerNum = customerNum;
    }

    public BigDecimal getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(BigDecimal receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public BigInteger getReceiptNum() {
        return receiptNum;
    }

    public void setReceiptNum(BigInteger receiptNum) {
        this.receiptNum = receiptNum;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public BigInteger getPaymentNum() {
        return paymentNum;
    }

    public void setPaymentNum(BigInteger paymentNum) {
        this.paymentNum = paymentNum;
    }
}
