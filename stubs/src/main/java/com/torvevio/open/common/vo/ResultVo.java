package com.torvevio.open.common.vo;

import java.io.Serializable;

/**
 * Stand-in for the open platform's result of one call.
 */
public class ResultVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;
    private String code;
    private String msg;
    private String errorMsg;
    private Object data;
    private String traceId;
    private String requestId;
    private String channel;

    public static ResultVo SUCCESS(Object data, String msg, String traceId, String requestId, String channel) {
        ResultVo vo = new ResultVo();
        vo.success = true;
        vo.code = "SUCCESS";
        vo.data = data;
        vo.msg = msg;
        vo.traceId = traceId;
        vo.requestId = requestId;
        vo.channel = channel;
        return vo;
    }

    public static ResultVo FAILURE(String code, String msg, String errorMsg, String requestId) {
        return FAILURE(code, msg, errorMsg, requestId, null);
    }

    public static ResultVo FAILURE(String code, String msg, String errorMsg, String requestId, String channel) {
        ResultVo vo = new ResultVo();
        vo.code = code;
        vo.msg = msg;
        vo.errorMsg = errorMsg;
        vo.requestId = requestId;
        vo.channel = channel;
        return vo;
    }

    public boolean isSuccess() { return success; }
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getErrorMsg() { return errorMsg; }
    public Object getData() { return data; }
    public String getTraceId() { return traceId; }
    public String getRequestId() { return requestId; }
    public String getChannel() { return channel; }

    @Override
    public String toString() {
        return "ResultVo{success=" + success + ", code=" + code + ", msg=" + msg + ", errorMsg=" + errorMsg
                + ", data=" + data + ", requestId=" + requestId + ", channel=" + channel + "}";
    }
}
