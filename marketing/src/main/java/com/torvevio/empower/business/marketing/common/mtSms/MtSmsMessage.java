/*
 * One message entry inside MtSmsBody.requestLists. It names the mobiles that receive it, the
 * gateway template id, the string values that fill the template's variables, and the signature.
 * Values are held as given; nothing here checks that every template variable has a value or that
 * the mobile list is non-empty.
 */
package com.torvevio.empower.business.marketing.common.mtSms;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 短信网关发送请求中的一条短信
 */
public class MtSmsMessage implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 接收手机号
   */
  private List<String> mobiles;

  /**
   * 短信模板id
   */
  private String templateId;

  /**
   * 模板变量值
   */
  private Map<String, String> templateParas;

  /**
   * 短信签名
   */
  private String signature;

  public List<String> getMobiles() {
    return mobiles;
  }

  public void setMobiles(List<String> mobiles) {
    this.mobiles = mobiles;
  }

  public String getTemplateId() {
    return templateId;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  public Map<String, String> getTemplateParas() {
    return templateParas;
  }

  public void setTemplateParas(Map<String, String> templateParas) {
    this.templateParas = templateParas;
  }

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }
}
