/*
 * Lists the SMS purposes for a dealer's electronic account, keyed by integer types 1 to 7: bank
 * card binding and unbinding, withdrawal, signing and mobile number changes. valueOfType maps a
 * stored type back to its constant.
 */
package com.torvevio.empower.business.tenant.common.enums;

/**
 * 经销商短信业务类型
 */
public enum TenantSmsBusinessType {
    /**
     * 解绑电子账户银行卡
     */
    EL_ACCOUNT_UNBIND_BANK(1, "解绑电子账户银行卡"),
    /**
     * 电子账户提现
     */
    EL_ACCOUNT_WITHDRAW(2, "电子账户提现"),
    /**
     * 更改电子账户手机号码旧手机验证码
     */
    EL_ACCOUNT_MODIFY_MOBILE_OLD(3, "更改电子账户手机号码旧手机验证码"),
    /**
     * 更改电子账户手机号码新手机验证码
     */
    EL_ACCOUNT_MODIFY_MOBILE_NEW(4, "更改电子账户手机号码新手机验证码"),
    /**
     * 新增电子账户手机号码
     */
    EL_ACCOUNT_MOBILE_NEW(5, "新增电子账户手机号码"),
    /**
     * 电子账户签约
     */
    EL_ACCOUNT_SIGN(6, "电子账户签约"),
    /**
     * 绑定银行卡
     */
    EL_ACCOUNT_BIND_BANK_CARD(7, "绑定银行卡");

    private Integer type;
    private String desc;

    TenantSmsBusinessType(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 根据类型编码获取短信业务类型
     *
     * @param type 类型编码
     * @return 对应的短信业务类型，未找到时返回null
     */
    public static TenantSmsBusinessType valueOfType(Integer type) {
        // The types are distinct, so at most one constant matches; a null or unknown type, such as
        // 8, gives null.
        for (TenantSmsBusinessType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
