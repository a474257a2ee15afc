/*
 * Carries one order submission from a caller to the order code: who the customer and salesperson
 * are, the order type and source, three monetary amounts, and nested sets of product lines,
 * attachments, logistics entries and rebate outcomes. Every getter and setter reads or writes its
 * field directly, with no validation, copying or derived values. A collection handed to a setter
 * is the same object a later getter returns. The amounts are not calculated here; each holds
 * whatever the caller supplied, or null.
 */
package com.torvevio.empower.business.order.dto;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Transient;

public class OrderInfoDto {
  @ApiModelProperty("客户编号")
  private String customerCode;
  /**
   * Defaults to 1, a normal order according to its annotation, when no caller sets it. Because it
   * is a boxed Integer, an explicit setOrderType(null) replaces the default with null.
   */
  @ApiModelProperty("订单类型：1、普通订单；2、车销订单")
  private Integer orderType = 1;
  @ApiModelProperty("订单来源")
  private String orderSource;
  @ApiModelProperty("业务员账户")
  private String saleAccount;
  @ApiModelProperty("业务员名称")
  private String saleName;
  @ApiModelProperty("关联单据,业务编号")
  private String relevanceCode;
  /**
   * BigDecimal keeps the decimal amount exact. This field, fare and orderSpecialPrice start as
   * null, so code that adds them together must check for null first.
   */
  @ApiModelProperty("商品总额")
  private BigDecimal productTotalPrice;
  @ApiModelProperty("运费金额")
  private BigDecimal fare;
  @ApiModelProperty("订单特批减价")
  private BigDecimal orderSpecialPrice;
  @ApiModelProperty("备注信息（非必填）")
  private String remark;
  /**
   * A Set decides duplicates by element equality. Whether two product lines merge into one
   * therefore depends on how OrderProductDto implements equals and hashCode.
   */
  @ApiModelProperty("订单商品清单")
  private Set<OrderProductDto> orderProducts;
  @ApiModelProperty("订单附件(非必填)")
  private Set<OrderFileDto> orderFiles;
  @ApiModelProperty("订单物流信息")
  private Set<OrderLogisticsInfoDto> logisticsInfo;
  @ApiModelProperty("订单提交时，同时被提交的返利活动设定结果")
  @Transient
  private Set<OrderInfoRebateResultDto> rebateResults;

  public String getCustomerCode() {
    return customerCode;
  }

  public void setCustomerCode(String customerCode) {
    this.customerCode = customerCode;
  }

  public Integer getOrderType() {
    return orderType;
  }

  public void setOrderType(Integer orderType) {
    this.orderType = orderType;
  }


  public String getRelevanceCode() {
    return relevanceCode;
  }

  public void setRelevanceCode(String relevanceCode) {
    this.relevanceCode = relevanceCode;
  }

  public BigDecimal getFare() {
    return fare;
  }

  public void setFare(BigDecimal fare) {
    this.fare = fare;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  /**
   * Returns the live set. Changing it changes this DTO's contents.
   */
  public Set<OrderProductDto> getOrderProducts() {
    return orderProducts;
  }

  public void setOrderProducts(Set<OrderProductDto> orderProducts) {
    this.orderProducts = orderProducts;
  }

  public Set<OrderFileDto> getOrderFiles() {
    return orderFiles;
  }

  public void setOrderFiles(Set<OrderFileDto> orderFiles) {
    this.orderFiles = orderFiles;
  }

  public String getOrderSource() {
    return orderSource;
  }

  public Set<OrderInfoRebateResultDto> getRebateResults() {
    return rebateResults;
  }

  public void setRebateResults(Set<OrderInfoRebateResultDto> rebateResults) {
    this.rebateResults = rebateResults;
  }

  public void setOrderSource(String orderSource) {
    this.orderSource = orderSource;
  }

  public BigDecimal getOrderSpecialPrice() {
    return orderSpecialPrice;
  }

  public void setOrderSpecialPrice(BigDecimal orderSpecialPrice) {
    this.orderSpecialPrice = orderSpecialPrice;
  }

  public Set<OrderLogisticsInfoDto> getLogisticsInfo() {
    return logisticsInfo;
  }

  public void setLogisticsInfo(Set<OrderLogisticsInfoDto> logisticsInfo) {
    this.logisticsInfo = logisticsInfo;
  }

  public BigDecimal getProductTotalPrice() {
    return productTotalPrice;
  }

  public void setProductTotalPrice(BigDecimal productTotalPrice) {
    this.productTotalPrice = productTotalPrice;
  }

  public String getSaleAccount() {
    return saleAccount;
  }

  public void setSaleAccount(String saleAccount) {
    this.saleAccount = saleAccount;
  }

  public String getSaleName() {
    return saleName;
  }

  public void setSaleName(String saleName) {
    this.saleName = saleName;
  }
}
