/*
 * JPA entity recording one failure tied to an electronic account, mapped to
 * electronic_account_failure_record with a UuidEntity identity. Each row has a required creation
 * time and an optional reason of up to 255 characters. It also has a required lazy many-to-one
 * link to ElectronicAccount through electronic_account_id, so one account can have many failure
 * records. ElectronicAccountFailureRecordDto carries the same fields for transfer.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 电子账户失败记录
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`electronic_account_failure_record`")
@ApiModel(value = "ElectronicAccountFailureRecord", description = "电子账户失败记录")
@org.hibernate.annotations.Table(appliesTo = "`electronic_account_failure_record`", comment = "电子账户失败记录")
public class ElectronicAccountFailureRecord extends UuidEntity {

	/** 序列化ID */
	private static final long serialVersionUID = 6794607795995217887L;

	/**
	 * 创建时间
	 */
	@ApiModelProperty("创建时间")
	@SaturnColumn(description = "创建时间")
	@Column(name = "create_time", nullable = false, columnDefinition = "datetime COMMENT '创建时间'")
	private Date createTime;

	/**
	 * 失败原因
	 */
	@ApiModelProperty("失败原因")
	@SaturnColumn(description = "失败原因")
	@Column(name = "failure_reason", length = 255, nullable = true, columnDefinition = "varchar(255) COMMENT '失败原因'")
	private String failureReason;

	/**
	 * 电子账户
	 */
	@ApiModelProperty("电子账户")
	@SaturnColumn(description = "电子账户")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "electronic_account_id", nullable = false, columnDefinition = "varchar(255) COMMENT '电子账户ID'")
	private ElectronicAccount electronicAccount;

	/**
	 * 获取创建时间
	 * 
	 * @return 创建时间
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * 设置创建时间
	 * 
	 * @param createTime
	 *            创建时间
	 */
	public void setCreateTime(Date createTime) {
		// create_time is NOT NULL and no default is set in this class, so a time must be supplied
		// before saving.
		this.createTime = createTime;
	}

	/**
	 * 获取失败原因
	 * 
	 * @return 失败原因
	 */
	public String getFailureReason() {
		return failureReason;
	}

	/**
	 * 设置失败原因
	 * 
	 * @param failureReason
	 *            失败原因
	 */
	public void setFailureReason(String failureReason) {
		// Nullable and up to 255 characters, so longer reasons do not fit the column.
		this.failureReason = failureReason;
	}

	/**
	 * 获取 电子账户
	 * 
	 * @return electronicAccount 电子账户
	 */
	public ElectronicAccount getElectronicAccount() {
		// Loaded lazily, so the account may be a proxy that needs an open persistence session on
		// first access.
		return electronicAccount;
	}

	/**
	 * 设置 电子账户
	 * 
	 * @param electronicAccount
	 *            电子账户
	 */
	public void setElectronicAccount(ElectronicAccount electronicAccount) {
		// Required, because electronic_account_id is NOT NULL: a failure record cannot be saved
		// without its account.
		this.electronicAccount = electronicAccount;
	}
}
