/*
 * Lists the five purchase order states, with numeric codes 0 to 4 and display texts.
 */
package com.torvevio.empower.business.purchase.common.enums;

/**
 * 采购单状态（与采购退货单状态的编码一致）
 */
public enum PurchaseOrderStatus {

    //待审核
    TO_AUDIT(0, "待审核"),
    //待入库
    STOCK_PENDING(1, "待入库"),
    //部分入库
    PART_WAREHOUSE(2, "部分入库"),
    //已完成
    COMPLETED(3, "已完成"),
    //已取消
    CANCELED(4, "已取消");

    /**
     * Codes are explicit, so declaration order does not decide them; compare the boxed codes with
     * equals.
     */
    private Integer code;

    private String desc;

    PurchaseOrderStatus(Integer code, String desc){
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
