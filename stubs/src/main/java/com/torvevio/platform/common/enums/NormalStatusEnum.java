package com.torvevio.platform.common.enums;

/**
 * Stand-in for the platform's enable/disable status.
 */
public enum NormalStatusEnum {
    DISABLE(0), ENABLE(1);

    private final Integer status;

    NormalStatusEnum(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }
}
