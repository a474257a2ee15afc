package com.torvevio.platform.common.controller;

import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.service.NebulaToolkitService;

/**
 * Stand-in for the platform's base controller: wraps results in a ResponseModel. buildHttpResultW
 * gives a copy holding the simple properties plus exactly the named relation paths.
 */
public abstract class BaseController {

    protected ResponseModel buildHttpResult() {
        return new ResponseModel(true, null, null);
    }

    protected ResponseModel buildHttpResult(Object data) {
        return new ResponseModel(true, data, null);
    }

    protected ResponseModel buildHttpResultW(Object data, String... properties) {
        return new ResponseModel(true, NebulaToolkitService.toView(data, properties), null);
    }

    protected ResponseModel buildHttpResultForException(Exception e) {
        String msg = e.getMessage();
        if (msg == null) {
            msg = e.getClass().getName();
        }
        return new ResponseModel(false, null, msg);
    }
}
