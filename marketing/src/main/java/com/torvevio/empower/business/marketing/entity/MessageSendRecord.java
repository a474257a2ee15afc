/*
 * JPA entity with one row per recipient phone of a marketing SMS task, scoped by tenant through
 * TenantEntity. It records the task and customer, the exact content sent, the send outcome as
 * MessageSendStatus codes, and the send time. It also keeps the billed and reported message
 * counts, a failure reason, and two follow-up flags for short-link clicks and placed orders. The
 * composite index on tenant, task code and phone serves lookups by those three values, which are
 * what a status report identifies.
 */
package com.torvevio.empower.business.marketing.entity;

import com.torvevio.platform.common.entity.TenantEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 类名: MessageSendRecord  <br/>
 * 功能描述: 营销短信发送记录（每个接收手机号一条）
 */
@ApiModel(value = "MessageSendRecord", description = "营销短信发送记录")
@Entity
@Table(name = "message_send_record", indexes = {@Index(columnList = "tenant_code , message_code , phone")})
@org.hibernate.annotations.Table(appliesTo = "message_send_record", comment = "营销短信发送记录")
@BuildCustomRepository
public class MessageSendRecord extends TenantEntity {

  // Fixed serial version so that serialized instances stay compatible while the fields still
  // match.
  private static final long serialVersionUID = 5196334708127345213L;

  /**
   * 营销短信任务编号
   */
  @Column(name = "message_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 营销短信任务编号 '")
  @SaturnColumn(description = "营销短信任务编号")
  @ApiModelProperty("营销短信任务编号")
  private String messageCode;

  /**
   * 营销短信名称
   */
  @Column(name = "message_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 营销短信名称 '")
  @SaturnColumn(description = "营销短信名称")
  @ApiModelProperty("营销短信名称")
  private String messageName;

  /**
   * 客户编号（导入的客户没有编号）
   */
  @Column(name = "customer_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户编号 '")
  @SaturnColumn(description = "客户编号")
  @ApiModelProperty("客户编号")
  private String customerCode;

