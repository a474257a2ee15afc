/*
 * Minimal customer record for SMS import with only phone, name and the send-customer type code.
 * Unlike SpecifiedCustomerVo it does not extend TenantVo, so it carries no tenant fields.
 */
package com.torvevio.empower.business.marketing.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @description 营销短信导入客户vo
 */
@ApiModel(value = "SmsImportCustomerVo", description = "营销短信导入客户vo")
public class SmsImportCustomerVo {

  @ApiModelProperty(value = "手机号码")
  private String phone;

  @ApiModelProperty(value = "客户名称")
  private String customerName;

  /**
   * Stored as a raw Integer; the setter accepts any code.
   */
  @ApiModelProperty(value = "发送客户类型 1客户范围 2指定客户 3导入客户")
  private Integer sendCustomerType;

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public Integer getSendCustomerType() {
    return sendCustomerType;
  }

  public void setSendCustomerType(Integer sendCustomerType) {
    this.sendCustomerType = sendCustomerType;
  }

}
