/*
 * Gathers static string prefixes for generated document codes and a cap of 20 attachments per
 * vehicle sale order; the class holds no state.
 */
package com.torvevio.empower.business.sales.constant;

public class VehicleConstants {

    /**
     * A private constructor stops instantiation, since only the static fields are meant to be
     * read.
     */
    private VehicleConstants(){}

    /**
     * 单据前缀
     */
    public static final String VEHICLE_TASK_CODE_PREFIX = "CC";
    public static final String VEHICLE_PICK_UP_LOAD_CODE_PREFIX = "LH";
    public static final String VEHICLE_RETURN_CODE_PREFIX = "SC";
    public static final String VEHICLE_RECOMMEND_PRODUCT_MIX_CODE_PREFIX = "RPM";
    public static final String OUTWARD_PLAN_CODE_PREFIX = "CJ";
    /**
     * 车销单附件上传数量上限
     */
    public static final Integer SALE_VEHICLE_ORDER_ATTCHS_UPLOAD_MAX_NUM = 20;
    /**
     * 配送任务前缀
     */
    public static final String DISTRIBUTION_TASK_CODE_PREFIX = "PS";

}
