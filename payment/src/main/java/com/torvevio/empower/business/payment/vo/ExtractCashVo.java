/*
 * Result of a withdrawal request: a transaction serial number, a status code and a message, each
 * optional and stored as given.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 提现结果Vo
 */
@ApiModel(value = "ExtractCashVo", description = "提现结果Vo")
public class ExtractCashVo implements Serializable {

	/**
	 * Serialization version; changing it breaks reading of previously serialized results.
	 */
	private static final long serialVersionUID = 8525884832577493171L;

	@ApiModelProperty("提现流水号")
	private String txSN;

	/**
	 * Integer status with no meaning fixed in this class; it is null when unset.
	 */
	@ApiModelProperty("状态")
	private Integer status;

	@ApiModelProperty("信息")
	private String message;

	public String getTxSN() {
		return txSN;
	}

	public void setTxSN(String txSN) {
		this.txSN = txSN;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
