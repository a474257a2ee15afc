/*
 * Holds three figures for an electronic account: the balance, yesterday's income and yesterday's
 * spending. It computes nothing; the fields are null until set, and the getters return them as
 * stored.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel
public class ElectronicAccountStatisticsVo {

  /**
   * The BigDecimal keeps whatever scale the caller sets; there is no rounding here.
   */
  @ApiModelProperty("余额")
  private BigDecimal balance;

  /**
   * Income and spending are kept as separate positive-meaning fields rather than one net figure.
   */
  @ApiModelProperty("昨天收入金额")
  private BigDecimal yesterdayReceiptAmount;

  @ApiModelProperty("昨天支出金额")
  private BigDecimal yesterdayPaymentAmount;

  public BigDecimal getBalance() {
    return balance;
  }

  public void setBalance(BigDecimal balance) {
    this.balance = balance;
  }

  public BigDecimal getYesterdayReceiptAmount() {
    return yesterdayReceiptAmount;
  }

  public void setYesterdayReceiptAmount(BigDecimal yesterdayReceiptAmount) {
    this.yesterdayReceiptAmount = yesterdayReceiptAmount;
  }

  public BigDecimal getYesterdayPaymentAmount() {
    return yesterdayPaymentAmount;
  }

  public void setYesterdayPaymentAmount(BigDecimal yesterdayPaymentAmount) {
    this.yesterdayPaymentAmount = yesterdayPaymentAmount;
  }
}
