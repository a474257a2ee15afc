/*
 * Holds the fixed two-letter prefixes for vehicle, load and unload codes; the private constructor
 * keeps the class from being instantiated.
 */
package com.torvevio.empower.business.vehicle.constant;

public class VehicleConstants {
    /**
     * 车辆编号前缀
     */
    public static final String VEHICLE_CODE_PREFIX = "CL";

    /**
     * 装货编号前缀
     */
    public static final String VEHICLE_LOAD_PREFIX = "ZH";

    /**
     * 卸货编号前缀
     */
    public static final String VEHICLE_UNLOAD_CODE_PREFIX = "XH";

    private VehicleConstants() {

    }
}
