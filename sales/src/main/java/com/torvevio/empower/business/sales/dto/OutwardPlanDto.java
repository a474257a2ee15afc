/*
 * Holds the filters for an outward plan query: a name, an Integer status, a tenant code and a
 * start/end time pair. The fields mirror DistributionRouteDto, and like it the class is not
 * Serializable and contains no logic.
 */
package com.torvevio.empower.business.sales.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(value = "DistributionRouteDto", description = "该DTO的用途是在配送路线列表分页查询页面上，用于记录使用者输入的各种查询条件信息")
public class OutwardPlanDto {

    @ApiModelProperty("出车计划名称")
    private String name;

    /**
     * Nullable Integer, so an absent status can be told apart from 0. Nothing here restricts its
     * values.
     */
    @ApiModelProperty("出车计划状态")
    private Integer tstatus;

    @ApiModelProperty("租户编码")
    private String tenantCode;

    @ApiModelProperty("开始时间")
    private Date startTime;

    @ApiModelProperty("结束时间")
    private Date endTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTstatus() {
        return tstatus;
    }

    public void setTstatus(Integer tstatus) {
        this.tstatus = tstatus;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    /**
     * Both Date accessors share the stored mutable object rather than a copy, so callers that
     * change it also change this DTO.
     */
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
