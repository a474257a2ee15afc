/*
 * Collects the filter values a user enters on the paged return-order list page, so the query code
 * can read them through getters. Every field starts as null, and each setter stores its value
 * without checking it.
 */
package com.torvevio.empower.business.order.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 退货单信息
 */
@ApiModel(value = "ReturnInfoDto", description = "该DTO的用途是在退货单列表分页查询页面上，用于记录使用者输入的各种查询条件信息")
public class ReturnInfoDto {
  /**
   * Numeric codes listed in the annotation: 1 awaiting review, 2 awaiting receipt, 3 awaiting
   * payment, 4 completed. Being a boxed Integer, it can also stay null.
   */
  @ApiModelProperty("退货单状态：待审核1、待收货2、待付款3、已完成4")
  private Integer returnStatus;
  /**
   * Numeric codes listed in the annotation: 1 unpaid, 2 partly paid, 3 paid.
   */
  @ApiModelProperty("收款状态：未付款1、部分付款2、已付款3")
  private Integer paymentStatus;
  /**
   * Spring binds request text to this Date using the pattern "yyyy-MM-dd HH:mm:ss". Text in any
   * other shape fails conversion and produces a binding error instead of a value. The same pattern
   * applies to createTimeEnd.
   */
  @ApiModelProperty("创建时间(起始)")
  @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  private Date createTimeStart;
  @ApiModelProperty("创建时间(截止)")
  @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  private Date createTimeEnd;
  /**
   * Holds the raw text the user entered. Any fuzzy matching happens in whatever query reads this
   * field, not here.
   */
  @ApiModelProperty("退货业务编号（支持模糊）")
  private String returnCode;
  @ApiModelProperty("客户名称（支持模糊）")
  private String customerName;
  @ApiModelProperty("客户编号")
  private String customerCode;
  /**
   * Tenant identifier, kept beside the user's filters so it can be applied to the same query.
   */
  @ApiModelProperty("租户编号")
  private String tenantCode;

  public Integer getReturnStatus() {
    return returnStatus;
  }

  public void setReturnStatus(Integer returnStatus) {
    this.returnStatus = returnStatus;
  }

  public Integer getPaymentStatus() {
    return paymentStatus;
  }

  public void setPaymentStatus(Integer paymentStatus) {
    this.paymentStatus = paymentStatus;
  }

  public Date getCreateTimeStart() {
    return createTimeStart;
  }

  public void setCreateTimeStart(Date createTimeStart) {
    this.createTimeStart = createTimeStart;
  }

  public Date getCreateTimeEnd() {
    return createTimeEnd;
  }

  public void setCreateTimeEnd(Date createTimeEnd) {
    this.createTimeEnd = createTimeEnd;
  }

  public String getReturnCode() {
    return returnCode;
  }

  public void setReturnCode(String returnCode) {
    this.returnCode = returnCode;
  }

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public String getTenantCode() {
    return tenantCode;
  }

  public void setTenantCode(String tenantCode) {
    this.tenantCode = tenantCode;
  }

  public String getCustomerCode() {
    return customerCode;
  }

  public void setCustomerCode(String customerCode) {
    this.customerCode = customerCode;
  }
}
