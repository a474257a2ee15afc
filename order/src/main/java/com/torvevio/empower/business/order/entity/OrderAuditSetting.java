/*
 * JPA entity for table order_audit_setting. It links an order through a non-null, lazily fetched
 * order_id to an optional text column holding the order's audit-node configuration, plus an audit
 * version. Unlike OrderAuditLog, the audit version here has no default value. The version must
 * therefore be set before saving, because its column is non-null.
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
 * 订单审核设置
 */
@ApiModel(value = "OrderAuditSetting", description = "订单审核配置信息")
@Entity
@Table(name = "`order_audit_setting`")
@org.hibernate.annotations.Table(appliesTo = "`order_audit_setting`", comment = "订单审核配置信息")
public class OrderAuditSetting extends UuidOpEntity {
  private static final long serialVersionUID = -6483974006418623105L;
  /** 订单相关信息 */
  @ManyToOne(fetch = FetchType.LAZY, targetEntity = OrderInfo.class)
  @JoinColumn(name = "order_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 订单编号 '")
  @SaturnColumn(description = "订单技术编号")
  private OrderInfo orderInfo;
  /** 订单审核节点信息配置  */
  @Column(name = "audit_node_settings", nullable = true, length = 1024, columnDefinition = "VARCHAR(1024) COMMENT ' 订单审核节点信息配置 '")
  @SaturnColumn(description = "订单审核节点信息配置")
  @ApiModelProperty("订单审核节点信息配置")
  private String auditNodeSettings;
  /** 审核版本 默认: 1.0.0 */
  @Column(name = "audit_version", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '审核版本 默认: 1.0.0'")
  @SaturnColumn(description = "审核版本 默认: 1.0.0")
  @ApiModelProperty(name = "auditVersion", value = "审核版本 默认: 1.0.0", required = true)
  private String auditVersion;

  /**
   * Returns a lazy association, so read it inside an open persistence session.
   */
  public OrderInfo getOrderInfo() {
    return orderInfo;
  }

  public void setOrderInfo(OrderInfo orderInfo) {
    this.orderInfo = orderInfo;
  }

  /**
   * Starts as null. The audit_version column is non-null, so this value must be set before insert.
   */
  public String getAuditVersion() {
    return auditVersion;
  }

  public void setAuditVersion(String auditVersion) {
    this.auditVersion = auditVersion;
  }

  /**
   * A single string of up to 1024 characters, and it may be null. This class never parses it; any
   * structure inside it belongs to the code that reads it.
   */
  public String getAuditNodeSettings() {
    return auditNodeSettings;
  }

  public void setAuditNodeSettings(String auditNodeSettings) {
    this.auditNodeSettings = auditNodeSettings;
  }
}
