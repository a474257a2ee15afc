/*
 * Carries one row of customer funds data: an associated document code, an amount, type and
 * business type codes, a creation time and a funds channel code. It holds values only, with
 * accessors and no logic, and it is marked for both the Saturn engine and Swagger.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 客户资金数据Vo
 */
@SaturnEntity(name = "客户资金数据Vo", description = "客户资金数据Vo")
@ApiModel(value = "客户资金数据Vo", description = "客户资金数据Vo")
public class CustomerFundsBillVo implements Serializable {

  /**
   * A fixed id, so serialized instances stay compatible across builds while the fields stay
   * compatible.
   */
  private static final long serialVersionUID = 8798788483790288041L;

  @SaturnColumn(description = "关联单据编号")
  @ApiModelProperty(value = "关联单据编号")

  private String associatedCode;

  @SaturnColumn(description = "金额")
  @ApiModelProperty(value = "金额")

  private BigDecimal amount;

  /**
   * Stored as a raw Integer; this class checks no range, so the meaning of the codes comes from
   * the annotation text and the caller.
   */
  @SaturnColumn(description = "类型 应收:1,应付:2")
  @ApiModelProperty(value = "类型 应收:1,应付:2")

  private Integer type;

  /**
   * Like type, this holds any Integer that is set, with no validation here.
   */
  @SaturnColumn(description = "业务类型 1、订单收款 2、订单退款 3、其他付款 4、其他付款")
  @ApiModelProperty(value = "业务类型 1、订单收款 2、订单退款 3、其他付款 4、其他付款")

  private Integer businessType;

  @SaturnColumn(description = "创建时间")
  @ApiModelProperty(value = "创建时间")

  private Date createTime;

  /**
   * Holds the channel code as a plain Integer. No mapping or range check is done in this class.
   */
  @SaturnColumn(description = "资金渠道 支付宝:1、微信小程序支付:2、聚合支付:3、现金支付:4、 银行转账:5、 信用支付:6")
  @ApiModelProperty(value = "资金渠道 支付宝:1、微信小程序支付:2、银联支付:3、聚合支付:4、 银行转账:5、 信用支付:6")

  private Integer fundsChannel;

  /**
   * Every accessor below reads or writes its field directly, with no copying or checks.
   */
  public String getAssociatedCode() {
    return associatedCode;
  }

  public void setAssociatedCode(String associatedCode) {
    this.associatedCode = associatedCode;
  }

  public BigDecimal getAmount() {
    return amount;
  }

  public void setAmount(BigDecimal amount) {
    this.amount = amount;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public Integer getBusinessType() {
    return businessType;
  }

  public void setBusinessType(Integer businessType) {
    this.businessType = businessType;
  }

  public Date getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Date createTime) {
    this.createTime = createTime;
  }

  public Integer getFundsChannel() {
    return fundsChannel;
  }

  public void setFundsChannel(Integer fundsChannel) {
    this.fundsChannel = fundsChannel;
  }
  
}
