/*
 * Holds the four payable totals for a payables dashboard: amount payable, amount awaiting payment,
 * amount awaiting confirmation and amount already paid. Each is an independent BigDecimal with a
 * getter and setter. Nothing here computes the totals or ties them together, so whoever fills the
 * object must keep them consistent.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * @Description
 * 应付账款 仪表盘Vo（主要涉及统计数据展示项目）
 * @Package com.torvevio.empower.business.payment.vo
 */
@SaturnEntity(name = "应付账款 仪表盘Vo（主要涉及统计数据展示项目）", description = "应付账款 仪表盘Vo（主要涉及统计数据展示项目）")
@ApiModel(value = "应付账款 仪表盘Vo（主要涉及统计数据展示项目）", description = "应付账款 仪表盘Vo（主要涉及统计数据展示项目）")
public class PaymentDashBoardVo {


	/**
	 * Every amount stays null until its setter runs, so readers must guard against null before
	 * doing arithmetic.
	 */
	@ApiModelProperty(value = "应付金额")
	@SaturnColumn(description = "应付金额")
	private BigDecimal paymentAmount;
	@ApiModelProperty(value = "待付金额")
	@SaturnColumn(description = "待付金额")
	private BigDecimal waitPayAmount;
	@ApiModelProperty(value = "待确认金额")
	@SaturnColumn(description = "待确认金额")
	private BigDecimal waitConfirmAmount;
	@ApiModelProperty(value = "已付金额")
	@SaturnColumn(description = "已付金额")
	private BigDecimal payedAmount;




	/**
	 * Compare returned amounts with compareTo rather than equals, because BigDecimal equals also
	 * checks scale and treats 1.0 and 1.00 as unequal.
	 */
	public BigDecimal getPaymentAmount() {
		return paymentAmount;
	}
	public void setPaymentAmount(BigDecimal paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
	public BigDecimal getWaitPayAmount() {
		return waitPayAmount;
	}
	public void setWaitPayAmount(BigDecimal waitPayAmount) {
		this.waitPayAmount = waitPayAmount;
	}
	public BigDecimal getWaitConfirmAmount() {
		return waitConfirmAmount;
	}
	public void setWaitConfirmAmount(BigDecimal waitConfirmAmount) {
		this.waitConfirmAmount = waitConfirmAmount;
	}
	public BigDecimal getPayedAmount() {
		return payedAmount;
	}
	public void setPayedAmount(BigDecimal payedAmount) {
		this.payedAmount = payedAmount;
	}

}
