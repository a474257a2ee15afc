/*
 * Holds one sales area picked for a marketing SMS customer scope. It adds the sales area code and
 * sales area name to the inherited UuidVo fields, and it has no behaviour beyond getters and
 * setters.
 */
package com.torvevio.empower.business.marketing.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 营销短信客户范围：销售区域（id为销售区域主键）
 */
@ApiModel(value = "SmsSalesAreaVo", description = "营销短信客户范围：销售区域")
public class SmsSalesAreaVo extends UuidVo {

  /**
   * Changing this number stops instances serialized earlier from deserializing into this class.
   */
  private static final long serialVersionUID = 7702386815246501997L;

  @ApiModelProperty(value = "销售区域编码")
  private String salesAreaCode;

  @ApiModelProperty(value = "销售区域名称")
  private String salesAreaName;

  public String getSalesAreaCode() {
    return salesAreaCode;
  }

  public void setSalesAreaCode(String salesAreaCode) {
    this.salesAreaCode = salesAreaCode;
  }

  public String getSalesAreaName() {
    return salesAreaName;
  }

  public void setSalesAreaName(String salesAreaName) {
    this.salesAreaName = salesAreaName;
  }
}
