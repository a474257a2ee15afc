/*
 * Carries one receivables funds account: the holder name, bank, account number and an enabled or
 * disabled status, held as a plain bean read and written through its accessors, with Saturn and
 * Swagger annotations describing each field.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.common.vo.UuidVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @ClassName FundsAccountVo
 * @Description 应收账款账号信息Vo
 **/
@SaturnEntity(name = "应收账款账号信息Vo", description = "应收账款账号信息Vo")
@ApiModel(value = "应收账款账号信息Vo", description = "应收账款账号信息Vo")
public class FundsAccountVo extends UuidVo {

	/**
	 * Pins the serialized form, so previously serialized instances stop deserializing if this
	 * value changes.
	 */
	private static final long serialVersionUID = 8930311617086090418L;


	@SaturnColumn(description = "账户名称")
	@ApiModelProperty(value = "账户名称")
	private String name;
	@SaturnColumn(description = "开户银行")
	@ApiModelProperty(value = "开户银行")
	private String bank;
	@SaturnColumn(description = "开户账号")
	@ApiModelProperty(value = "开户账号")
	private String account;
	/**
	 * Per its description, 1 means enabled and 0 means disabled. As an Integer it may also be
	 * null, and the setter stores any value without checking it.
	 */
	@SaturnColumn(description = "账户状态 启用:1、禁用:0")
	@ApiModelProperty(value = "账户状态 启用:1、禁用:0")
	private Integer accountStatus;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Integer getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(Integer accountStatus) {
		this.accountStatus = accountStatus;
	}



}
