/*
 * Describes one payment fee rate for an electronic account. It holds the fee item name and its
 * numeric code, who is charged, whether the rate is a percentage or a fixed amount, and two rate
 * values. It extends UuidVo and has only plain accessors.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.common.vo.UuidVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 电子账户支付费率
 *
 */
@ApiModel(value = "ElectronicAccountRateVo", description = "电子账户支付费率")
public class ElectronicAccountRateVo extends UuidVo {

  /**
   * A fixed id, so serialized instances stay compatible while the fields stay compatible.
   */
  private static final long serialVersionUID = -8013062945917138886L;

  @ApiModelProperty(value = "手续费项目")
  @SaturnColumn(description = "手续费项目")
  private String rateItem;

  /**
   * The numeric code sits next to the text name in rateItem; neither is checked against the other
   * here.
   */
  @ApiModelProperty(value = "手续费项目数字编号 参考枚举：ElectronicAccountRateType")
  @SaturnColumn(description = "手续费项目数字编号 参考枚举：ElectronicAccountRateType")
  private Integer rateItemNum;

  @ApiModelProperty(value = "收费对象 (1 全局 2 商户) 当为全局时，不存在电子账户外键")
  @SaturnColumn(description = "收费对象 (1 全局 2 商户) 当为全局时，不存在电子账户外键")
  private Integer chargeObject;

  /**
   * The code here decides how rate and cpcnRate are read: 1 means a percentage and 2 means a fixed
   * amount.
   */
  @ApiModelProperty(value = "费率类型  2 固定金额 1 百分比")
  @SaturnColumn(description = "费率类型  2 固定金额 1 百分比")
  private Integer rateType;

  /**
   * No scale is enforced on the BigDecimal, so whether it holds a percentage or a fixed amount
   * follows rateType.
   */
  @ApiModelProperty(value = "平台费率")
  @SaturnColumn(description = "平台费率")
  private BigDecimal rate;

  /**
   * Read the same way as rate, by rateType, but kept as a separate value.
   */
  @ApiModelProperty(value = "中金费率")
  @SaturnColumn(description = "中金费率")
  private BigDecimal cpcnRate;

  public String getRateItem() {
    return rateItem;
  }

  public void setRateItem(String rateItem) {
    this.rateItem = rateItem;
  }

  public Integer getRateItemNum() {
    return rateItemNum;
  }

  public void setRateItemNum(Integer rateItemNum) {
    this.rateItemNum = rateItemNum;
  }

  public Integer getChargeObject() {
    return chargeObject;
  }

  public void setChargeObject(Integer chargeObject) {
    this.chargeObject = chargeObject;
  }

  public Integer getRateType() {
    return rateType;
  }

  public void setRateType(Integer rateType) {
    this.rateType = rateType;
  }

  public BigDecimal getRate() {
    return rate;
  }

  public void setRate(BigDecimal rate) {
    this.rate = rate;
  }

  public BigDecimal getCpcnRate() {
    return cpcnRate;
  }

  public void setCpcnRate(BigDecimal cpcnRate) {
    this.cpcnRate = cpcnRate;
  }
}
