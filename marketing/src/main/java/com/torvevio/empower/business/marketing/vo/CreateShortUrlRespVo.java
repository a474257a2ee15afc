/*
 * Response body for generating a mini-program short link, carrying the request id plus two forms
 * of the same link, one with a weixin scheme and one starting with http. Each value is a plain
 * mutable field exposed through a getter and setter for Swagger documentation.
 */
package com.torvevio.empower.business.marketing.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <p>
 * Description: 微信服务小程序生成短链接响应对象
 * </p>
 * 
 */
@ApiModel(value = "ShortUrlVo", description = "生成短链接vo")
public class CreateShortUrlRespVo {
  @ApiModelProperty(value = "唯一请求id")
  private String requestId;

  @ApiModelProperty(value = "weixin开头的短链")
  private String miniProgramUrl;

  @ApiModelProperty(value = "http开头的短链")
  private String miniProgramHttpUrl;

  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public String getMiniProgramUrl() {
    return miniProgramUrl;
  }

  public void setMiniProgramUrl(String miniProgramUrl) {
    this.miniProgramUrl = miniProgramUrl;
  }

  public String getMiniProgramHttpUrl() {
    return miniProgramHttpUrl;
  }

  public void setMiniProgramHttpUrl(String miniProgramHttpUrl) {
    this.miniProgramHttpUrl = miniProgramHttpUrl;
  }

}
