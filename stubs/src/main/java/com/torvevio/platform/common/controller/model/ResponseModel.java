package com.torvevio.platform.common.controller.model;

/**
 * Stand-in for the platform's JSON envelope: success flag, data and error message.
 */
public class ResponseModel {
    private Long timestamp = System.currentTimeMillis();
    private Boolean success;
    private Object data;
    private String errorMsg;

    public ResponseModel() {
    }

    public ResponseModel(Boolean success, Object data, String errorMsg) {
        this.success = success;
        this.data = data;
        this.errorMsg = errorMsg;
    }

    public Long getTimestamp() { return timestamp; }
    public void setTimestamp(Long timestamp) { this.timestamp = timestamp; }
    public Boolean getSuccess() { return success; }
    public void setSuccess(Boolean success) { this.success = success; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
}
