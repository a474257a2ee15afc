/*
 * Request body for the SMS gateway's template-message send call. It holds the gateway account and
 * password, a request id that the gateway echoes back in its status reports, the callback address
 * for those reports, and a list of MtSmsMessage entries. It is a plain serializable holder, and
 * the setter keeps the list reference it is given.
 */
package com.torvevio.empower.business.marketing.common.mtSms;

import java.io.Serializable;
import java.util.List;

/**
 * 短信网关模板短信发送请求体
 */
public class MtSmsBody implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 网关账号
   */
  private String account;

  /**
   * 网关密码
   */
  private String password;

  /**
   * 请求编号（短信任务编号去掉DX|租户编号），状态报告原样带回
   */
  private String requestId;

  /**
   * 状态报告回调地址
   */
  private String statusCallback;

  /**
   * 每个手机号一条的发送内容
   */
  private List<MtSmsMessage> requestLists;

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getRequestId() {
    return requestId;
  }

  /**
   * Carries the same value as MtSmsReceiveReport.requestId, which lets a report be tied back to
   * its task.
   */
  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public String getStatusCallback() {
    return statusCallback;
  }

  public void setStatusCallback(String statusCallback) {
    this.statusCallback = statusCallback;
  }

  public List<MtSmsMessage> getRequestLists() {
    return requestLists;
  }

  public void setRequestLists(List<MtSmsMessage> requestLists) {
    this.requestLists = requestLists;
  }
}
