/*
 * Defines customer event types with integer codes 1 to 6 and descriptions, resolvable from a code.
 */
package com.torvevio.empower.business.customer.common.enums;

/**
 * 客户动态类型
 */
public enum  CustomerEventType {
    CREATED(1,"客户创建"),
    DISABLE(2,"客户禁用"),
    ENABLE(3,"客户启用"),
    ORDER(4,"客户下单"),
    RETURN(5,"客户退单"),
    VISIT(6,"客户拜访");


    public static CustomerEventType valueOfType(Integer type) {
        //为空直接返回
		if(type == null) {
			return null;
		}
		for(CustomerEventType value : values()) {
			// Integer.equals compares values rather than boxed identities, so valueOfType(4) gives
			// ORDER, and an unknown code such as 7 reaches the final null.
			if(value.getType().equals(type)) {
				return value;
			}
		}
		return null;
	}

    CustomerEventType(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    private Integer type;
    private String desc;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
