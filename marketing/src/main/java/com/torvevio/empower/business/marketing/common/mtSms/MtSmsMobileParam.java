/*
 * Per-phone working data for a marketing SMS send: the mobile and the customer it belongs to, the
 * template variable values for that customer, and the final text, which is the signature plus the
 * filled template. It also holds the word count and the billed message count for that text. All
 * fields are nullable holders with no checks.
 */
package com.torvevio.empower.business.marketing.common.mtSms;

import java.io.Serializable;
import java.util.Map;

/**
 * 发送一个手机号所需的参数：客户、模板变量、最终内容与计费条数
 */
public class MtSmsMobileParam implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 手机号
   */
  private String mobile;

  /**
   * 客户编号
   */
  private String customerCode;

  /**
   * 客户名称
   */
  private String customerName;

  /**
   * 模板变量值
   */
  private Map<String, String> templateParas;

  /**
   * 签名加填好变量的短信内容
   */
  private String messageContent;

  /**
   * 短信字数
   */
  private Integer wordNumber;

  /**
   * 计费短信条数
   */
  private Integer smsNum;

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getCustomerCode() {
    return customerCode;
  }

  public void setCustomerCode(String customerCode) {
    this.customerCode = customerCode;
  }

  /**
   * The customer name may also serve as a template variable value, and templateParas keeps those
   * values separate from the final messageContent.
   */
  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public Map<String, String> getTemplateParas() {
    return templateParas;
  }

  public void setTemplateParas(Map<String, String> templateParas) {
    this.templateParas = templateParas;
  }

  public String getMessageContent() {
    return messageContent;
  }

  public void setMessageContent(String messageContent) {
    this.messageContent = messageContent;
  }

  /**
   * Because messageContent already includes the signature, this count includes the signature's
   * characters as well.
   */
  public Integer getWordNumber() {
    return wordNumber;
  }

  public void setWordNumber(Integer wordNumber) {
    this.wordNumber = wordNumber;
  }

  /**
   * Billed message count for this phone, kept apart from wordNumber so that callers do not have to
   * derive it again from the text.
   */
  public Integer getSmsNum() {
    return smsNum;
  }

  public void setSmsNum(Integer smsNum) {
    this.smsNum = smsNum;
  }
}
