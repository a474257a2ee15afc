/*
 * Holds one transfer or withdrawal notice: a status code, a transaction serial number, an amount,
 * a tenant code and a bank card number, each with a plain getter and setter.
 */
package com.torvevio.empower.business.payment.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 转账/提现通知dto
 */
@ApiModel(value = "TransferNoticeDto", description = "转账/提现通知dto")
public class TransferNoticeDto implements Serializable {

	private static final long serialVersionUID = 603833290230423691L;

	@ApiModelProperty("状态")
	private Integer status;

	@ApiModelProperty("流水号")
	private String txSN;

	/**
	 * Amount here is a BigDecimal with no unit label, unlike PayDto's string amount in fen, so
	 * check which unit the sender uses before comparing the two.
	 */
	@ApiModelProperty("金额")
	private BigDecimal amount;

	@ApiModelProperty("租户编码")
	private String tenantCode;

	@ApiModelProperty("银行卡号")
	private String cardNum;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getTxSN() {
		return txSN;
	}

	public void setTxSN(String txSN) {
		this.txSN = txSN;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
}
