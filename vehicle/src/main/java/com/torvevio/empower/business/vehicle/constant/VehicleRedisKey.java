/*
 * Defines Redis key templates for use with String.format: each counter key has one %s slot and the
 * stock lock key has two, so callers must pass that many arguments. The private constructor blocks
 * instantiation.
 */
package com.torvevio.empower.business.vehicle.constant;

public class VehicleRedisKey {

    /**
     * 车辆编号自增key
     */
    public static final String VEHICLE_CODE_AUTO_INC_KEY = "vehicle:code:index:%s";

    /**
     * 车辆库存锁key前缀
     */
    public static final String LOCK_VEHICLE_STOCK_CODE_PREFIX = "lock:vehicle:stock:%s:%s";

    /**
     * 车辆中装货编号自增key
     */
    public static final String VEHICLE_LOAD_CODE_AUTO_INC_KEY = "vehicle:load:code:index:%s";

    /**
     * 卸货编号自增key
     */
    public static final String VEHICLE_UNLOAD_CODE_AUTO_INC_KEY = "vehicle:unload:code:index:%s";

    private VehicleRedisKey() {

    }

}
