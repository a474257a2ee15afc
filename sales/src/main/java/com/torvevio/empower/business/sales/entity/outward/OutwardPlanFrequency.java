/*
 * JPA entity for the repeat rule behind one OutwardPlan, stored in outward_plan_frequency and
 * referenced through OutwardPlan.planFrequency (frequency_id), with no link back to the plan. The
 * rule reads as every eachNum units of unitCode (DAY, WEEK or MONTH) at the time of day in hms.
 * weekRepeat or monthRepeat holds a comma-joined list for the matching unit. For example, eachNum
 * 2 with unitCode "WEEK" means every 2 weeks. skipHolidays and descr complete the rule, and
 * nothing here validates how the fields combine.
 */
package com.torvevio.empower.business.sales.entity.outward;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 出车计划-任务生成频率
 */
@ApiModel(value = "OutwardPlanFrequency", description = "出车计划任务生成频率")
@Entity
@Table(name = "outward_plan_frequency")
@org.hibernate.annotations.Table(appliesTo = "outward_plan_frequency", comment = "出车计划任务生成频率")
@SaturnDomain("outward")
public class OutwardPlanFrequency extends UuidEntity {

    /**
     * Fixed so that serialized instances stay compatible across recompiles.
     */
    private static final long serialVersionUID = -3731806999718037810L;

    /**
     * 每X
     */
    @Column(name = "tstatus", nullable = false, columnDefinition = "INT COMMENT '每值'")
    @SaturnColumn(description = "每值")
    @ApiModelProperty("每值")
    private Integer eachNum;

    /**
     * 频率周期单位（DAY、WEEK、MONTH）
     */
    @Column(name = "unit_code", nullable = false, length = 16, columnDefinition = "VARCHAR(16) COMMENT ' 频率周期单位(DAY,WEEK,MONTH) '")
    @SaturnColumn(description = "频率周期单位")
    @ApiModelProperty("频率周期单位(DAY,WEEK,MONTH)")
    private String unitCode;

    /**
     * 时分秒
     */
    @Column(name = "hms", nullable = true, length = 16, columnDefinition = "VARCHAR(16) COMMENT ' 时分秒 '")
    @SaturnColumn(description = "时分秒")
    @ApiModelProperty("时分秒")
    private String hms;

    /**
     * 频率周期单位为周时，重复值，逗号拼接
     */
    @Column(name = "week_repeat", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 频率周期单位为周时，重复值，逗号拼接 '")
    @SaturnColumn(description = "频率周期单位为周时，重复值，逗号拼接")
    @ApiModelProperty("频率周期单位为周时，重复值，逗号拼接")
    private String weekRepeat;

    /**
     * 频率周期单位为月时，重复值，逗号拼接
     */
    @Column(name = "month_repeat", nullable = true, length = 512, columnDefinition = "VARCHAR(512) COMMENT ' 频率周期单位为月时，重复值，逗号拼接 '")
    @SaturnColumn(description = "频率周期单位为月时，重复值，逗号拼接")
    @ApiModelProperty("频率周期单位为月时，重复值，逗号拼接")
    private String monthRepeat;

    /**
     * 是否跳过节假日
     */
    @Column(name = "is_skip_holidays", nullable = false, columnDefinition = "INT COMMENT '是否跳过节假日: 0否  1是'")
    @SaturnColumn(description = "是否跳过节假日")
    @ApiModelProperty("是否跳过节假日: 0否  1是")
    private Integer skipHolidays;

    /**
     * 描述
     */
    @Column(name = "descr", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '描述'")
    @SaturnColumn(description = "描述")
    @ApiModelProperty("描述")
    private String descr;

    /**
     * Required description, up to 255 chars.
     */
    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    /**
     * Required repeat count used with unitCode; no range check is made here.
     */
    public Integer getEachNum() {
        return eachNum;
    }

    public void setEachNum(Integer eachNum) {
        this.eachNum = eachNum;
    }

    /**
     * Required, at most 16 chars; expected to be DAY, WEEK or MONTH, but any string is accepted.
     */
    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    /**
     * Optional time of day, up to 16 chars; its format is not enforced here.
     */
    public String getHms() {
        return hms;
    }

    public void setHms(String hms) {
        this.hms = hms;
    }

    /**
     * Meaningful when unitCode is WEEK. Values are joined with commas into at most 255 chars.
     */
    public String getWeekRepeat() {
        return weekRepeat;
    }

    public void setWeekRepeat(String weekRepeat) {
        this.weekRepeat = weekRepeat;
    }

    /**
     * Meaningful when unitCode is MONTH. Values are joined with commas; the column allows up to
     * 512 chars.
     */
    public String getMonthRepeat() {
        return monthRepeat;
    }

    public void setMonthRepeat(String monthRepeat) {
        this.monthRepeat = monthRepeat;
    }

    /**
     * Integer flag, not Boolean: 0 means do not skip holidays and 1 means skip them. It is
     * required, so null fails at insert.
     */
    public Integer getSkipHolidays() {
        return skipHolidays;
    }

    public void setSkipHolidays(Integer skipHolidays) {
        this.skipHolidays = skipHolidays;
    }
}
