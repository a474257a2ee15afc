/*
 * Holds the repetition rule of a visit plan: an interval count, a unit of DAY, WEEK or MONTH,
 * optional comma-joined repeat values for the week and month units, and a holidays switch.
 * VisitPlan reaches it through its required frequency_id column, and this class keeps no reference
 * back. It extends UuidEntity with no tenant fields, so its tenancy follows only from the owning
 * plan.
 */
package com.torvevio.empower.business.visit.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 拜访计划任务生成频率
 */
@ApiModel(value = "VisitPlanFrequency", description = "拜访计划任务生成频率")
@Entity
@Table(name = "visit_plan_frequency")
@org.hibernate.annotations.Table(appliesTo = "visit_plan_frequency", comment = "拜访计划任务生成频率")
public class VisitPlanFrequency extends UuidEntity {

    private static final long serialVersionUID = 8472901441498210823L;

    /**
     * Interval count read together with unitCode, so eachNum 2 with unit WEEK describes every two
     * weeks.
     */
    @Column(name = "each_num", nullable = false, columnDefinition = "INT COMMENT '每值'")
    @SaturnColumn(description = "每值")
    @ApiModelProperty("每值")
    private Integer eachNum;

    /**
     * Free text of up to 16 characters; the column comment lists DAY, WEEK and MONTH, but the
     * field accepts any string, so comparisons must match those exact spellings.
     */
    @Column(name = "unit_code", nullable = false, length = 16, columnDefinition = "VARCHAR(16) COMMENT ' 频率周期单位(DAY,WEEK,MONTH) '")
    @SaturnColumn(description = "频率周期单位")
    @ApiModelProperty("频率周期单位(DAY,WEEK,MONTH)")
    private String unitCode;

    /**
     * Used only when unitCode is WEEK, per its column comment; several values are joined into one
     * string such as 1,3, so readers split on the comma and writers must use no other separator.
     */
    @Column(name = "week_repeat", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 频率周期单位为周时，重复值，逗号拼接 '")
    @SaturnColumn(description = "频率周期单位为周时，重复值，逗号拼接")
    @ApiModelProperty("频率周期单位为周时，重复值，逗号拼接")
    private String weekRepeat;

    /**
     * Month counterpart of weekRepeat, same comma-joined format, allowed 512 characters instead of
     * 255.
     */
    @Column(name = "month_repeat", nullable = true, length = 512, columnDefinition = "VARCHAR(512) COMMENT ' 频率周期单位为月时，重复值，逗号拼接 '")
    @SaturnColumn(description = "频率周期单位为月时，重复值，逗号拼接")
    @ApiModelProperty("频率周期单位为月时，重复值，逗号拼接")
    private String monthRepeat;

    /**
     * Integer flag, 0 no and 1 yes, rather than a Boolean, so callers compare against 1 instead of
     * testing truth; the column forbids null.
     */
    @Column(name = "is_skip_holidays", nullable = false, columnDefinition = "INT COMMENT '是否跳过节假日: 0否  1是'")
    @SaturnColumn(description = "是否跳过节假日")
    @ApiModelProperty("是否跳过节假日: 0否  1是")
    private Integer skipHolidays;

    @Column(name = "descr", nullable = true, columnDefinition = "VARCHAR(255) COMMENT '描述'")
    @SaturnColumn(description = "描述")
    @ApiModelProperty("描述")
    private String descr;

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public Integer getEachNum() {
        return eachNum;
    }

    public void setEachNum(Integer eachNum) {
        this.eachNum = eachNum;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getWeekRepeat() {
        return weekRepeat;
    }

    public void setWeekRepeat(String weekRepeat) {
        this.weekRepeat = weekRepeat;
    }

    public String getMonthRepeat() {
        return monthRepeat;
    }

    public void setMonthRepeat(String monthRepeat) {
        this.monthRepeat = monthRepeat;
    }

    public Integer getSkipHolidays() {
        return skipHolidays;
    }

    public void setSkipHolidays(Integer skipHolidays) {
        this.skipHolidays = skipHolidays;
    }
}
