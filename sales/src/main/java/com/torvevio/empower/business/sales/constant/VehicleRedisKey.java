/*
 * Defines Redis key templates for auto-increment counters used when building codes. Each template
 * holds one %s placeholder, so formatting a value into it gives a separate counter key for that
 * value; for example, formatting X into vehicle:return:code:index:%s gives
 * vehicle:return:code:index:X.
 */
package com.torvevio.empower.business.sales.constant;

public class VehicleRedisKey {

    /**
     * 车销任务单ID自增Key
     */
    public static final String VEHICLE_TASK_CODE_AUTO_INC_KEY = "vehicle:task:code:index:%s";

    /**
     * 车销取货ID自增Key
     */
    public static final String VEHICLE_PICK_UP_LOAD_CODE_AUTO_INC_KEY = "vehicle:pick:up:load:code:index:%s";

    /**
     * 车销缴回ID自增Key
     */
    public static final String VEHICLE_RETURN_CODE_AUTO_INC_KEY = "vehicle:return:code:index:%s";

    /**
     * 车销推荐产品组合ID自增Key
     */
    public static final String RECOMMEND_PRODUCT_MIX_CODE_AUTO_INC_KEY = "vehicle:productMix:code:index:%s";

    /**
     * 出库计划编码自增Key
     */
    public static final String OUTWARD_PLAN_CODE_AUTO_INC_KEY = "outward:plan:code:index:%s";
    /**
     * 配送任务单ID自增Key
     */
    public static final String DISTRIBUTION_TASK_CODE_AUTO_INC_KEY = "distribution:task:code:index:%s";

    /**
     * A private constructor keeps this constants holder from being instantiated.
     */
    private VehicleRedisKey(){}

}