  /**
   * 客户名称
   */
  @Column(name = "customer_name", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 客户名称 '")
  @SaturnColumn(description = "客户名称")
  @ApiModelProperty("客户名称")
  private String customerName;

  /**
   * 手机号
   */
  @Column(name = "phone", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 手机号 '")
  @SaturnColumn(description = "手机号")
  @ApiModelProperty("手机号")
  private String phone;

  /**
   * 短信内容（签名加填好变量的模板）
   */
  @Column(name = "message_content", nullable = true, length = 1024, columnDefinition = "VARCHAR(1024) COMMENT ' 短信内容 '")
  @SaturnColumn(description = "短信内容")
  @ApiModelProperty("短信内容")
  private String messageContent;

  /**
   * 发送状态 1发送成功 2发送失败
   */
  @Column(name = "send_status", nullable = false, columnDefinition = "INT(11) COMMENT ' 发送状态 1发送成功 2发送失败 '")
  @SaturnColumn(description = "发送状态 1发送成功 2发送失败")
  @ApiModelProperty("发送状态 1发送成功 2发送失败")
  private Integer sendStatus;

  /**
   * 发送时间（收到状态报告后为接收时间）
   */
  @Column(name = "send_time", nullable = true, columnDefinition = "datetime COMMENT ' 发送时间 '")
  @SaturnColumn(description = "发送时间")
  @ApiModelProperty("发送时间")
  private Date sendTime;

  /**
   * 计费短信条数
   */
  @Column(name = "sms_count", nullable = true, columnDefinition = "INT(11) COMMENT ' 计费短信条数 '")
  @SaturnColumn(description = "计费短信条数")
  @ApiModelProperty("计费短信条数")
  private Integer smsCount;

  /**
   * 状态报告中的短信条数
   */
  @Column(name = "receive_sms_count", nullable = true, columnDefinition = "INT(11) COMMENT ' 状态报告中的短信条数 '")
  @SaturnColumn(description = "状态报告中的短信条数")
  @ApiModelProperty("状态报告中的短信条数")
  private Integer receiveSmsCount;

  /**
   * 失败原因
   */
  @Column(name = "failure_reason", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 失败原因 '")
  @SaturnColumn(description = "失败原因")
  @ApiModelProperty("失败原因")
  private String failureReason;

  /**
   * 短链接是否被用户点击过
   */
  @Column(name = "is_click", nullable = false, columnDefinition = "BIT(1) COMMENT ' 短链接是否被用户点击过 '")
  @SaturnColumn(description = "短链接是否被用户点击过")
  @ApiModelProperty("短链接是否被用户点击过")
  private Boolean click = false;

  /**
   * 客户收到短信后是否下单
   */
  @Column(name = "is_place_order", nullable = false, columnDefinition = "BIT(1) COMMENT ' 客户收到短信后是否下单 '")
  @SaturnColumn(description = "客户收到短信后是否下单")
  @ApiModelProperty("客户收到短信后是否下单")
  private Boolean placeOrder = false;

  /**
   * 创建时间
   */
  @ApiModelProperty(name = "createTime", value = "创建时间", required = true)
  @Column(name = "create_time", nullable = false, columnDefinition = "datetime COMMENT '创建时间'")
  @SaturnColumn(description = "创建时间")
  private Date createTime = new Date();

  // Task code shared by every record of one marketing SMS; the column is non-null, so each record
  // must be set before it is saved.
  public String getMessageCode() {
    return messageCode;
  }

  public void setMessageCode(String messageCode) {
    this.messageCode = messageCode;
  }

  public String getMessageName() {
    return messageName;
  }

  public void setMessageName(String messageName) {
    this.messageName = messageName;
  }

  // May return null: imported customers have no code, and the column allows null.
  public String getCustomerCode() {
    return customerCode;
  }

  public void setCustomerCode(String customerCode) {
    this.customerCode = customerCode;
  }

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  // Phone is part of the non-unique (tenant_code, message_code, phone) index. A phone repeated
  // within one task therefore produces several records, and a lookup by these three values can
  // return more than one.
  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getMessageContent() {
    return messageContent;
  }

  // The column holds at most 1024 characters. Content longer than that, once the signature and
  // filled variables are added, cannot be stored unless it is shortened first.
  public void setMessageContent(String messageContent) {
    this.messageContent = messageContent;
  }

  public Integer getSendStatus() {
    return sendStatus;
  }

  // Non-null column holding MessageSendStatus codes, 1 for success and 2 for failure. A record
  // needs one of them before it is saved, even while its status report is still pending.
  public void setSendStatus(Integer sendStatus) {
    this.sendStatus = sendStatus;
  }

  public Date getSendTime() {
    return sendTime;
  }

  public void setSendTime(Date sendTime) {
    this.sendTime = sendTime;
  }

  public Integer getSmsCount() {
    return smsCount;
  }

  // Billed count set when the message is sent. receiveSmsCount keeps the gateway's figure
  // separately, so the two can be compared, for example 2 billed against 1 reported.
  public void setSmsCount(Integer smsCount) {
    this.smsCount = smsCount;
  }

  public Integer getReceiveSmsCount() {
    return receiveSmsCount;
  }

  // Nullable until a status report arrives, so null means no report yet rather than zero messages.
  public void setReceiveSmsCount(Integer receiveSmsCount) {
    this.receiveSmsCount = receiveSmsCount;
  }

  public String getFailureReason() {
    return failureReason;
  }

  // The column holds at most 255 characters, so a long gateway or exception text must be cut
  // before it is stored.
  public void setFailureReason(String failureReason) {
    this.failureReason = failureReason;
  }

  public Boolean getClick() {
    return click;
  }

  // click and placeOrder start as false, and their columns are non-null, so setting either one to
  // null fails when the record is saved.
  public void setClick(Boolean click) {
    this.click = click;
  }

  public Boolean getPlaceOrder() {
    return placeOrder;
  }

  public void setPlaceOrder(Boolean placeOrder) {
    this.placeOrder = placeOrder;
  }

  public Date getCreateTime() {
    return createTime;
  }

  // The default is the time this object was constructed, not the insert time. Rows loaded from the
  // database get the stored value through this setter.
  public void setCreateTime(Date createTime) {
    this.createTime = createTime;
  }
}
