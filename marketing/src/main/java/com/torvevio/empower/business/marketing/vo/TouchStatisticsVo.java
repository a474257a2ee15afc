/*
 * Carries SMS reach statistics as a plain mutable holder described to Swagger by its annotations;
 * each field is only set and read through its getter and setter, with no derivation between them.
 */
package com.torvevio.empower.business.marketing.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "TouchStatisticsVo", description = "短信触达统计vo")
public class TouchStatisticsVo {

	@ApiModelProperty("发送客户数量")
	private Long sendCount;

	@ApiModelProperty("成功发送数量")
	private Long successCount;

	@ApiModelProperty("点击客户数量")
	private Long clickCount;

	/**
	 * Held as preformatted text, and nothing here computes it from clickCount and sendCount, so
	 * callers must keep it consistent with those counts.
	 */
	@ApiModelProperty("点击百分比")
	private String clikPercentage;

	@ApiModelProperty("客户下单数量")
	private Long placeOrderCount;

	/**
	 * Like clikPercentage, a caller-supplied string that is not derived from placeOrderCount here.
	 */
	@ApiModelProperty("客户下单百分比")
	private String placeOrderPercentage;

	public Long getSendCount() {
		return sendCount;
	}

	public void setSendCount(Long sendCount) {
		this.sendCount = sendCount;
	}

	public Long getSuccessCount() {
		return successCount;
	}

	public void setSuccessCount(Long successCount) {
		this.successCount = successCount;
	}

	public Long getClickCount() {
		return clickCount;
	}

	public void setClickCount(Long clickCount) {
		this.clickCount = clickCount;
	}

	public String getClikPercentage() {
		return clikPercentage;
	}

	public void setClikPercentage(String clikPercentage) {
		this.clikPercentage = clikPercentage;
	}

	public Long getPlaceOrderCount() {
		return placeOrderCount;
	}

	public void setPlaceOrderCount(Long placeOrderCount) {
		this.placeOrderCount = placeOrderCount;
	}

	public String getPlaceOrderPercentage() {
		return placeOrderPercentage;
	}

	public void setPlaceOrderPercentage(String placeOrderPercentage) {
		this.placeOrderPercentage = placeOrderPercentage;
	}

}
