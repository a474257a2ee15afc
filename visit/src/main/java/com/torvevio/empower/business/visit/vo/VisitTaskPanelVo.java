/*
 * Groups visit tasks of one status with a Spring Data Page of VisitTaskPageVo rows and a separate
 * Integer total.
 */
package com.torvevio.empower.business.visit.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.springframework.data.domain.Page;

@ApiModel(value = "VisitTaskPanelVo", description = "拜访任务看板vo")
public class VisitTaskPanelVo {
    
    @ApiModelProperty("拜访状态 1待拜访 2拜访中 3已拜访 4已过期 5已取消")
    private Integer visitTaskStatus;
    
    @ApiModelProperty("拜访数据")
    private Page<VisitTaskPageVo> visitTaskVoPage;
    
    /**
     * Has no annotation and is not computed from visitTaskVoPage here; Page reports its own long
     * element count, so this value is whatever the caller sets.
     */
    private Integer total;
    
    
    

	public Integer getVisitTaskStatus() {
		return visitTaskStatus;
	}

	public void setVisitTaskStatus(Integer visitTaskStatus) {
		this.visitTaskStatus = visitTaskStatus;
	}

	public Page<VisitTaskPageVo> getVisitTaskVoPage() {
		return visitTaskVoPage;
	}

	public void setVisitTaskVoPage(Page<VisitTaskPageVo> visitTaskVoPage) {
		this.visitTaskVoPage = visitTaskVoPage;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}
	
}
