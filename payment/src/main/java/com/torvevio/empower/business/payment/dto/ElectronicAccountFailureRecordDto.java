/*
 * Transfer form of a failure record for an electronic account: when it was created, an optional
 * reason, and the account it belongs to. It extends UuidVo, and its @Column annotations repeat the
 * column definitions of the ElectronicAccountFailureRecord entity. The account link is declared
 * only through SaturnColumnRelation as many-to-one, and it holds an ElectronicAccountDto rather
 * than the entity, so it can travel without persistence state.
 */
package com.torvevio.empower.business.payment.dto;

import com.torvevio.platform.common.vo.UuidVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumnRelation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;

/**
 * 电子账户失败记录
 */
@SuppressWarnings({"unused"})
@ApiModel(value = "ElectronicAccountFailureRecord", description = "电子账户失败记录")
public class ElectronicAccountFailureRecordDto extends UuidVo {

	/** 序列化ID */
	private static final long serialVersionUID = -6777533034003772491L;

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
	@SaturnColumnRelation(type = SaturnColumnRelation.RelationType.ManyToOne)
	private ElectronicAccountDto electronicAccount;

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
		this.createTime = createTime;
	}

	/**
	 * 获取失败原因
	 * 
	 * @return 失败原因
	 */
	public String getFailureReason() {
		// May return null, because the failure_reason column allows a missing reason; createTime,
		// by contrast, is declared not nullable.
		return failureReason;
	}

	/**
	 * 设置失败原因
	 * 
	 * @param failureReason
	 *            失败原因
	 */
	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}

	/**
	 * 获取 电子账户
	 * 
	 * @return electronicAccount 电子账户
	 */
	public ElectronicAccountDto getElectronicAccount() {
		// Returns the account DTO as held, which is null unless setElectronicAccount was called,
		// even though the entity's matching join column is not nullable.
		return electronicAccount;
	}

	/**
	 * 设置 电子账户
	 * 
	 * @param electronicAccount
	 *            电子账户
	 */
	public void setElectronicAccount(ElectronicAccountDto electronicAccount) {
		this.electronicAccount = electronicAccount;
	}
}
