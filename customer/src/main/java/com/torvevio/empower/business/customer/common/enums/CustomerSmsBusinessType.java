package com.torvevio.empower.business.customer.common.enums;

/**
 * 客户短信业务类型
 */
public enum CustomerSmsBusinessType {
    ORDER_RECEIPT(1, "订单收款"),
    CUSTOMER_SECURITY_MOBILE_ADD(2, "添加客户安全手机号"),
    CUSTOMER_MODIFY_SECURITY_MOBILE_OLD(3, "客户旧安全手机号"),
    CUSTOMER_MODIFY_SECURITY_MOBILE_NEW(4, "客户新安全手机号"),
    CHANGE_PASSWORD(5, "修改密码");

    private Integer type;
    private String desc;

    CustomerSmsBusinessType(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * 根据类型编码返回短信业务类型，不支持的类型抛出异常
     */
    public static CustomerSmsBusinessType valueOfType(Integer type) {
        for (CustomerSmsBusinessType value : values()) {
            if (value.getType().equals(type)) {
                return value;
            }
        }
        throw new IllegalArgumentException(String.format("不支持的短信业务类型：%s", type));
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
