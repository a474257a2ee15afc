/*
 * Failure status values that the SMS gateway can return in a status report. Each constant's desc
 * holds the exact string to match against the report's status field. Success arrives as DELIVRD
 * and has no constant here.
 */
package com.torvevio.empower.business.marketing.common.enums;

/**
 * 短信网关状态报告中的失败状态码（desc为网关回传的status值；成功为DELIVRD）
 */
public enum SmsStatusCode {
    /**
     * 接入认证失败
     */
    AUTHENTICATION_FAILED("AUTH_FAIL"),
    /**
     * 必选参数为空或缺少
     */
    PARAMETER_IS_EMPTY("PARAM_EMPTY"),
    /**
     * 参数错误
     */
    PARAMETER_ERROR("PARAM_ERROR"),
    /**
     * 超出最大上限
     */
    UPPER_LIMIT("UPPER_LIMIT"),
    /**
     * 用户不在服务区
     */
    NOT_IN_SERVICE("NOT_IN_SERVICE"),
    /**
     * 号码黑名单
     */
    BLACKLIST("BLACKLIST");

    private String desc;

    SmsStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
