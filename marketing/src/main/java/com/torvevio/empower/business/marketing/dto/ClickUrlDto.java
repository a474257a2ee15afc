/*
 * Carries the tenant, customer and marketing message task codes that identify a click on a short
 * link in a marketing SMS. It is a plain mutable bean with getters and setters and no validation,
 * so any field may be null.
 */
package com.torvevio.empower.business.marketing.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "ClickUrlDto", description = "用户点击短信中的短链接Dto")
public class ClickUrlDto {

    @ApiModelProperty(value = "租户编号")
    private String tenantCode;

    @ApiModelProperty(value = "客户编号")
    private String customerCode;

    @ApiModelProperty(value = "营销短信任务编号")
    private String messageCode;

    

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

}
