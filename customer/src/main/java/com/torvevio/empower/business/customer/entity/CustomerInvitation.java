/*
 * Maps the customer_invitation table, which records invitation codes issued for a customer code.
 * Each row has a state and an expiry time. Every column is NOT NULL, so all four values must be
 * set before saving. Its two composite indexes serve lookups that start from either the customer
 * code or the invitation code and then filter on state and expiry.
 */
package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * Neither index is unique, so the schema itself does not stop two rows from sharing an invitation
 * code or a customer code. Column order matters: each index helps queries that filter on its
 * leading columns.
 */
@Entity
@Table(name = "`customer_invitation`", indexes = {
		@Index(columnList = "customer_code,state,expire_time,invitation_code"),
		@Index(columnList = "invitation_code,state,expire_time")})
@ApiModel(value = "CustomerInvitation", description = "客户邀请信息")
@org.hibernate.annotations.Table(appliesTo = "`customer_invitation`", comment = "客户邀请信息")
public class CustomerInvitation extends TenantOpEntity {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 6377727910140693862L;

	@Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户编码 '")
	@SaturnColumn(description = "客户编码")
	@ApiModelProperty("客户编码")
	private String customerCode;

	@Column(name = "invitation_code", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT ' 邀请码 '")
	@SaturnColumn(description = "邀请码")
	@ApiModelProperty("邀请码")
	private String invitationCode;

	// According to its column comment, 0 means expired and 1 means normal. Nothing in this class
	// sets a default or checks that the value is 0 or 1.
	@Column(name = "state", nullable = false, columnDefinition = "INT(11) COMMENT ' 状态，0：过期 1：正常 '")
	@SaturnColumn(description = "状态，0：过期 1：正常")
	@ApiModelProperty(value = "状态，0：过期 1：正常")
	private Integer state;

	// Stored as a DATETIME, so the expiry keeps both date and time of day. Whether a row counts as
	// expired depends on both this time and the state column.
	@ApiModelProperty(name = "expireTime", value = "过期时间", required = true)
	@Column(name = "expire_time", nullable = false, columnDefinition = "datetime COMMENT '过期时间'")
	@SaturnColumn(description = "过期时间")
	private Date expireTime;

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

}
