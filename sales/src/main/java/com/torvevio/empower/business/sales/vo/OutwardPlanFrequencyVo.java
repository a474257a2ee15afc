/*
 * Carries the rule for how often outward dispatch tasks are generated. It holds a repeat value
 * with a period unit, a time-of-day string, comma-joined repeat values for week or month periods,
 * a holiday-skip flag and a description. It extends TenantVo, so it also carries that base class's
 * fields. The class only holds values and checks none of them.
 */
package com.torvevio.empower.business.sales.vo;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
* 出车任务频率生成规则VO
*/
@ApiModel(value="OutwardPlanFrequencyVo",description="出车任务生成频率VO")
public class OutwardPlanFrequencyVo extends TenantVo {

    private static final long serialVersionUID = -6386353265051104739L;

    /**
     * Boxed Integer, so null means not set; nothing here limits its range or ties it to unitCode.
     */
    @ApiModelProperty("每值")
    private Integer eachNum;

    /**
     * A plain string: this class does not hold it to the three codes the annotation lists, so
     * callers must cope with other values and null.
     */
    @ApiModelProperty("频率周期单位(DAY,WEEK,MONTH)")
    private String unitCode;

    /**时分秒值*/
    @ApiModelProperty("时分秒")
    private String hms;

    /**频率周期单位为周时，重复值，逗号拼接*/
    @ApiModelProperty("频率周期单位为周时，重复值，逗号拼接")
    private String weekRepeat;

    /**频率周期单位为月时，重复值，逗号拼接*/
    @ApiModelProperty("频率周期单位为月时，重复值，逗号拼接")
    private String monthRepeat;

    /**是否跳过节假日: 0否  1是*/
    @ApiModelProperty("是否跳过节假日: 0否  1是")
    private Integer skipHolidays;

    /**
     * Free text, stored and returned unchanged.
     */
    @ApiModelProperty("描述")
    private String descr;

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

    public String getHms() {
        return hms;
    }

    public void setHms(String hms) {
        this.hms = hms;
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

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
}
