package com.torvevio.open.common.dto;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

/**
 * Stand-in for the open platform's notice: what to tell, to whom, on which channels.
 */
public class NoticeDto implements Serializable {
    private static final long serialVersionUID = 1L;

    @NotBlank(message = "通知类型不能为空")
    private String noticeType;
    @NotBlank(message = "通知内容不能为空")
    private String content;
    @NotEmpty(message = "通知渠道不能为空")
    private List<String> channels;
    private String tenantCode;

    public String getNoticeType() { return noticeType; }
    public void setNoticeType(String noticeType) { this.noticeType = noticeType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public List<String> getChannels() { return channels; }
    public void setChannels(List<String> channels) { this.channels = channels; }
    public String getTenantCode() { return tenantCode; }
    public void setTenantCode(String tenantCode) { this.tenantCode = tenantCode; }
}
