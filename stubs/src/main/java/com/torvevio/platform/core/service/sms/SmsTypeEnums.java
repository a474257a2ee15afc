package com.torvevio.platform.core.service.sms;

/**
 * Stand-in for the platform's SMS kinds: INFO is a notice or verification code.
 */
public enum SmsTypeEnums {
    INFO
}
