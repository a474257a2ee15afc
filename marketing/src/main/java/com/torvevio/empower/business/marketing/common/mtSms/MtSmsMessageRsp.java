/*
 * Acceptance result for one mobile within MtSmsRespMessage.resultLists. A resultCode of "0" means
 * the gateway accepted that number; any other value means it did not.
 */
package com.torvevio.empower.business.marketing.common.mtSms;

import java.io.Serializable;

/**
 * 短信网关发送应答中一个手机号的受理结果
 */
public class MtSmsMessageRsp implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 手机号
   */
  private String mobile;

  /**
   * 结果码，"0"为成功
   */
  private String resultCode;

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getResultCode() {
    return resultCode;
  }

  public void setResultCode(String resultCode) {
    this.resultCode = resultCode;
  }
}
