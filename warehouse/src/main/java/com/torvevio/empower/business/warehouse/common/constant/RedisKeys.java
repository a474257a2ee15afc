/*
 * Holds Redis key templates whose %s slots are filled in before use; the enter-code and lock
 * templates take two values, while the warehouse, transfer and inventory templates take one.
 */
package com.torvevio.empower.business.warehouse.common.constant;

/**
 * 平台Redis Key常量类
 */
public class RedisKeys {

	/**
	 * 租户编号下+时间（天）流水自增Key，冒号间隔
	 */
	public static final String WAREHOUSE_PRODUCTS_ENTER_CODE_INDEX_PREFIX = "warehouse:enter:code:index:%s:%s";

	/**
	 * 租户编号下流水自增Key，冒号间隔
	 */
	public static final String WAREHOUSE_CODE_INDEX_PREFIX = "warehouse:code:index:%s";

	/**
	 * 仓库锁Key，冒号间隔
	 */
	public static final String LOCK_WAREHOUSE_CODE_PREFIX = "lock:warehouse:%s:%s";

	/**
	 * 租户编号下流水自增Key，冒号间隔
	 */
	public static final String WAREHOUSE_TRANSFER_CODE_AUTO_INC_KEY = "warehouse:transfer:code:index:%s";

	/**
	 * 租户编号下流水自增Key，冒号间隔
	 */
	public static final String WAREHOUSE_INVENTORY_CODE_AUTO_INC_KEY = "warehouse:inventory:code:index:%s";

	/**
	 * Throws to block instantiation, even through reflection.
	 */
	private RedisKeys() {
		throw new IllegalStateException("静态变量类不能进行实例化");
	}
}
