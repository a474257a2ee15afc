/*
 * Carries one status transition record of a return order for API output: when it happened, the
 * status before and after, and the operator's account, exposed through plain getters and setters.
 */
package com.torvevio.empower.business.order.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
* 退货单状态流转日志
*
*/
@ApiModel(value = "ReturnStatusLoggerVo", description = "退货单状态流转日志")
public class ReturnStatusLoggerVo {

    /**
     * Identifier of the log entry; unlike the other fields it has no Swagger description.
     */
    private String id;

    /**
     * Jackson writes this time as text in the given pattern in the GMT+8 zone, not as an epoch
     * number.
     */
    @ApiModelProperty("操作时间")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date loggerTime;

    @ApiModelProperty("退货单状态：待付款1、待审核2、待收货3、待退款4、已完成5")
    private Integer currentStatus;

    /**
     * May be null when the transition has no prior status.
     */
    @ApiModelProperty("上一退货单状态，可能没有")
    private Integer previouStatus;

    @ApiModelProperty("操作者账号（可能没有操作者）")
    private String opAccount;

    public Date getLoggerTime() {
        return loggerTime;
    }

    public void setLoggerTime(Date loggerTime) {
        this.loggerTime = loggerTime;
    }

    public Integer getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(Integer currentStatus) {
        this.currentStatus = currentStatus;
    }

    public Integer getPreviouStatus() {
        return previouStatus;
    }

    public void setPreviouStatus(Integer previouStatus) {
        this.previouStatus = previouStatus;
    }

    public String getOpAccount() {
        return opAccount;
    }

    public void setOpAccount(String opAccount) {
        this.opAccount = opAccount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
