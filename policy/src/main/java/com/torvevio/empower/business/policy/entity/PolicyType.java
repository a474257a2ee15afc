/*
 * Maps the policy_type table, one row per promotion rule type. Each row records a sale category, a
 * unique code, an on/off status, a display name, several boolean capability switches and a step
 * count. Each type must point at one PolicyExecutor through the required policy_executor_id
 * column. The PolicyTypeGlobalLimitMapping rows that reference the type are exposed as a lazily
 * loaded collection. The boolean switches start as false on a new instance, but the integer
 * fields, strings and executor have no default and must be set before saving, because every column
 * here is mapped as non-nullable.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 促销规则类型表 Entity
 */
@Entity
@ApiModel(value = "PolicyTypeEntity", description = "政策类型执行器")
@Table(name = "policy_type", indexes = { @Index(columnList = "policy_type_name") })
@org.hibernate.annotations.Table(appliesTo = "policy_type", comment = "促销规则类型")
@SaturnDomain(value = "policy")
public class PolicyType extends UuidEntity {

	// Fixed serialization version; changing it stops instances serialized under the old value from
	// deserializing.
	private static final long serialVersionUID = 8993226801185675164L;

	/**
   * 1：特价；2：满折；3：满减；4：满赠；5 买赠
   */
  @Column(name = "sale_type", nullable = false, columnDefinition = "INT(11) COMMENT '1：特价；2：满折；3：满减；4：满赠；5：买赠'")
  @SaturnColumn(description = "促销类型")
  @ApiModelProperty("促销类型；1：特价；2：满折；3：满减；4：满赠；5：买赠")
  private Integer saleType;

  /**
   * 促销规则类型编号
   */
  @Column(name = "policy_type_code", length = 128, updatable = false, unique = true, nullable = false, columnDefinition = "VARCHAR(128) COMMENT '促销规则类型编号'")
  @SaturnColumn(description = "促销规则类型编号")
  @ApiModelProperty("促销规则类型编号")
  private String policyTypeCode;

  /**
   * 促销规则类型工作状态 1：可用，其它值（0）：禁用
   */
  @Column(name = "policy_type_status", nullable = false, columnDefinition = "INT(11) COMMENT '促销规则类型工作状态：1：可用，其它值（0）：禁用'")
  @SaturnColumn(description = "促销规则类型工作状态")
  @ApiModelProperty("促销规则类型编号")
  private Integer policyTypeStatus;

  /**
   * 促销规则类型名称
   */
  @Column(name = "policy_type_name", length = 128, nullable = false, columnDefinition = "VARCHAR(128) COMMENT '促销规则类型名称'")
  @SaturnColumn(description = "促销规则类型名称")
  @ApiModelProperty("促销规则类型名称")
  private String policyTypeName;

  /**
   * 是否存在产品组合的阀值（默认为false）
   */
  @Column(name = "compose", nullable = false, columnDefinition = "tinyint(1) COMMENT '是否存在产品组合的阈值（默认为false）'")
  @SaturnColumn(description = "是否存在产品组合的阈值（默认为false）")
  @ApiModelProperty("是否存在产品组合的阈值（默认为false）")
  private Boolean compose = false;

  /**
   * 是否展示赠品（默认为false）
   */
  @Column(name = "display_gifts", nullable = false, columnDefinition = "tinyint(1) COMMENT '是否展示赠品（默认为false）'")
  @SaturnColumn(description = "是否展示赠品（默认为false）")
  @ApiModelProperty("是否展示赠品（默认为false）")
  private Boolean displayGifts = false;

  /**
   * 本品和赠品一一对应（默认为false）
   */
  @Column(name = "gifts_mapping", nullable = false, columnDefinition = "tinyint(1) COMMENT '本品和赠品是否一一对应（默认为false）'")
  @SaturnColumn(description = "本品和赠品一一对应（默认为false）")
  @ApiModelProperty("本品和赠品一一对应（默认为false）")
  private Boolean giftsMapping = false;

  /**
   * 是否允许按照商品分类，进行本品（规格）选择
   */
  @Column(name = "selection_for_classify", nullable = false, columnDefinition = "tinyint(1) COMMENT '是否允许按照商品分类，进行本品（规格）选择'")
  @SaturnColumn(description = "是否允许按照商品分类，进行本品（规格）选择")
  @ApiModelProperty("是否允许按照商品分类，进行本品（规格）选择")
  private Boolean selectionForClassify = false;

  /**
   * 是否允许按照商品品牌，进行本品（规格）选择
   */
  @Column(name = "selection_for_brand", nullable = false, columnDefinition = "tinyint(1) COMMENT '是否允许按照商品品牌，进行本品（规格）选择'")
  @SaturnColumn(description = "是否允许按照商品品牌，进行本品（规格）选择")
  @ApiModelProperty("是否允许按照商品品牌，进行本品（规格）选择")
  private Boolean selectionForBrand = false;

  /**
   * 是否允许阶梯
   */
  @Column(name = "allowable_steps", nullable = false, columnDefinition = "tinyint(1) COMMENT '是否允许阶梯'")
  @SaturnColumn(description = "是否允许阶梯")
  @ApiModelProperty("是否允许阶梯")
  private Boolean allowableSteps = false;

