package com.torvevio.empower.business.visit.constant;

/**
 * Format patterns: the single %s must be substituted before a key is used.
 */
public class VisitRedisKey {

    /**
     * 拜访任务自增健key
     */
    public static final String VISIT_TASK_CODE_AUTO_INC_KEY = "visit:task:code:index:%s";

    /**
     * 拜访计划自增健key
     */
    public static final String VISIT_PLAN_CODE_AUTO_INC_KEY = "visit:plan:code:index:%s";

    /**
     * Don't let anyone instantiate this class.
     */
    private VisitRedisKey() {
    }
}
