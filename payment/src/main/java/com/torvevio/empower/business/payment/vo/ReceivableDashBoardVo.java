/*
 * Holds the four receivable totals for a receivables dashboard: amount receivable, amount awaiting
 * receipt, amount awaiting confirmation and amount already received. It mirrors the payables
 * dashboard bean field for field. Each BigDecimal is set on its own, with no derivation or
 * cross-check, so the caller that fills the object decides how the totals relate.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * @Description
 * 应收账款 仪表盘Vo（主要涉及统计数据展示项目）
 * @Package com.torvevio.empower.business.payment.vo
 */
@SaturnEntity(name = "应收账款 仪表盘Vo（主要涉及统计数据展示项目）", description = "应收账款 仪表盘Vo（主要涉及统计数据展示项目）")
@ApiModel(value = "应收账款 仪表盘Vo（主要涉及统计数据展示项目）", description = "应收账款 仪表盘Vo（主要涉及统计数据展示项目）")
public class ReceivableDashBoardVo {


	/**
	 * Every amount is null until its setter is called, so callers that add these amounts together
	 * must handle null first.
	 */
	@ApiModelProperty(value = "应收金额")
	@SaturnColumn(description = "应收金额")
	private BigDecimal receivableAmount;
	@ApiModelProperty(value = "待收金额")
	@SaturnColumn(description = "待收金额")
	private BigDecimal waitReceiveAmount;
	@ApiModelProperty(value = "待确认金额")
	@SaturnColumn(description = "待确认金额")
	private BigDecimal waitConfirmAmount;
	@ApiModelProperty(value = "已收金额")
	@SaturnColumn(description = "已收金额")
	private BigDecimal receivedAmount;


	public BigDecimal getReceivableAmount() {
		return receivableAmount;
	}

	public void setReceivableAmount(BigDecimal receivableAmount) {
		this.receivableAmount = receivableAmount;
	}

	public BigDecimal getWaitReceiveAmount() {
		return waitReceiveAmount;
	}

	public void setWaitReceiveAmount(BigDecimal waitReceiveAmount) {
		this.waitReceiveAmount = waitReceiveAmount;
	}

	public BigDecimal getWaitConfirmAmount() {
		return waitConfirmAmount;
	}

	public void setWaitConfirmAmount(BigDecimal waitConfirmAmount) {
		this.waitConfirmAmount = waitConfirmAmount;
	}

	/**
	 * Setters store each BigDecimal as given and keep its scale, so 5 and 5.00 print differently
	 * even though compareTo reports them as equal.
	 */
	public BigDecimal getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(BigDecimal receivedAmount) {
		this.receivedAmount = receivedAmount;
	}
}
