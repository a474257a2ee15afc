/*
 * Records one status transition of a return order as a row in return_status_logger. Each entry
 * links to its ReturnInfo through a lazily loaded, non-null return_id. It holds the time of the
 * change, the new status, the previous status and the operator account, and the last two may be
 * null. The composite index on return_id and logger_time supports reading one return's history in
 * time order.
 */
package com.torvevio.empower.business.order.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 退货单状态流转日志
 */
@ApiModel(value = "ReturnStatusLogger", description = "退货单状态流转日志")
@Entity
@Table(name = "return_status_logger", indexes = {
    @Index(columnList = "return_id , logger_time", unique = false) })
@org.hibernate.annotations.Table(appliesTo = "return_status_logger", comment = "退货单状态流转日志")
public class ReturnStatusLogger extends UuidEntity {

  // Fixed so that serialized log entries stay readable across rebuilds.
  private static final long serialVersionUID = -3730351345989813584L;

  /** 字段说明：退货单编号 */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "return_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '退货单技术编号'")
  @SaturnColumn(description = "退货单编号")
  private ReturnInfo returnInfo;

  /** 字段说明：操作时间 */
  @Column(name = "logger_time", nullable = false, columnDefinition = "DATETIME COMMENT '操作时间'")
  @SaturnColumn(description = "操作时间")
  @ApiModelProperty("操作时间")
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
  private Date loggerTime;

  /** 字段说明：当前退货单状态 */
  @Column(name = "current_status", nullable = false, columnDefinition = "INT COMMENT '退货单状态：待付款1、待审核2、待收货3、待退款4、已完成5'")
  @SaturnColumn(description = "当前退货单状态")
  @ApiModelProperty("退货单状态：待付款1、待审核2、待收货3、待退款4、已完成5")
  private Integer currentStatus;

  /** 字段说明：上一退货单状态，可能没有 */
  @Column(name = "previou_status", nullable = true, columnDefinition = "INT COMMENT '上一退货单状态，可能没有'")
  @SaturnColumn(description = "上一退货单状态")
  @ApiModelProperty("上一退货单状态，可能没有")
  private Integer previouStatus;

  /** 字段说明：操作者账号(可能没有操作者) */
  @SaturnColumn(description = "操作者账号（可能没有操作者）")
  @Column(name = "op_account", nullable = true, columnDefinition = "varchar(255) COMMENT '更新人账号'")
  @ApiModelProperty("操作者账号（可能没有操作者）")
  private String opAccount;

  // Lazily fetched, so the returned proxy can only be initialized while the persistence session is
  // open.
  public ReturnInfo getReturnInfo() {
    return returnInfo;
  }

  // Required, since return_id is declared not nullable.
  public void setReturnInfo(ReturnInfo returnInfo) {
    this.returnInfo = returnInfo;
  }

  public Date getLoggerTime() {
    return loggerTime;
  }

  // Required; in JSON it is written as yyyy-MM-dd HH:mm:ss in GMT+8, so an instant at 00:30 UTC
  // appears as 08:30 on the same day.
  public void setLoggerTime(Date loggerTime) {
    this.loggerTime = loggerTime;
  }

  public Integer getCurrentStatus() {
    return currentStatus;
  }

  // Status after the change, required and not range-checked; per the column comment 1 is awaiting
  // payment, 2 awaiting review, 3 awaiting receipt, 4 awaiting refund and 5 completed.
  public void setCurrentStatus(Integer currentStatus) {
    this.currentStatus = currentStatus;
  }

  public Integer getPreviouStatus() {
    return previouStatus;
  }

  // Status before the change, using the same codes; null when there was none.
  public void setPreviouStatus(Integer previouStatus) {
    this.previouStatus = previouStatus;
  }

  public String getOpAccount() {
    return opAccount;
  }

  // Optional account of whoever made the change; null when there was no operator.
  public void setOpAccount(String opAccount) {
    this.opAccount = opAccount;
  }

}
