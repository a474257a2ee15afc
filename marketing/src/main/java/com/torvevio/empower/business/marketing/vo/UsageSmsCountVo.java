/*
 * Holds a tenant's SMS usage summary, adding remaining, today's and seven-day counts to what
 * TenantVo provides, all set by callers through plain accessors.
 */
package com.torvevio.empower.business.marketing.vo;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "UsageSmsCountVo", description = "短信使用条数vo")
public class UsageSmsCountVo extends TenantVo {

	/**
	 * Fixed serialization identifier; changing it stops previously serialized instances from
	 * deserializing into this class.
	 */
	private static final long serialVersionUID = 6117432612081547496L;

	@ApiModelProperty("短信剩余量")
	private Long remainderSmsCount;

	@ApiModelProperty("今日短信使用量")
	private Long todayUsageSmsCount;

	@ApiModelProperty("近七日短信使用量")
	private Long SevendayUsageSmsCount;

	public Long getRemainderSmsCount() {
		return remainderSmsCount;
	}

	public void setRemainderSmsCount(Long remainderSmsCount) {
		this.remainderSmsCount = remainderSmsCount;
	}

	public Long getTodayUsageSmsCount() {
		return todayUsageSmsCount;
	}

	public void setTodayUsageSmsCount(Long todayUsageSmsCount) {
		this.todayUsageSmsCount = todayUsageSmsCount;
	}

	public Long getSevendayUsageSmsCount() {
		return SevendayUsageSmsCount;
	}

	public void setSevendayUsageSmsCount(Long sevendayUsageSmsCount) {
		// Needs no this qualifier because Java names are case-sensitive, so the parameter does not
		// shadow the capitalised field.
		SevendayUsageSmsCount = sevendayUsageSmsCount;
	}

}
