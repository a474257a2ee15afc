/*
 * Names where a return came from; one source exists, an approval return.
 */
package com.torvevio.empower.business.order.enums;

public enum ReturnSourceEnum {

    /**
     * 审批退货
     */
    APPROVAL_RETURN;

}
