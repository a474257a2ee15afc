/*
 * Holds the outcomes an order audit can reach and checks raw strings against them by exact,
 * case-sensitive constant name.
 */
package com.torvevio.empower.business.order.enums;

import org.apache.commons.lang3.StringUtils;

public enum OrderAuditStatus {

    /**
     * 完成
     */
    DONE,

    /**
     * 驳回
     */
    BACK,

    /**
     * 撤回
     */
    CANCEL;

    public static boolean match(String auditStatus) {
        if (StringUtils.isBlank(auditStatus)) {
            return false;
        }
        for (OrderAuditStatus status : OrderAuditStatus.values()) {
            if (StringUtils.equals(status.name(), auditStatus)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A blank string or one naming no constant gives false; otherwise the result is whether it
     * equals the given constant's name, e.g. "BACK" with BACK is true.
     */
    public static boolean match(String auditStatus, OrderAuditStatus auditStatusEnum) {
        if (StringUtils.isBlank(auditStatus)) {
            return false;
        }
        if (match(auditStatus)) {
            return StringUtils.equals(auditStatus, auditStatusEnum.name());
        }
        return false;
    }
}
