/*
 * Carries the result of one order audit for display: the linked order, a status string, an audit
 * version, a reject reason and the node, each behind a plain getter and setter. Other fields come
 * from the inherited UuidOpVo, and nothing here validates or derives values.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "OrderAuditLogVo", description = "目前这个VO专门用于订单审核结果的显示")
public class OrderAuditLogVo extends UuidOpVo implements Serializable {

  private static final long serialVersionUID = -8110646741026434804L;

  @ApiModelProperty(name = "orderInfo", value = "关联的订单信息", required = true)
  private OrderInfoVo orderInfo;
  /**
   * Stored as free text; nothing here limits it to the DONE, BACK or CANCEL values the API docs
   * list, so callers must check it themselves.
   */
  @ApiModelProperty(name = "auditStatus", value = "审核状态：通过DONE，退回BACK，取消CANCEL", required = true)
  private String auditStatus;
  @ApiModelProperty(name = "auditVersion", value = "审核版本 当前默认: 1.0.0", required = true)
  private String auditVersion = "1.0.0";
  @ApiModelProperty(name = "rejectReason", value = "拒绝原因", required = true)
  private String rejectReason;
  @ApiModelProperty(name = "node", value = "所属节点")
  private String node;

  public OrderAuditLogVo() {
  }

  public OrderInfoVo getOrderInfo() {
    return orderInfo;
  }

  public void setOrderInfo(OrderInfoVo orderInfo) {
    this.orderInfo = orderInfo;
  }

  public String getAuditStatus() {
    return auditStatus;
  }

  public void setAuditStatus(String auditStatus) {
    this.auditStatus = auditStatus;
  }

  public String getAuditVersion() {
    return auditVersion;
  }

  public void setAuditVersion(String auditVersion) {
    this.auditVersion = auditVersion;
  }

  public String getRejectReason() {
    return rejectReason;
  }

  public void setRejectReason(String rejectReason) {
    this.rejectReason = rejectReason;
  }

  public String getNode() {
    return node;
  }

  public void setNode(String node) {
    this.node = node;
  }
}
