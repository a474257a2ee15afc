/*
 * JPA entity for a tenant funds account, mapped to funds_account. A non-unique index on
 * tenant_code lets a tenant own several accounts and lets lookups by tenant use the index. The
 * entity stores the account name, bank, account number and an enabled status, and all four are NOT
 * NULL. tenant_code and the other common columns come from TenantOpEntity.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 资金账户
 */
@SuppressWarnings({"unused"})
@ApiModel(value = "FundsAccount", description = "资金账户")
@Entity
@Table(name = "`funds_account`", indexes = {
	@Index(columnList = "tenant_code")
})
@org.hibernate.annotations.Table(appliesTo = "`funds_account`", comment = "资金账户")
public class FundsAccount extends TenantOpEntity {

	/** 序列化ID */
	private static final long serialVersionUID = -1259548582685122884L;

	/**
	 * 账户名称
	 */
	@ApiModelProperty("账户名称")
	@SaturnColumn(description = "账户名称")
	@Column(name = "name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 账户名称 '")
	private String name;

	/**
	 * 开户银行
	 */
	@ApiModelProperty("开户银行")
	@SaturnColumn(description = "开户银行")
	@Column(name = "bank", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 开户银行 '")
	private String bank;

	/**
	 * 开户账号
	 */
	@ApiModelProperty("开户账号")
	@SaturnColumn(description = "开户账号")
	@Column(name = "account", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 开户账号 '")
	private String account;

	/**
	 * 账户状态 启用:1、禁用:0
	 */
	@ApiModelProperty("账户状态 启用:1、禁用:0")
	@SaturnColumn(description = "账户状态 启用:1、禁用:0")
	@Column(name = "account_status", nullable = false, columnDefinition = "INT(11) COMMENT ' 账户状态 启用:1、禁用:0 '")
	private Integer accountStatus;

	/**
	 * 获取账户名称
	 * 
	 * @return 账户名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置账户名称
	 * 
	 * @param name
	 *            账户名称
	 */
	public void setName(String name) {
		// The name, bank and account columns are each VARCHAR(255) and NOT NULL, so all three must
		// be set and fit in 255 characters before saving.
		this.name = name;
	}

	/**
	 * 获取开户银行
	 * 
	 * @return 开户银行
	 */
	public String getBank() {
		return bank;
	}

	/**
	 * 设置开户银行
	 * 
	 * @param bank
	 *            开户银行
	 */
	public void setBank(String bank) {
		this.bank = bank;
	}

	/**
	 * 获取开户账号
	 * 
	 * @return 开户账号
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * 设置开户账号
	 * 
	 * @param account
	 *            开户账号
	 */
	public void setAccount(String account) {
		// Held as a String, so leading zeros and long account numbers are kept unchanged.
		this.account = account;
	}

	/**
	 * 获取账户状态 启用:1、禁用:0
	 * 
	 * @return 账户状态 启用:1、禁用:0
	 */
	public Integer getAccountStatus() {
		return accountStatus;
	}

	/**
	 * 设置账户状态 启用:1、禁用:0
	 * 
	 * @param accountStatus
	 *            账户状态 启用:1、禁用:0
	 */
	public void setAccountStatus(Integer accountStatus) {
		// According to the column comment, 1 means enabled and 0 disabled; the Integer accepts any
		// value, and a null breaks the NOT NULL column.
		this.accountStatus = accountStatus;
	}
}
