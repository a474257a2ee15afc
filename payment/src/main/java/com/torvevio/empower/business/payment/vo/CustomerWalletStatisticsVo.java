/*
 * Holds three totals for a customer wallet: the total balance and two amounts for yesterday. It
 * does no computing; each field stays null until a caller sets it, and the getters return whatever
 * was stored.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel
public class CustomerWalletStatisticsVo {

  /**
   * No scale or sign is enforced, so the BigDecimal keeps whatever precision the caller supplies.
   */
  @ApiModelProperty("总的余额")
  private BigDecimal totalBalance;

  @ApiModelProperty("昨天收款金额")
  private BigDecimal yesterdayReceiptAmount;

  @ApiModelProperty("昨天增加金额")
  private BigDecimal yesterdayRecoverAmount;

  public BigDecimal getTotalBalance() {
    return totalBalance;
  }

  public void setTotalBalance(BigDecimal totalBalance) {
    this.totalBalance = totalBalance;
  }

  public BigDecimal getYesterdayReceiptAmount() {
    return yesterdayReceiptAmount;
  }

  public void setYesterdayReceiptAmount(BigDecimal yesterdayReceiptAmount) {
    this.yesterdayReceiptAmount = yesterdayReceiptAmount;
  }

  public BigDecimal getYesterdayRecoverAmount() {
    return yesterdayRecoverAmount;
  }

  public void setYesterdayRecoverAmount(BigDecimal yesterdayRecoverAmount) {
    this.yesterdayRecoverAmount = yesterdayRecoverAmount;
  }
}
