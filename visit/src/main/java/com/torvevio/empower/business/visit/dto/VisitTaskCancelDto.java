/*
 * Carries what is needed to cancel a visit plan: the plan's code and a free-text reason. Neither
 * field is checked here, so either may be null.
 */
package com.torvevio.empower.business.visit.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "VisitTaskCancelDto", description = "拜访计划取消Dto")
public class VisitTaskCancelDto {

    @ApiModelProperty(value = "拜访计划编号")
    private String visitTaskCode;
    @ApiModelProperty(value = "取消原因")
    private String cancelReason;

    public String getVisitTaskCode() {
        return visitTaskCode;
    }

    public void setVisitTaskCode(String visitTaskCode) {
        this.visitTaskCode = visitTaskCode;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }
}
