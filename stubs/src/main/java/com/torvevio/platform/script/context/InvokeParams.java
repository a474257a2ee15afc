package com.torvevio.platform.script.context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's invocation parameters: a named value map.
 */
public class InvokeParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> invokeParams = new HashMap<>();

    public void putInvokeParam(String key, Object value) {
        invokeParams.put(key, value);
    }

    public void putInvokeParams(Map<String, ?> params) {
        if (params != null) {
            invokeParams.putAll(params);
        }
    }

    public Object getInvokeParam(String key) {
        return invokeParams.get(key);
    }

    public Map<String, Object> getInvokeParams() {
        return invokeParams;
    }
}
