/*
 * Enumerates follow-up states of a potential customer, coded 1 to 5, with a lookup from code to
 * constant.
 */
package com.torvevio.empower.business.customer.common.enums;

/**
 * 潜在客户状态
 */
public enum  PotentialCustomerStatus {

    WAIT_FOLLOW_UP(1,"待跟进"),
    IN_THE_FOLLOW_UP(2,"跟进中"),
    EXPIRED(3,"已过期"),
    REMOVED(4,"已移除"),
    HAD_TURNED(5,"已转化");


    public static PotentialCustomerStatus valueOfType(Integer type) {
        //为空直接返回
		if(type == null) {
			return null;
		}
		for(PotentialCustomerStatus value : values()) {
			// Integer.equals matches by value, so valueOfType(5) returns HAD_TURNED; a code
			// outside 1 to 5 reaches the final null.
			if(value.getType().equals(type)) {
				return value;
			}
		}
		return null;
	}

    PotentialCustomerStatus(Integer type, String desc) {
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
