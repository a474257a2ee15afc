/*
 * Direction of a marketing SMS usage entry in message_usage_record.record_type: 1 adds SMS quota
 * back and 2 deducts quota. getType returns the code that is persisted.
 */
package com.torvevio.empower.business.marketing.common.enums;

/**
 * 营销短信使用记录类型（message_usage_record.record_type）
 */
public enum RecordType {
    /**
     * 增加（返还短信余量）
     */
    RETURN(1, "增加（返还短信余量）"),
    /**
     * 减少（扣减短信余量）
     */
    REDUCE(2, "减少（扣减短信余量）");

    private Integer type;
    private String desc;

    RecordType(Integer type, String desc) {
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
