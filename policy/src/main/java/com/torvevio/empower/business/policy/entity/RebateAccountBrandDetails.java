/*
 * Maps one row of rebate_account_brand_details through JPA. Each row records a single change to a
 * cash rebate account for one brand: its type, an amount documented as positive for both income
 * and expense, and the available balance after the change. The many-to-one link to RebateAccount
 * is loaded lazily. The unique index on account, brand code and serial code allows a serial code
 * at most once per account and brand.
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
 * 返利-账户-品牌现金返利账户明细
 */
@Entity
@ApiModel(value = "RebateAccountBrandDetails", description = "返利 账户，品牌现金返利账户明细")
@Table(name = "rebate_account_brand_details", indexes = { @Index(columnList = "rebate_account_id , brand_code, rebate_account_brand_code", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "rebate_account_brand_details", comment = "返利 账户，品牌现金返利账户明细")
@SaturnDomain("rebate")
public class RebateAccountBrandDetails extends TenantOpEntity {

	// Fixes the serialized form version; changing it makes previously serialized instances fail to
	// deserialize.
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
	 * 品牌编码
	 */
	@Column(name = "brand_code", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '对应的商品品牌编号'")
	@SaturnColumn(description = "对应的商品品牌编号")
	@ApiModelProperty("对应的商品品牌编号")
	private String brandCode;
	
	/**
	 * 返利流水号：同一客户的流水号不一定连续，但一定从小到大增加
	 */
	@Column(name = "rebate_account_brand_code", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '返利流水号，同一客户的流水号不一定连续，但一定从小到大增加'")
	@SaturnColumn(description = "返利流水号，同一客户的流水号不一定连续，但一定从小到大增加")
	@ApiModelProperty("返利流水号，同一客户的流水号不一定连续，但一定从小到大增加")
	private String rebateAccountBrandCode;
	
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
	

	// The association is FetchType.LAZY, so this may return an uninitialized proxy; reading its
	// fields needs an open persistence context.
	public RebateAccount getRebateAccount() {
		return rebateAccount;
	}

	public void setRebateAccount(RebateAccount rebateAccount) {
		this.rebateAccount = rebateAccount;
	}

	public String getBrandCode() {
		return brandCode;
	}

	// Together with the account and rebateAccountBrandCode this forms the unique key, so the index
	// rejects a repeated serial code for the same account and brand.
	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public Integer getDetailType() {
		return detailType;
	}

	// The setter accepts any Integer. Because detailAmount is stored positive in both directions,
	// the direction of the change has to be read from this type.
	public void setDetailType(Integer detailType) {
		this.detailType = detailType;
	}

	public BigDecimal getDetailAmount() {
		return detailAmount;
	}

	// Stored as DECIMAL(20,4), which allows up to 16 integer digits and 4 decimals, so 12.3 is
	// kept as 12.3000. Pass the magnitude only, positive for both income and expense.
	public void setDetailAmount(BigDecimal detailAmount) {
		this.detailAmount = detailAmount;
	}

	public BigDecimal getAvailableAmount() {
		return availableAmount;
	}

	// Holds a snapshot of the balance right after this change, duplicated from the account.
	// Nothing here keeps it in step, so compute it with the change itself: a balance of 100.0000
	// minus a 30.0000 expense gives 70.0000.
	public void setAvailableAmount(BigDecimal availableAmount) {
		this.availableAmount = availableAmount;
	}

	public String getRelevanceCode() {
		return relevanceCode;
	}

	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRebateAccountBrandCode() {
		return rebateAccountBrandCode;
	}

	// The column comment says one customer's serial codes increase but may skip values. The code
	// is a string, so ordering compares text: "10" sorts before "9" unless codes have equal
	// length.
	public void setRebateAccountBrandCode(String rebateAccountBrandCode) {
		this.rebateAccountBrandCode = rebateAccountBrandCode;
	}

}
