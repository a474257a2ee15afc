/*
 * Customer attribute that fills an SMS template variable: name, category, level, sales area or
 * contact person, coded 1 to 5. valueOfType maps a stored code back to its constant.
 */
package com.torvevio.empower.business.marketing.common.enums;

/**
 * 短信变量取自客户的哪一项
 */
public enum VariableValue {
    /**
     * 客户名称
     */
    CUSTOMER_NAME(1, "客户名称"),
    /**
     * 客户分类
     */
    CUSTOMER_CATEGORY(2, "客户分类"),
    /**
     * 客户级别
     */
    CUSTOMER_LEVEL(3, "客户级别"),
    /**
     * 销售区域
     */
    SALES_AREA(4, "销售区域"),
    /**
     * 客户联系人
     */
    CONTACT_PERSON(5, "客户联系人");

    /**
     * 按取值类型编码找到对应项，未知或为空时返回null
     */
    public static VariableValue valueOfType(Integer type) {
        if (type == null) {
            return null;
        }
        // Linear scan over the five constants. equals compares the Integer values, so a code of 3
        // returns CUSTOMER_LEVEL even when it is a separately boxed object, and a code such as 9
        // falls through to null.
        for (VariableValue value : values()) {
            if (value.getType().equals(type)) {
                return value;
            }
        }
        return null;
    }

    private Integer type;
    private String desc;

    VariableValue(Integer type, String desc) {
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
