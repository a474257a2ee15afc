/*
 * Maps integer audit codes 0 to 3 to customer audit states with descriptions, and finds a state
 * from its code.
 */
package com.torvevio.empower.business.customer.common.enums;

import com.google.common.base.Objects;

/**
 * 客户审核状态
 */
public enum  CustomerAuditStatusEnum {

    PENDING_PERFECT(0, "待完善信息"),
    PENDING_REVIEW(1, "待审核"),
    REVIEWED_PASS(2, "已通过"),
    REJECTED(3, "已拒绝");

    private Integer auditCode;
    private String desc;

    CustomerAuditStatusEnum(Integer auditCode, String desc) {
        this.auditCode = auditCode;
        this.desc = desc;
    }

    /**
     * Scans values() in declaration order using Guava's null-tolerant Objects.equal, so 2 returns
     * REVIEWED_PASS while null or 4 falls through to null instead of throwing.
     */
    public static CustomerAuditStatusEnum getEnumByAuditCode(Integer auditCode){
        for(CustomerAuditStatusEnum customerRegisterTypeEnum : CustomerAuditStatusEnum.values()){
            if(Objects.equal(auditCode, customerRegisterTypeEnum.getAuditCode())){
                return customerRegisterTypeEnum;
            }
        }
        return null;
    }

    public Integer getAuditCode() {
        return auditCode;
    }

    /**
     * Enum constants are single shared instances, so this setter changes the code seen by every
     * caller, including getEnumByAuditCode.
     */
    public void setAuditCode(Integer auditCode) {
        this.auditCode = auditCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
