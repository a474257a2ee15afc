/*
 * Binds marketing.sms: the gateway's template-send URL with {ip} and {port} placeholders, the
 * gateway host, port, account and password, the signature counted in each message's length, and
 * the scheme used when building the status-callback address. url and scheme have defaults; every
 * other field stays null until it is configured.
 */
package com.torvevio.empower.business.marketing.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 营销短信网关配置（marketing.sms）
 */
@Component
@ConfigurationProperties(prefix = "marketing.sms")
public class SmsProperties {

  /**
   * 模板短信发送接口地址，{ip}、{port}取下面两项
   */
  private String url = "https://{ip}:{port}/common/sms/sendTemplateMessage";

  /**
   * 网关地址
   */
  private String ip;

  /**
   * 网关端口
   */
  private String port;

  /**
   * 网关账号
   */
  private String accout;

  /**
   * 网关密码
   */
  private String password;

  /**
   * 短信签名（计入短信字数）
   */
  private String signature;

  /**
   * 状态报告回调地址的协议（http或https）
   */
  private String scheme = "https";

  /**
   * The placeholders are filled from ip and port when the URL is expanded. With the non-encoding
   * URI handler from MarketingConfig, both values are inserted exactly as given.
   */
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public String getPort() {
    return port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public String getAccout() {
    return accout;
  }

  public void setAccout(String accout) {
    this.accout = accout;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  /**
   * Defaults to https; set it to http only when the callback endpoint is served without TLS.
   */
  public String getScheme() {
    return scheme;
  }

  public void setScheme(String scheme) {
    this.scheme = scheme;
  }
}
