/*
 * Defines the persisted record of one sales visit task, stored in table visit_task and exposed to
 * the API and the Saturn engine through its field annotations. A task is created manually or from
 * a visit plan, is assigned to a salesperson account and a customer, and moves through numeric
 * status values from pending to visited, expired or cancelled. Sign-in and sign-out each store a
 * time, an address and a coordinate pair, and the duration, cancel reason, remark and summary are
 * kept alongside them. The class holds no logic: every accessor reads or writes its field
 * directly, so callers must enforce status transitions and field consistency themselves.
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
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * @description: 拜访任务单表
 **/
@ApiModel(value = "VisitTask", description = "拜访任务")
@Entity
@Table(name = "visit_task", indexes = @Index(columnList = "tenant_code,code ", unique = true))
@org.hibernate.annotations.Table(appliesTo = "visit_task", comment = "拜访任务")
@BuildCustomRepository
public class VisitTask extends TenantOpEntity {

    /**
     * Fixed serial version; changing it breaks deserialization of instances serialized with the
     * current value.
     */
    private static final long serialVersionUID = 6908934866613196193L;

    /**
     * Business number of the task, and the key that VisitTaskOrderMapping.visitTaskCode points to.
     * The table's unique index pairs tenant_code with this column, so the same code may repeat
     * across tenants but not within one.
     */
    @Column(name = "code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 拜访任务编号 '")
    @SaturnColumn(description = "拜访任务编号")
    @ApiModelProperty(value = "拜访任务编号")
    private String code;

    /**
     * Mapped to the column vehicle_task_way, not visit_task_way, so native SQL and column-based
     * queries must use that name. Values: 1 manual, 2 automatic.
     */
    @Column(name = "vehicle_task_way", nullable = false, columnDefinition = "INT COMMENT ' 拜访任务生成方式 1手动生成 2自动生成 '")
    @SaturnColumn(description = "拜访任务生成方式 1手动生成 2自动生成")
    @ApiModelProperty(value = "拜访任务生成方式 1手动生成 2自动生成")
    private Integer visitTaskWay;

    /**
     * Holds the source plan number, and per the column comment is filled only when visitTaskWay is
     * 2 (automatic); manual tasks leave it null.
     */
    @Column(name = "plan_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 拜访计划编号(如果时自动生成才有值) '")
    @SaturnColumn(description = "拜访计划编号(如果时自动生成才有值)")
    @ApiModelProperty(value = "拜访计划编号(如果时自动生成才有值)")
    private String planCode;

    /**
     * Status codes: 1 pending, 2 in progress, 3 visited, 4 expired, 5 cancelled. Nothing here
     * stops a jump such as 5 back to 1, so transition rules live in the callers.
     */
    @Column(name = "visit_task_status", nullable = false, columnDefinition = "INT COMMENT ' 拜访状态 1待拜访 2拜访中 3已拜访 4已过期 5已取消 '")
    @SaturnColumn(description = "拜访状态 1待拜访 2拜访中 3已拜访 4已过期 5已取消")
    @ApiModelProperty(value = "拜访状态 1待拜访 2拜访中 3已拜访 4已过期 5已取消")
    private Integer visitTaskStatus;

    /**
     * Nullable here, unlike in VisitTaskOrderMapping, where customer_code is required.
     */
    @Column(name = "customer_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户code '")
    @SaturnColumn(description = "客户编码")
    @ApiModelProperty(value = "客户编码")
    private String customerCode;

