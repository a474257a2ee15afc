/*
 * Records the audit-node configuration that applied to an order: the linked order, a numeric
 * payment-order code, the node settings as one string and an audit version. All are exposed
 * through plain getters and setters, and nothing is validated or parsed here.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "OrderAuditSettingVo", description = "目前这个VO专门用于描述订单当时的审核节点配置信息")
public class OrderAuditSettingVo extends UuidOpVo implements Serializable {

  private static final long serialVersionUID = -9189442770121250418L;
  @ApiModelProperty(value = "付款先后状态：先付款1、后付款2")
  private OrderInfoVo orderInfo;
  /**
   * Boxed Integer, so it is null until set; the documented values 1 and 2 are not checked here.
   */
  @ApiModelProperty(value = "付款先后状态：先付款1、后付款2")
  private Integer payType;
  @ApiModelProperty(value = "订单审核节点信息配置")
  private String auditNodeSettings;

  /**
   * Starts as null, unlike OrderAuditLogVo, which presets 1.0.0, so the caller must set it.
   */
  @ApiModelProperty(name = "auditVersion", value = "审核版本 默认: 1.0.0", required = true)
  private String auditVersion;

  public OrderAuditSettingVo() {
  }

  public OrderInfoVo getOrderInfo() {
    return orderInfo;
  }

  public void setOrderInfo(OrderInfoVo orderInfo) {
    this.orderInfo = orderInfo;
  }

  public Integer getPayType() {
    return payType;
  }

  public void setPayType(Integer payType) {
    this.payType = payType;
  }

  public String getAuditNodeSettings() {
    return auditNodeSettings;
  }

  public void setAuditNodeSettings(String auditNodeSettings) {
    this.auditNodeSettings = auditNodeSettings;
  }

  public String getAuditVersion() {
    return auditVersion;
  }

  public void setAuditVersion(String auditVersion) {
    this.auditVersion = auditVersion;
  }
}
