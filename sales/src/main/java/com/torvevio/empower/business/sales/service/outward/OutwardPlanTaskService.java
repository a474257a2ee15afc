package com.torvevio.empower.business.sales.service.outward;

/**
 * 出货计划定时任务 Service 定义
 */
public interface OutwardPlanTaskService {

    /**
     * 无车出货计划定时任务
     */
    void automaticVehicleTask();
}
