/*
 * Enumerates five purchase return order states, each pairing a numeric code from 0 to 4 with a
 * Chinese display description.
 */
package com.torvevio.empower.business.purchase.common.enums;

public enum PurchaseReturnOrderStatus {

    //待审核
    TO_AUDIT(0, "待审核"),
    //待出库
    OUTBOUND(1, "待出库"),
    //部分出库
    PART_OUTBOUND(2, "部分出库"),
    //已完成
    COMPLETED(3, "已完成"),
    //已取消
    CANCELED(4, "已取消");

    /**
     * Codes are assigned explicitly, so reordering the constants changes ordinal() but not
     * getCode().
     */
    private Integer code;

    private String desc;

    PurchaseReturnOrderStatus(Integer code, String desc){
        this.code = code;
        this.desc=desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
