/*
 * Request body for generating a mini-program short link, holding only the target page path as a
 * single mutable field.
 */
package com.torvevio.empower.business.marketing.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <p>
 * Description: 生成短链接
 * </p>
 * 
 */
@ApiModel(value = "ShortUrlVo", description = "生成短链接vo")
public class CreateShortUrlVo {
  @ApiModelProperty(value = "小程序页面路径（query字符串不超过128个字符）")
  private String pageUrl;

  public String getPageUrl() {
    return pageUrl;
  }

  public void setPageUrl(String pageUrl) {
    this.pageUrl = pageUrl;
  }

}
