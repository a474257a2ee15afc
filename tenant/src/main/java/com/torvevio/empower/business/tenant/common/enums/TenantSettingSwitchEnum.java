/*
 * Names the on/off feature switches that share one stored number, giving each its bit position and
 * the value a new tenant starts with. With positions 0 and 1, a stored 1 means only the first
 * switch is on, and 3 means both are on.
 */
package com.torvevio.empower.business.tenant.common.enums;

/**
 * 租户功能设置开关：每个开关占租户设置baseSettingSwitch中的一个二进制位（1:开启,0:关闭）
 */
public enum TenantSettingSwitchEnum {
    /**
     * 允许客户自主注册（默认开启）
     */
    ALLOW_CUSTOMER_SELF_REGISTRATION(0L, 1),
    /**
     * 禁止所有客户订货（默认关闭）
     */
    BAN_CUSTOMER_PLACE_ORDER(1L, 0);

    /**
     * 二进制位序号
     */
    private Long binaryBit;
    /**
     * 默认值
     */
    private Integer defaultValue;

    TenantSettingSwitchEnum(Long binaryBit, Integer defaultValue) {
        this.binaryBit = binaryBit;
        this.defaultValue = defaultValue;
    }

    public Long getBinaryBit() {
        return binaryBit;
    }

    public Integer getDefaultValue() {
        return defaultValue;
    }

    /**
     * 根据二进制位序号获取开关
     *
     * @param binaryBit 二进制位序号
     * @return 对应的开关，未找到时返回null
     */
    public static TenantSettingSwitchEnum findTenantSettingSwitchEnumByBinaryBit(Long binaryBit) {
        // A null or unknown position, such as 2, gives null.
        for (TenantSettingSwitchEnum value : values()) {
            if (value.binaryBit.equals(binaryBit)) {
                return value;
            }
        }
        return null;
    }
}
