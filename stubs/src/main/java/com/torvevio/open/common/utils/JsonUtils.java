package com.torvevio.open.common.utils;

/**
 * Stand-in for the open platform's JSON utilities (the same Jackson conversions as the platform's
 * com.torvevio.platform.common.util.JsonUtils).
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T json2Obj(String json, Class<T> type) {
        return com.torvevio.platform.common.util.JsonUtils.json2Obj(json, type);
    }

    public static String obj2JsonString(Object source) {
        return com.torvevio.platform.common.util.JsonUtils.obj2JsonString(source);
    }
}
