/*
 * Lists the three ways a customer can register, coded 0 to 2, with a lookup from code to constant.
 */
package com.torvevio.empower.business.customer.common.enums;

import com.google.common.base.Objects;

/**
 * 客户注册类型
 */
public enum  CustomerRegisterTypeEnum {

    AUTONOMY_REGISTER(0, "自主注册"),
    STAFF_INVITATION(1, "员工邀请"),
    CUSTOMER_RECOMMEND(2, "用户推荐");

    private Integer typeCode;
    private String desc;

    CustomerRegisterTypeEnum(Integer typeCode, String desc) {
        this.typeCode = typeCode;
        this.desc = desc;
    }

    /**
     * Linear scan with Guava's Objects.equal, which accepts null; getEnumByTypeCode(1) returns
     * STAFF_INVITATION, and null or any code outside 0 to 2 ends at null.
     */
    public static CustomerRegisterTypeEnum getEnumByTypeCode(Integer typeCode){
        for(CustomerRegisterTypeEnum customerRegisterTypeEnum : CustomerRegisterTypeEnum.values()){
            if(Objects.equal(typeCode, customerRegisterTypeEnum.getTypeCode())){
                return customerRegisterTypeEnum;
            }
        }
        return null;
    }

    public Integer getTypeCode() {
        return typeCode;
    }

    /**
     * Changing a code here alters the shared constant for every caller and for the lookup.
     */
    public void setTypeCode(Integer typeCode) {
        this.typeCode = typeCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
