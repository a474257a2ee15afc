/*
 * Outcome of a payment call: a status code, the receiving merchant code, a transaction serial
 * number and a message. Values are only carried; nothing here interprets or validates them.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 支付结果Vo
 */
@ApiModel(value = "PayVo", description = "支付结果Vo")
public class PayVo implements Serializable {

	/**
	 * Serialization version; altering it makes older serialized results unreadable.
	 */
	private static final long serialVersionUID = 5582017431755484742L;

	/**
	 * The listed meanings are not enforced. Any Integer, including null or values outside them, is
	 * accepted by the setter.
	 */
	@ApiModelProperty("支付状态：处理中1、成功2、失败3")
	private Integer status;

	@ApiModelProperty("收款商户编码")
	private String merchantCode;

	/**
	 * The transaction serial number is an opaque string kept exactly as received.
	 */
	@ApiModelProperty("支付流水号")
	private String txSN;

	@ApiModelProperty("信息")
	private String message;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getMerchantCode() {
		return merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getTxSN() {
		return txSN;
	}

	public void setTxSN(String txSN) {
		this.txSN = txSN;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
