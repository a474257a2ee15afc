/*
 * Maps one row of rebate_account_common_details: a single change to a cash rebate account with no
 * brand, holding its type, positive amount, resulting available balance, optional related document
 * code and remark. A unique index on account and serial code allows each serial code once per
 * account. A second, non-unique index on relevance_code supports finding entries by their related
 * document. The account link is lazy, and setters store values without checks.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 返利-账户-通用现金返利账户明细
 */
@Entity
@ApiModel(value = "RebateAccountCommonDetails", description = "返利政策，通用现金返利账户明细")
@Table(name = "rebate_account_common_details", indexes = { @Index(columnList = "rebate_account_id,rebate_account_common_code", unique = true), @Index(columnList = "relevance_code") })
@org.hibernate.annotations.Table(appliesTo = "rebate_account_common_details", comment = "返利政策，通用现金返利账户明细")
@SaturnDomain("rebate")
public class RebateAccountCommonDetails extends TenantOpEntity {

	// Has the same value as in RebateAccountBrandDetails, and it only versions this class's own
	// serialized form.
	private static final long serialVersionUID = 1229889799798451407L;

	/**
	 * 返利账户
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "rebate_account_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '对应的现金返利账户'")
	@SaturnColumn(description = "对应的现金返利账户")
	@ApiModelProperty("对应的现金返利账户")
	private RebateAccount rebateAccount;
	
	/**
	 * 通用返利流水号
	 */
	@Column(name = "rebate_account_common_code", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '返利流水号，同一客户的流水号不一定连续，但一定从小到大增加'")
	@SaturnColumn(description = "返利流水号，同一客户的流水号不一定连续，但一定从小到大增加")
	@ApiModelProperty("返利流水号，同一客户的流水号不一定连续，但一定从小到大增加")
	private String rebateAccountCommonCode;
	
	/**
	 * 此次明细变更的类型
	 */
	@Column(name = "detail_type", nullable = false, columnDefinition = "INT(11) COMMENT '明细变更类型'")
	@SaturnColumn(description = "明细变更类型")
	@ApiModelProperty("明细变更类型")
	private Integer detailType;
	
	/**
	 * 此次明细变更的金额大小
	 */
	@Column(name = "detail_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '变更金额，都为四位，无论支出还是收入，都为正数 '")
	@SaturnColumn(description = "变更金额，都为四位，无论支出还是收入，都为正数")
	@ApiModelProperty("变更金额，都为四位，无论支出还是收入，都为正数")
	private BigDecimal detailAmount;
	
	/**
	 * 当次明细变更后的可用余额（冗余信息）
	 */
	@Column(name = "available_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '当次明细变更后，可用余额情况（冗余信息）'")
	@SaturnColumn(description = "当次明细变更后，可用余额情况（冗余信息）")
	@ApiModelProperty("当次明细变更后，可用余额情况（冗余信息）")
	private BigDecimal availableAmount;

	/**
	 * 关联的单据的业务编号
	 */
	@Column(name = "relevance_code", length = 64, nullable = true, columnDefinition = "VARCHAR(64) COMMENT ' 关联单据,业务编号 '")
	@SaturnColumn(description = "关联单据,业务编号")
	@ApiModelProperty("关联单据,业务编号")
	private String relevanceCode;
	
	/**
	 * 备注
	 */
	@Column(name = "remark", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注信息 '")
	@SaturnColumn(description = "备注信息")
	@ApiModelProperty("备注信息")
	private String remark;
	
	public String getRebateAccountCommonCode() {
		return rebateAccountCommonCode;
	}

	// Must be unique within its account because of the composite unique index. The value is text,
	// so numeric order holds only for codes of equal length.
	public void setRebateAccountCommonCode(String rebateAccountCommonCode) {
		this.rebateAccountCommonCode = rebateAccountCommonCode;
	}

	// May return a lazy proxy that needs an open persistence context before its fields can be
	// read.
	public RebateAccount getRebateAccount() {
		return rebateAccount;
	}

	public void setRebateAccount(RebateAccount rebateAccount) {
		this.rebateAccount = rebateAccount;
	}

	public Integer getDetailType() {
		return detailType;
	}

	// Carries the direction of the change, since detailAmount is kept positive.
	public void setDetailType(Integer detailType) {
		this.detailType = detailType;
	}

	public BigDecimal getDetailAmount() {
		return detailAmount;
	}

	// Stored as DECIMAL(20,4), so 5 becomes 5.0000; pass the magnitude only.
	public void setDetailAmount(BigDecimal detailAmount) {
		this.detailAmount = detailAmount;
	}

	public BigDecimal getAvailableAmount() {
		return availableAmount;
	}

	// Holds the redundant balance after this change, computed together with the change, for
	// example 200.0000 plus a 50.0000 income gives 250.0000.
	public void setAvailableAmount(BigDecimal availableAmount) {
		this.availableAmount = availableAmount;
	}

	public String getRelevanceCode() {
		return relevanceCode;
	}

	// The column is indexed, so looking up all entries produced by one document avoids a full
	// scan. It holds at most 64 characters and may be null.
	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

	public String getRemark() {
		return remark;
	}

	// Optional note of at most 255 characters.
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
