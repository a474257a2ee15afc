/*
 * A plain holder for route query filters: a name, an Integer status, a tenant code and a start/end
 * time pair. It has no logic and, unlike the serializable DTOs here, does not implement
 * Serializable.
 */
package com.torvevio.empower.business.sales.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(value = "DistributionRouteDto", description = "该DTO的用途是在配送路线列表分页查询页面上，用于记录使用者输入的各种查询条件信息")
public class DistributionRouteDto {

    @ApiModelProperty("路线名称")
    private String name;

    /**
     * An Integer rather than an int, so null can stand for "no status filter". Nothing here limits
     * its range.
     */
    @ApiModelProperty("路线状态")
    private Integer tstatus;

    @ApiModelProperty("租户编码")
    private String tenantCode;

    @ApiModelProperty("开始时间")
    private Date startTime;

    @ApiModelProperty("结束时间")
    private Date endTime;

    /**
     * Returns the stored Date itself, and Date is mutable, so changing the returned object changes
     * this DTO's value too.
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

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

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
}
