/*
 * Binds the marketing.short-url settings used to call the mini-program short-link API: endpoint,
 * action name, license, mini-program app id, signing id and key, and API version. Spring fills the
 * fields through the setters. Only url has a default, so every other field stays null until it is
 * configured.
 */
package com.torvevio.empower.business.marketing.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 小程序短链接接口配置（marketing.short-url）
 */
@Component
@ConfigurationProperties(prefix = "marketing.short-url")
public class ShortUrlProperties {

  /**
   * 接口地址
   */
  private String url = "https://zj.tencentcloudapi.com/";

  /**
   * 接口名称（Action）
   */
  private String action;

  /**
   * 许可（License）
   */
  private String license;

  /**
   * 小程序AppId
   */
  private String wxAppId;

  /**
   * 密钥id
   */
  private String secretId;

  /**
   * 密钥（签名用）
   */
  private String secretKey;

  /**
   * 接口版本
   */
  private String version;

  /**
   * Without configuration, the endpoint is the built-in default; setting marketing.short-url.url
   * replaces it entirely.
   */
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public String getLicense() {
    return license;
  }

  public void setLicense(String license) {
    this.license = license;
  }

  public String getWxAppId() {
    return wxAppId;
  }

  public void setWxAppId(String wxAppId) {
    this.wxAppId = wxAppId;
  }

  public String getSecretId() {
    return secretId;
  }

  public void setSecretId(String secretId) {
    this.secretId = secretId;
  }

  /**
   * Key used for request signing, paired with secretId; it is only bound here and never used
   * within this class.
   */
  public String getSecretKey() {
    return secretKey;
  }

  public void setSecretKey(String secretKey) {
    this.secretKey = secretKey;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
