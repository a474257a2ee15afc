/*
 * Aggregated SMS sending totals, the number of messages sent and the number of users reached. Both
 * are boxed Longs, so an absent total is null rather than 0, and tenant fields are inherited from
 * TenantVo.
 */
package com.torvevio.empower.business.marketing.vo;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @description 短信发送条数VO
 */
@ApiModel(value = "SendSmsCountVo", description = "短信发送条数vo")
public class SendSmsCountVo extends TenantVo {

  private static final long serialVersionUID = -2627251538342276521L;
  @ApiModelProperty(value = "短信发送量")
  private Long sendSmsCount;

  @ApiModelProperty(value = "触达用户量量")
  private Long sendCustomerCount;

  public Long getSendSmsCount() {
    return sendSmsCount;
  }

  public void setSendSmsCount(Long sendSmsCount) {
    this.sendSmsCount = sendSmsCount;
  }

  public Long getSendCustomerCount() {
    return sendCustomerCount;
  }

  public void setSendCustomerCount(Long sendCustomerCount) {
    this.sendCustomerCount = sendCustomerCount;
  }
}
