/*
 * Holds one customer category picked for a marketing SMS customer scope. It adds the category code
 * and name to the fields it inherits from UuidVo, and it has no logic beyond getters and setters.
 */
package com.torvevio.empower.business.marketing.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 营销短信客户范围：客户分类（id为客户分类主键）
 */
@ApiModel(value = "SmsCustomerCategoryVo", description = "营销短信客户范围：客户分类")
public class SmsCustomerCategoryVo extends UuidVo {

  /**
   * Changing this number stops instances serialized earlier from deserializing.
   */
  private static final long serialVersionUID = 3920176445519830261L;

  @ApiModelProperty(value = "客户分类编码")
  private String code;

  @ApiModelProperty(value = "客户分类名称")
  private String name;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
