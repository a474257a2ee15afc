package com.torvevio.platform.user2.enums;

/**
 * Stand-in for the platform's organisation type.
 */
public enum OrganizationTypeEnum {
    COMPANY(1), DEPT(2);

    private final Integer type;

    OrganizationTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