  /**
   * 策略执行器允许阶梯的条数
   */
  @Column(name = "executor_steps", nullable = false, columnDefinition = "INT(11) COMMENT '阶梯条数（至少为1）'")
  @SaturnColumn(description = "阶梯条数（至少为1）")
  @ApiModelProperty("阶梯条数（至少为1）")
  private Integer executorSteps;

  /**
   * 促销规则类型对应的政策执行器
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "policy_executor_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '促销规则类型对应的政策执行器'")
  @SaturnColumn(description = "促销规则类型对应的政策执行器")
  @ApiModelProperty("促销规则类型对应的政策执行器")
  private PolicyExecutor policyExecutor;

	/**
	 * 策略类型已经映射的可用的全局限量设定
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "policyType")
	@SaturnColumn(description = "策略类型已经映射的可用的全局限量设定")
	@ApiModelProperty("策略类型已经映射的可用的全局限量设定")
	private Set<PolicyTypeGlobalLimitMapping> globalLimitMappings;

	// Returns the raw category code. The column comment lists 1 special price, 2 threshold
	// discount, 3 threshold reduction, 4 threshold gift and 5 buy-and-get gift, but nothing in
	// this class keeps the value within 1 to 5.
	public Integer getSaleType() {
		return saleType;
	}

	// Required before persisting, since sale_type is mapped nullable = false.
	public void setSaleType(Integer saleType) {
		this.saleType = saleType;
	}

	public String getPolicyTypeCode() {
		return policyTypeCode;
	}

	// The code column is unique and not updatable, so a value only reaches the database on insert.
	// Changing it on a loaded entity is left out of later updates, and inserting a duplicate code
	// breaks the unique constraint.
	public void setPolicyTypeCode(String policyTypeCode) {
		this.policyTypeCode = policyTypeCode;
	}

	// A value of 1 means the type is available and any other value, such as 0, means disabled, so
	// test for equality with 1 rather than for non-zero.
	public Integer getPolicyTypeStatus() {
		return policyTypeStatus;
	}

	public void setPolicyTypeStatus(Integer policyTypeStatus) {
		this.policyTypeStatus = policyTypeStatus;
	}

	public String getPolicyTypeName() {
		return policyTypeName;
	}

	// The name column carries a non-unique index, so several types may share a name while lookups
	// by name stay indexed.
	public void setPolicyTypeName(String policyTypeName) {
		this.policyTypeName = policyTypeName;
	}

	public Boolean getDisplayGifts() {
		return displayGifts;
	}

	// The field starts as false because display_gifts is mapped non-nullable; passing null here
	// leaves a value that column cannot hold.
	public void setDisplayGifts(Boolean displayGifts) {
		this.displayGifts = displayGifts;
	}

	public Boolean getGiftsMapping() {
		return giftsMapping;
	}

	// Per the column comment, marks whether main products and gifts correspond one to one; nothing
	// here enforces that pairing.
	public void setGiftsMapping(Boolean giftsMapping) {
		this.giftsMapping = giftsMapping;
	}

	public PolicyExecutor getPolicyExecutor() {
		return policyExecutor;
	}

	// The executor is loaded lazily, so reading its fields needs an open persistence context; the
	// join column is required, so it cannot be saved as null.
	public void setPolicyExecutor(PolicyExecutor policyExecutor) {
		this.policyExecutor = policyExecutor;
	}

	public Integer getExecutorSteps() {
		return executorSteps;
	}

	// The column comment requires at least 1 step, but this setter neither checks that nor
	// compares the count with allowableSteps.
	public void setExecutorSteps(Integer executorSteps) {
		this.executorSteps = executorSteps;
	}

	public Boolean getSelectionForClassify() {
		return selectionForClassify;
	}

	public void setSelectionForClassify(Boolean selectionForClassify) {
		this.selectionForClassify = selectionForClassify;
	}

	public Boolean getSelectionForBrand() {
		return selectionForBrand;
	}

	public void setSelectionForBrand(Boolean selectionForBrand) {
		this.selectionForBrand = selectionForBrand;
	}

	// Lazily loaded and null on a new instance, as the field has no initializer.
	public Set<PolicyTypeGlobalLimitMapping> getGlobalLimitMappings() {
		return globalLimitMappings;
	}

	// Replacing or editing this set writes nothing, because mappedBy makes
	// PolicyTypeGlobalLimitMapping.policyType the owning side; add or remove mapping rows to
	// change links.
	public void setGlobalLimitMappings(Set<PolicyTypeGlobalLimitMapping> globalLimitMappings) {
		this.globalLimitMappings = globalLimitMappings;
	}

	public Boolean getCompose() {
		return compose;
	}

	// Marks whether a product-combination threshold exists; defaults to false and must not be null
	// when saved.
	public void setCompose(Boolean compose) {
		this.compose = compose;
	}

	public Boolean getAllowableSteps() {
		return allowableSteps;
	}

	// Switches tiered steps on or off; executorSteps holds the count separately and is set
	// independently of this flag.
	public void setAllowableSteps(Boolean allowableSteps) {
		this.allowableSteps = allowableSteps;
	}
}
