/*
 * Orders the steps of two processing flows, ordering goods and returning goods, and pairs each
 * step with its flow, its position and a display label. Numbering restarts at 1 in each flow:
 * ORDER_GOODS runs 1 to 4 and RETURN_GOODS runs 1 to 3. Sorting or comparing by number therefore
 * only makes sense within one ProcessingFlowType.
 */
package com.torvevio.empower.business.tenant.common.enums;

/**
 * 流程节点序号(排序)
 */
public enum ProcessingFlowNodeNumber {
    /**
     * 订单 - 财务审核
     */
    FINANCE(ProcessingFlowType.ORDER_GOODS, 1, "财务审核"),
    /**
     * 订单 - 出库审核
     */
    EXPENSE(ProcessingFlowType.ORDER_GOODS, 2, "出库审核"),
    /**
     * 订单 - 发货确认
     */
    SEND_OUT(ProcessingFlowType.ORDER_GOODS, 3, "发货确认"),
    /**
     * 订单 - 收货确认
     */
    ORDER_GOODS_RECEIPT(ProcessingFlowType.ORDER_GOODS, 4, "【客户】收货确认"),
    /**
     * 退货-收货确认
     */
    RETURN_GOODS_RECEIPT(ProcessingFlowType.RETURN_GOODS, 1, "收货确认"),
    /**
     * 退货-退款确认
     */
    RETURN_GOODS_REFUND(ProcessingFlowType.RETURN_GOODS, 2, "退款确认"),
    /**
     * 退货-收款确认
     */
    RETURN_GOODS_RECEIVE(ProcessingFlowType.RETURN_GOODS, 3, "【客户】收款确认");

    private ProcessingFlowType processingFlowType;
    /**
     * This is the position within the step's own flow. FINANCE and RETURN_GOODS_RECEIPT both hold
     * 1, so the number alone does not identify a step.
     */
    private Integer number;
    private String desc;

    ProcessingFlowNodeNumber(ProcessingFlowType processingFlowType, Integer number, String desc) {
        this.processingFlowType = processingFlowType;
        this.number = number;
        this.desc = desc;
    }

    public ProcessingFlowType getProcessingFlowType() {
        return processingFlowType;
    }

    public Integer getNumber() {
        return number;
    }

    public String getDesc() {
        return desc;
    }
}
