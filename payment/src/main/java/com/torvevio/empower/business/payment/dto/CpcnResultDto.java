/*
 * Serializable holder for a result: a text message plus two Boolean flags, one marking a result
 * that is still being processed and one marking success. The Swagger annotations describe each
 * field for the API documentation.
 */
package com.torvevio.empower.business.payment.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * @description Cpcn返回的信息传递dto
 */
@ApiModel(value="CpcnResultDto", description="Cpcn返回的信息传递dto")
public class CpcnResultDto implements Serializable {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 8326198602352382699L;

    @ApiModelProperty("信息")
    private String msg;

    @ApiModelProperty("处理中")
    private Boolean processing;

    @ApiModelProperty("成功")
    private Boolean success;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the boxed flag as it was set, so it stays null until setProcessing is called, and
     * unboxing that null into a boolean would throw.
     */
    public Boolean getProcessing() {
        return processing;
    }

    public void setProcessing(Boolean processing) {
        this.processing = processing;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
