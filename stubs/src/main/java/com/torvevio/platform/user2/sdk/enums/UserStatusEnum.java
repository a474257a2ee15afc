package com.torvevio.platform.user2.sdk.enums;

/**
 * Stand-in for the platform's user status.
 */
public enum UserStatusEnum {
    DISABLE(0), ENABLE(1), NOT_ACTIVATED(2);

    private final Integer status;

    UserStatusEnum(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }
}
