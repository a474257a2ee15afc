/*
 * Lifecycle state of a marketing SMS task in marketing_message.send_status: 1 waiting, 2 sent, 3
 * failed, 4 cancelled and 5 sending. The stored codes are one higher than the ordinals, so persist
 * and compare getType rather than ordinal().
 */
package com.torvevio.empower.business.marketing.common.enums;

/**
 * 营销短信任务的执行状态（marketing_message.send_status）
 */
public enum SendStatus {
    /**
     * 待发送
     */
    WAIT_SENT(1, "待发送"),
    /**
     * 发送成功
     */
    SUCCESS(2, "发送成功"),
    /**
     * 发送失败
     */
    FAILURE(3, "发送失败"),
    /**
     * 已取消
     */
    CANCEL(4, "已取消"),
    /**
     * 发送中
     */
    SENDING(5, "发送中");

    private Integer type;
    private String desc;

    SendStatus(Integer type, String desc) {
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