    @Column(name = "sale_man_account", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务员编号(账号)'")
    @SaturnColumn(description = "业务员编号(账号)")
    @ApiModelProperty(value = "业务员编号(账号)")
    private String saleManAccount;

    /**
     * The planned visit date, which is required. It is separate from signInTime and signOutTime,
     * which record when the visit actually happened.
     */
    @Column(name = "visit_task_time", nullable = false, columnDefinition = "datetime COMMENT ' 拜访日期 '")
    @SaturnColumn(description = "拜访日期")
    @ApiModelProperty(value = "拜访日期")
    private Date visitTaskTime;

    @Column(name = "sign_in_time", nullable = true, columnDefinition = "datetime COMMENT ' 签到时间 '")
    @SaturnColumn(description = "签到时间")
    @ApiModelProperty(value = "签到时间")
    private Date signInTime;

    @Column(name = "sign_out_time", nullable = true, columnDefinition = "datetime COMMENT ' 签退时间 '")
    @SaturnColumn(description = "签退时间")
    @ApiModelProperty(value = "签退时间")
    private Date signOutTime;

    /**
     * Nullable and not computed by this class. Whatever code records sign-out must set it, in
     * whatever unit that code chooses.
     */
    @Column(name = "visit_duration", nullable = true, columnDefinition = "INT(11) COMMENT ' 拜访时长 '")
    @SaturnColumn(description = "拜访时长")
    @ApiModelProperty(value = "拜访时长")
    private Long visitDuration;

    @Column(name = "sign_in_address", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 签到地址 '")
    @SaturnColumn(description = "签到地址")
    @ApiModelProperty(value = "签到地址")
    private String signInAddress;

    /**
     * Coordinates are kept as text up to 128 characters, so any distance or range check must parse
     * them first.
     */
    @Column(name = "sign_in_longitude", nullable = true, columnDefinition = "varchar(128) COMMENT '签到经度'")
    @SaturnColumn(description = "签到经度")
    @ApiModelProperty(value = "签到经度")
    private String signInLongitude;

    @Column(name = "sign_in_latitude", nullable = true, columnDefinition = "varchar(128) COMMENT '签到纬度'")
    @SaturnColumn(description = "签到纬度")
    @ApiModelProperty(value = "签到纬度")
    private String signInLatitude;


    @Column(name = "sign_out_address", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 签退地址 '")
    @SaturnColumn(description = "签退地址")
    @ApiModelProperty(value = "签退地址")
    private String signOutAddress;

    @Column(name = "sign_out_longitude", nullable = true, columnDefinition = "varchar(128) COMMENT '签退经度'")
    @SaturnColumn(description = "签退经度")
    @ApiModelProperty(value = "签退经度")
    private String signOutLongitude;

    @Column(name = "sign_out_latitude", nullable = true, columnDefinition = "varchar(128) COMMENT '签退纬度'")
    @SaturnColumn(description = "签退纬度")
    @ApiModelProperty(value = "签退纬度")
    private String signOutLatitude;

    /**
     * Meaningful together with visitTaskStatus 5 (cancelled). The schema does not tie the two
     * together.
     */
    @Column(name = "cancel_reason", nullable = true, columnDefinition = "VARCHAR(512) COMMENT ' 取消原因 '")
    @SaturnColumn(description = "取消原因")
    @ApiModelProperty(value = "取消原因")
    private String cancelReason;

    @Column(name = "remark", nullable = true, columnDefinition = "VARCHAR(500) COMMENT ' 备注 '")
    @SaturnColumn(description = "备注")
    @ApiModelProperty(value = "备注")
    private String remark;

    @Column(name = "summary", nullable = true, columnDefinition = "VARCHAR(500) COMMENT ' 拜访总结 '")
    @SaturnColumn(description = "拜访总结")
    @ApiModelProperty(value = "拜访总结")
    private String summary;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getVisitTaskWay() {
        return visitTaskWay;
    }

    public void setVisitTaskWay(Integer visitTaskWay) {
        this.visitTaskWay = visitTaskWay;
    }

    public Integer getVisitTaskStatus() {
        return visitTaskStatus;
    }

    /**
     * Accepts any Integer, including null, although the column is NOT NULL. A null status fails
     * only when the entity is flushed to the database.
     */
    public void setVisitTaskStatus(Integer visitTaskStatus) {
        this.visitTaskStatus = visitTaskStatus;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getSaleManAccount() {
        return saleManAccount;
    }

    public void setSaleManAccount(String saleManAccount) {
        this.saleManAccount = saleManAccount;
    }

    public Date getVisitTaskTime() {
        return visitTaskTime;
    }

    public void setVisitTaskTime(Date visitTaskTime) {
        this.visitTaskTime = visitTaskTime;
    }

    public Date getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(Date signInTime) {
        this.signInTime = signInTime;
    }

    public Date getSignOutTime() {
        return signOutTime;
    }

    public void setSignOutTime(Date signOutTime) {
        this.signOutTime = signOutTime;
    }

    public Long getVisitDuration() {
        return visitDuration;
    }

    /**
     * Stored as given. It is not derived from signInTime and signOutTime, so the three can
     * disagree unless the caller keeps them aligned.
     */
    public void setVisitDuration(Long visitDuration) {
        this.visitDuration = visitDuration;
    }

    public String getSignInAddress() {
        return signInAddress;
    }

    public void setSignInAddress(String signInAddress) {
        this.signInAddress = signInAddress;
    }

    public String getSignInLongitude() {
        return signInLongitude;
    }

    public void setSignInLongitude(String signInLongitude) {
        this.signInLongitude = signInLongitude;
    }

    public String getSignInLatitude() {
        return signInLatitude;
    }

    public void setSignInLatitude(String signInLatitude) {
        this.signInLatitude = signInLatitude;
    }

    public String getSignOutAddress() {
        return signOutAddress;
    }

    public void setSignOutAddress(String signOutAddress) {
        this.signOutAddress = signOutAddress;
    }

    public String getSignOutLongitude() {
        return signOutLongitude;
    }

    public void setSignOutLongitude(String signOutLongitude) {
        this.signOutLongitude = signOutLongitude;
    }

    public String getSignOutLatitude() {
        return signOutLatitude;
    }

    public void setSignOutLatitude(String signOutLatitude) {
        this.signOutLatitude = signOutLatitude;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }
}
