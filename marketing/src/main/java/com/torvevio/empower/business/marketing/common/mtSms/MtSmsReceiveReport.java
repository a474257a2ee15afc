/*
 * Status report that the SMS gateway posts back for one mobile. It carries the requestId sent in
 * MtSmsBody, which matches the report to its task, along with the mobile, the receive time as
 * text, the message count and the status. The status is DELIVRD on delivery or one of the
 * SmsStatusCode values.
 */
package com.torvevio.empower.business.marketing.common.mtSms;

import java.io.Serializable;

/**
 * 短信网关回调的短信状态报告
 */
public class MtSmsReceiveReport implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 发送时的请求编号（短信任务编号去掉DX|租户编号）
   */
  private String requestId;

  /**
   * 手机号
   */
  private String mobile;

  /**
   * 接收时间，格式yyyy-MM-dd HH:mm:ss
   */
  private String receiveTime;

  /**
   * 短信条数
   */
  private int smsCount;

  /**
   * 状态码，DELIVRD为成功
   */
  private String status;

  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  /**
   * Kept as the raw string; callers must parse it with the yyyy-MM-dd HH:mm:ss pattern before
   * storing it as a Date.
   */
  public String getReceiveTime() {
    return receiveTime;
  }

  public void setReceiveTime(String receiveTime) {
    this.receiveTime = receiveTime;
  }

  /**
   * smsCount is a primitive int, so a report that leaves it out reads as 0 rather than null.
   */
  public int getSmsCount() {
    return smsCount;
  }

  public void setSmsCount(int smsCount) {
    this.smsCount = smsCount;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
