/*
 * JPA entity for table order_audit_info. Each row records one audit action taken on an order. Many
 * rows can point to one OrderInfo through the non-null order_id column, which is fetched lazily.
 * Each row stores the audit status, the audit version, the node where the action happened, and an
 * optional rejection reason. The audit version defaults to "1.0.0" when the object is built. The
 * node has no default, so a caller must set it before the entity is saved.
 */
package com.torvevio.empower.business.order.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 订单审核日志
 */
@ApiModel(value = "OrderAuditInfo", description = "订单审核信息")
@Entity
@Table(name = "`order_audit_info`")
@org.hibernate.annotations.Table(appliesTo = "`order_audit_info`", comment = "订单审核信息")
public class OrderAuditLog extends UuidOpEntity {
  private static final long serialVersionUID = -377610789202635340L;


  /** 订单 */
  @ManyToOne(fetch = FetchType.LAZY, targetEntity = OrderInfo.class)
  @JoinColumn(name = "order_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 订单编号 '")
  @SaturnColumn(description = "订单技术编号")
  private OrderInfo orderInfo;
  /** 审核状态： 通过 DONE，退回 BACK，取消 CANCEL */
  @Column(name = "audit_status", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '审核状态：通过DONE，退回BACK，取消CANCEL'")
  @SaturnColumn(description = "审核状态：通过DONE，退回BACK，取消CANCEL")
  @ApiModelProperty(name = "auditStatus", value = "审核状态：通过DONE，退回BACK，取消CANCEL", required = true)
  private String auditStatus;
  /** 审核版本 当前默认: 1.0.0 */
  @Column(name = "audit_version", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '审核版本 当前默认: 1.0.0'")
  @SaturnColumn(description = "审核版本 当前默认: 1.0.0")
  @ApiModelProperty(name = "auditVersion", value = "审核版本 当前默认: 1.0.0", required = true)
  private String auditVersion = "1.0.0";

  /** 拒绝原因*/
  @Column(name = "reject_reason", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '拒绝原因'")
  @SaturnColumn(description = "拒绝原因")
  @ApiModelProperty(name = "rejectReason", value = "拒绝原因", required = true)
  private String rejectReason;
  /** 订单审核时，当前审核节点*/
  @Column(name = "node", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '所属节点'")
  @SaturnColumn(description = "所属节点")
  @ApiModelProperty(name = "node", value = "所属节点")
  private String node;

  /**
   * node is a non-null column of up to 128 characters. Saving an entity whose node was never set
   * fails at insert.
   */
  public String getNode() {
    return node;
  }

  public void setNode(String node) {
    this.node = node;
  }

  /**
   * Returns a lazy association. Reading its fields after the persistence session has closed can
   * throw Hibernate's LazyInitializationException.
   */
  public OrderInfo getOrderInfo() {
    return orderInfo;
  }

  public void setOrderInfo(OrderInfo orderInfo) {
    this.orderInfo = orderInfo;
  }

  public String getAuditStatus() {
    return auditStatus;
  }

  /**
   * Stored as free text of up to 32 characters. Nothing in this class limits the value to DONE,
   * BACK or CANCEL.
   */
  public void setAuditStatus(String auditStatus) {
    this.auditStatus = auditStatus;
  }

  public String getAuditVersion() {
    return auditVersion;
  }

  /**
   * Replaces the "1.0.0" value set when the object was built. The column is non-null, so passing
   * null makes the insert fail.
   */
  public void setAuditVersion(String auditVersion) {
    this.auditVersion = auditVersion;
  }

  public String getRejectReason() {
    return rejectReason;
  }

  /**
   * Maps to a nullable column of up to 255 characters, so an audit can be saved without a reason.
   */
  public void setRejectReason(String rejectReason) {
    this.rejectReason = rejectReason;
  }
}
