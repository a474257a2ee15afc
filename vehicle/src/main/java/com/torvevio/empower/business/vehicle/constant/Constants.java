/*
 * Declares an empty holder class whose private constructor stops it from being instantiated.
 */
package com.torvevio.empower.business.vehicle.constant;

/**
 * @Description: 常量
 */
public class Constants {

    private Constants() {

    }

}
