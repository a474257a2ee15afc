/*
 * Gateway reply to a send request. It holds the overall resultCode, where "0" means the request
 * was accepted, and the per-mobile results in resultLists. A single number can therefore still
 * fail even when the request as a whole succeeded.
 */
package com.torvevio.empower.business.marketing.common.mtSms;

import java.io.Serializable;
import java.util.List;

/**
 * 短信网关发送应答（resultCode为"0"表示受理）
 */
public class MtSmsRespMessage implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 结果码，"0"为成功
   */
  private String resultCode;

  /**
   * 每个手机号的受理结果
   */
  private List<MtSmsMessageRsp> resultLists;

  public String getResultCode() {
    return resultCode;
  }

  public void setResultCode(String resultCode) {
    this.resultCode = resultCode;
  }

  public List<MtSmsMessageRsp> getResultLists() {
    return resultLists;
  }

  public void setResultLists(List<MtSmsMessageRsp> resultLists) {
    this.resultLists = resultLists;
  }
}
