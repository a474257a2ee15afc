/*
 * Pairs a vehicle-task status code with a Spring Data Page of VehicleTaskVo rows for a task board;
 * the page carries the rows together with paging totals.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.springframework.data.domain.Page;

@ApiModel(value = "VehicleTaskPanelVo", description = "出车任务看板vo")
public class VehicleTaskPanelVo {
    /**
     * A plain Integer code from the annotation's list of 1 to 7; it is null when unset, and
     * nothing checks the range.
     */
    @ApiModelProperty("出车任务状态 1待确认 2待拣货 3待发货 4出车中 5申请收车 6已收车 7已取消")
    private Integer vehicleTaskStatus;

    @ApiModelProperty("拜访数据")
    private Page<VehicleTaskVo> visitTaskVoPage;

    public Integer getVehicleTaskStatus() {
        return vehicleTaskStatus;
    }

    public void setVehicleTaskStatus(Integer vehicleTaskStatus) {
        this.vehicleTaskStatus = vehicleTaskStatus;
    }

    public Page<VehicleTaskVo> getVisitTaskVoPage() {
        return visitTaskVoPage;
    }

    public void setVisitTaskVoPage(Page<VehicleTaskVo> visitTaskVoPage) {
        this.visitTaskVoPage = visitTaskVoPage;
    }
}
