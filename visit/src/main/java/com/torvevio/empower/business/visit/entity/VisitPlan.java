/*
 * Describes a recurring visit plan: a named, tenant-scoped plan assigned to one salesperson
 * account, with an enabled or cancelled status and a link to the frequency rule that decides when
 * visit tasks are generated. Three nullable dates hold the next run of the scheduled job, the next
 * date tasks are generated for, and the next check date. The first flag marks a plan that has
 * never run or is starting over. The customers under a plan sit in a separate mapping table keyed
 * by this plan's code.
 */
package com.torvevio.empower.business.visit.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 *
 * 拜访计划
 */
@ApiModel(value = "VisitPlan", description = "拜访计划")
@Entity
@Table(name = "visit_plan", indexes = {@Index(columnList = "tenant_code,code ", unique = true)})
@org.hibernate.annotations.Table(appliesTo = "visit_plan", comment = "拜访计划")
@BuildCustomRepository
public class VisitPlan extends TenantOpEntity {

    private static final long serialVersionUID = 1913917096563139585L;

    // Business key of the plan; the unique index on tenant and code lets a code appear once per
    // tenant, so two tenants may share a code but one tenant cannot save it twice.
    @Column(name = "code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 拜访计划编号 '")
    @SaturnColumn(description = "拜访计划编号")
    @ApiModelProperty("拜访计划编号")
    private String code;

    // Status as an integer, 1 enabled and 2 cancelled; nothing in the mapping restricts other
    // values.
    @Column(name = "visit_plan_status", nullable = false, columnDefinition = "INT COMMENT ' 拜访计划状态 1启用 2取消 '")
    @SaturnColumn(description = "拜访计划状态 1启用 2取消")
    @ApiModelProperty("拜访计划状态 1启用 2取消")
    private Integer visitPlanStatus;

    @Column(name = "name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 拜访计划名称 '")
    @SaturnColumn(description = "拜访计划名称")
    @ApiModelProperty("拜访计划名称")
    private String name;

    // Required account of the assigned salesperson, up to 255 characters, so a plan names a single
    // account rather than a list.
    @Column(name = "sale_man_account", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务员编号(账号)'")
    @SaturnColumn(description = "业务员编号(账号)")
    @ApiModelProperty("业务员编号(账号)")
    private String saleManAccount;

    @Column(name = "remark", nullable = true, columnDefinition = "VARCHAR(512) COMMENT ' 备注 '")
    @SaturnColumn(description = "备注")
    @ApiModelProperty("备注")
    private String remark;

    // Lazy one-to-one whose required foreign key frequency_id lives in visit_plan; no cascade is
    // declared, so the frequency must already be persisted when the plan is saved, and reading its
    // fields after the persistence session closes fails because only a proxy is loaded.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "frequency_id", nullable = false, columnDefinition = "VARCHAR(64) COMMENT '任务生成频率'")
    @SaturnColumn(description = "任务生成频率")
    @ApiModelProperty("任务生成频率")
    private VisitPlanFrequency planFrequency;

    // Marks only when the scheduled job runs for this plan, which can differ from generateTime,
    // the date the generated tasks are for.
    @Column(name = "trigger_time", nullable = true, columnDefinition = "datetime COMMENT ' 下次定时任务触发日期 (仅代表定时任务执行日期) '")
    @SaturnColumn(description = "下次定时任务触发日期 (仅代表定时任务执行日期)")
    @ApiModelProperty("下次定时任务触发日期 (仅代表定时任务执行日期)")
    private Date triggerTime;

    @Column(name = "generate_time", nullable = true, columnDefinition = "datetime COMMENT ' 下次定时任务生成拜访任务日期 '")
    @SaturnColumn(description = "下次定时任务生成拜访任务日期")
    @ApiModelProperty("下次定时任务生成拜访任务日期")
    private Date generateTime;

    // Maps to is_first; the default of 0 is a database default, while a new Java object holds null
    // here and the column forbids null.
    @Column(name = "is_first", nullable = false, columnDefinition = "bit(1) default 0 comment '是否从未执行过或者重新开始执行'")
    @SaturnColumn(description = "是否从未执行过或者重新开始执行")
    @ApiModelProperty("是否从未执行过或者重新开始执行")
    private Boolean first;

    // Next check date, needed per its column comment only when the frequency spans several weeks
    // or months, such as eachNum 2 with unit WEEK.
    @Column(name = "inspect_time", nullable = true, columnDefinition = "datetime COMMENT ' 下次定时任务检查日期 (执行任务为每隔多周或者多月时需要) '")
    @SaturnColumn(description = "下次定时任务检查日期 (执行任务为每隔多周或者多月时需要)")
    @ApiModelProperty("下次定时任务检查日期 (执行任务为每隔多周或者多月时需要)")
    private Date inspectTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSaleManAccount() {
        return saleManAccount;
    }

    public void setSaleManAccount(String saleManAccount) {
        this.saleManAccount = saleManAccount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public VisitPlanFrequency getPlanFrequency() {
        return planFrequency;
    }

    public void setPlanFrequency(VisitPlanFrequency planFrequency) {
        this.planFrequency = planFrequency;
    }

    public Integer getVisitPlanStatus() {
        return visitPlanStatus;
    }

    public void setVisitPlanStatus(Integer visitPlanStatus) {
        this.visitPlanStatus = visitPlanStatus;
    }

    public Date getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(Date triggerTime) {
        this.triggerTime = triggerTime;
    }

    public Date getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(Date generateTime) {
        this.generateTime = generateTime;
    }

    // Returns the wrapped Boolean, which is null on a fresh object, so unboxing it directly in a
    // condition throws NullPointerException.
    public Boolean getFirst() {
        return first;
    }

    public void setFirst(Boolean first) {
        this.first = first;
    }

    public Date getInspectTime() {
        return inspectTime;
    }

    public void setInspectTime(Date inspectTime) {
        this.inspectTime = inspectTime;
    }
}
