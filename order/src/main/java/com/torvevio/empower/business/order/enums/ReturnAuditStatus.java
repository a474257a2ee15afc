/*
 * Marks whether a return's audit has finished, and checks raw strings against the two constants by
 * exact, case-sensitive name.
 */
package com.torvevio.empower.business.order.enums;

import org.apache.commons.lang3.StringUtils;

public enum ReturnAuditStatus {

    /**
     * 完成
     */
    DONE,

    /**
     * 未完成
     */
    NONE;


    /**
     * Blank input returns false before the scan; otherwise each constant's name is compared in
     * turn, so "NONE" is true and "none" false.
     */
    public static boolean match(String returnAuditStatus) {
        if (StringUtils.isBlank(returnAuditStatus)) {
            return false;
        }
        for (ReturnAuditStatus status : ReturnAuditStatus.values()) {
            if (StringUtils.equals(status.name(), returnAuditStatus)) {
                return true;
            }
        }
        return false;
    }

    public static boolean match(String returnAuditStatus, ReturnAuditStatus returnAuditStatusEnum) {
        if (StringUtils.isBlank(returnAuditStatus)) {
            return false;
        }
        if (match(returnAuditStatus)) {
            return StringUtils.equals(returnAuditStatus, returnAuditStatusEnum.name());
        }
        return false;
    }
}
