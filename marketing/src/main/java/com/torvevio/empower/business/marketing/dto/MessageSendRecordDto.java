/*
 * Holds the filter criteria for querying SMS send records: tenant, send status, source name, time
 * window, marketing message code and whether the short link was clicked. It is a plain mutable
 * bean with no validation or defaults, so every field starts as null until a setter is called.
 */
package com.torvevio.empower.business.marketing.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "MessageSendRecordDto", description = "短信发送记录查询Dto")
public class MessageSendRecordDto {

    @ApiModelProperty(value = "租户编码")
    private String tenantCode;

    /**
     * Boxed, so it holds null when no status is given, where an int would default to 0.
     */
    @ApiModelProperty(value = "发送状态")
    private Integer sendStatus;

    @ApiModelProperty(value = "来源名称")
    private String messageName;

    /**
     * Kept as text; nothing here parses it or checks its format or its order against endTime.
     */
    @ApiModelProperty(value = "开始时间")
    private String startTime;

    @ApiModelProperty(value = "结束时间")
    private String endTime;

    @ApiModelProperty(value = "营销短信编号")
    private String messageCode;

    /**
     * Boxed Boolean with three states: true, false, and null when unset.
     */
    @ApiModelProperty(value = "短链接是否被用户点击过")
    private Boolean click;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public Boolean getClick() {
        return click;
    }

    public void setClick(Boolean click) {
        this.click = click;
    }

}
