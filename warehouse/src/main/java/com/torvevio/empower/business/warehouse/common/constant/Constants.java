/*
 * Holds fixed document-number prefixes and the default warehouse name as static constants shared
 * across the warehouse code.
 */
package com.torvevio.empower.business.warehouse.common.constant;

/**
 * 平台常量类
 */
public class Constants {

    // 仓库入库编号前缀
    public static final String WAREHOUSE_PRODUCTS_ENTER_CODE_PREFIX = "RK";
    // 仓库编号前缀
    public static final String WAREHOUSE_CODE_PREFIX = "CK";
    // 默认虚拟仓库名称
    public static final String DEFAULT_WAREHOUSE_NAME = "默认仓库";
    // 调拨编号前缀
    public static final String WAREHOUSE_TRANSFER_CODE_PREFIX = "DB";
    // 盘点编号前缀
    public static final String WAREHOUSE_INVENTORY_CODE_PREFIX = "PD";

    /**
     * Throws so that no instance can exist, even one created through reflection.
     */
    private Constants() {
        throw new IllegalStateException("静态变量类不能进行实例化");
    }
}
