/*
 * Carries one entry of an order's status history for JSON output: when it happened, the status
 * reached, the status before it and who acted. Values pass in and out through plain setters and
 * getters with no checks.
 */
package com.torvevio.empower.business.order.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 订单状态流转日志
 */
@ApiModel(value = "OrderStatusLoggerVo", description = "订单状态流转日志视图")
public class OrderStatusLoggerVo {
	private String id;
	/**
	 * Jackson writes and reads this value as text in the pattern yyyy-MM-dd HH:mm:ss at GMT+8.
	 * Milliseconds are dropped, and midnight UTC appears as 08:00:00.
	 */
	@ApiModelProperty("操作时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date loggerTime;
	@ApiModelProperty("订单状态：待付款1、待审核2、待收货3、待退单（取消）审核4、已退单（取消）5、已完成6")
	private Integer currentStatus;
	@ApiModelProperty("上一订单状态，可能没有")
	private Integer previouStatus;
	@ApiModelProperty("操作者账号（可能没有操作者）")
	private String opAccount;

	public Date getLoggerTime() {
		return loggerTime;
	}

	public void setLoggerTime(Date loggerTime) {
		this.loggerTime = loggerTime;
	}

	public Integer getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(Integer currentStatus) {
		this.currentStatus = currentStatus;
	}

	public Integer getPreviouStatus() {
		return previouStatus;
	}

	public void setPreviouStatus(Integer previouStatus) {
		this.previouStatus = previouStatus;
	}

	public String getOpAccount() {
		return opAccount;
	}

	public void setOpAccount(String opAccount) {
		this.opAccount = opAccount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
