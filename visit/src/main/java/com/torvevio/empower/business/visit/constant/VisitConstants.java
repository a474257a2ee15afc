/*
 * Holds the fixed two-letter prefixes for visit task codes and visit plan codes; it cannot be
 * instantiated.
 */
package com.torvevio.empower.business.visit.constant;

public class VisitConstants {

    /**
     * 拜访任务编码前缀
     */
    public static final String VISIT_TASK_CODE_PREFIX = "BR";

    /**
     * 拜访计划编码前缀
     */
    public static final String VISIT_PLAN_CODE_PREFIX = "BJ";

    private VisitConstants() {
    }

}
