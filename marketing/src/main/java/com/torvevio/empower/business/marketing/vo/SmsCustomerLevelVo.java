/*
 * Holds one customer level picked for a marketing SMS customer scope. It adds the level code and
 * level name to the inherited UuidVo fields, and it does nothing beyond plain getters and setters.
 */
package com.torvevio.empower.business.marketing.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 营销短信客户范围：客户级别（id为客户级别主键）
 */
@ApiModel(value = "SmsCustomerLevelVo", description = "营销短信客户范围：客户级别")
public class SmsCustomerLevelVo extends UuidVo {

  /**
   * Changing this number stops instances serialized earlier from deserializing into this class.
   */
  private static final long serialVersionUID = -6154880725911073314L;

  @ApiModelProperty(value = "客户级别编码")
  private String levelCode;

  @ApiModelProperty(value = "客户级别名称")
  private String levelName;

  public String getLevelCode() {
    return levelCode;
  }

  public void setLevelCode(String levelCode) {
    this.levelCode = levelCode;
  }

  public String getLevelName() {
    return levelName;
  }

  public void setLevelName(String levelName) {
    this.levelName = levelName;
  }
}
