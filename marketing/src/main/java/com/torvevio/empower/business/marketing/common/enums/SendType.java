/*
 * Whether a marketing SMS goes out at once (1) or at a scheduled time (2). The integer from
 * getType is the value that is stored and compared.
 */
package com.torvevio.empower.business.marketing.common.enums;

/**
 * 营销短信的发送类型
 */
public enum SendType {
    /**
     * 立即发送
     */
    IMMEDIATELY(1, "立即发送"),
    /**
     * 定时发送
     */
    TIMING(2, "定时发送");

    private Integer type;
    private String desc;

    SendType(Integer type, String desc) {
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
