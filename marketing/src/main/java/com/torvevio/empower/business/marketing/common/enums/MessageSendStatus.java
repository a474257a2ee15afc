/*
 * Per-phone outcome stored in message_send_record.send_status: 1 for success and 2 for failure.
 * getType returns the stored code and getDesc returns the label.
 */
package com.torvevio.empower.business.marketing.common.enums;

/**
 * 短信发送记录的发送状态（message_send_record.send_status）
 */
public enum MessageSendStatus {
    /**
     * 发送成功
     */
    SUCCESS(1, "发送成功"),
    /**
     * 发送失败
     */
    FAILURE(2, "发送失败");

    private Integer type;
    private String desc;

    MessageSendStatus(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
