/*
 * A tenant-scoped sales promotion policy, mapped by JPA to the sale_policy table. A unique index
 * on tenant_code plus sale_policy_code keeps codes distinct within each tenant, and a second index
 * on tenant_code, effective, valid_end_time and valid_start_time serves lookups by status and
 * validity window. The entity holds scalar settings: the validity window, flags for stacking,
 * ladders and product-combination thresholds, and the product and customer selection methods. It
 * also holds a required PolicyType and several lazily loaded child collections, each mapped by a
 * salePolicy property on the child. The accessors are plain field reads and writes with no
 * validation, so every business rule must be enforced by callers.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 促销政策，按照租户进行隔离
 * 
 */
@Entity
@Table(name = "sale_policy", indexes = { @Index(columnList = "tenant_code , sale_policy_code", unique = true),
		@Index(columnList = "tenant_code , effective , valid_end_time , valid_start_time") })
@org.hibernate.annotations.Table(appliesTo = "sale_policy", comment = "促销政策，按照租户进行隔离")
@SaturnDomain("policy")
public class SalePolicy extends TenantOpEntity {

	// Instances are Serializable through the parent entity, and changing this value makes
	// previously serialized instances fail to deserialize.
	private static final long serialVersionUID = -4092545401943050193L;

	/**
	 * 营销活动创建的预授权标记，仅用于数据传递，不做持久化
	 */
	@Transient
	@ApiModelProperty("营销活动创建的预授权标记")
	private String prefix;

	/**
	 * 活动实时状态值，不做持久化
	 */
	@Transient
	@ApiModelProperty("营销活动实时状态：1：已完成；2：已失效；3：进行中；4：未开始")
	private Integer validType;

	// The unique index pairs this with tenant_code, so the same code may exist in two tenants but
	// not twice in one.
	@Column(name = "sale_policy_code", length = 128, nullable = false, columnDefinition = "VARCHAR(64) COMMENT '促销编码'")
	@SaturnColumn(description = "促销编码")
	@ApiModelProperty("促销编码")
	private String salePolicyCode;

	@Column(name = "sale_policy_name", length = 128, nullable = false, columnDefinition = "VARCHAR(128) COMMENT '促销名称'")
	@SaturnColumn(description = "促销名称")
	@ApiModelProperty("促销名称")
	private String salePolicyName;

	// Both bounds are inclusive and non-null, so a policy whose start equals its end is valid at
	// exactly that instant.
	@Column(name = "valid_start_time", nullable = false, columnDefinition = "Datetime COMMENT '可能的有效期起（包括）'")
	@SaturnColumn(description = "可能的有效期起（包括）")
	@ApiModelProperty("可能的有效期起（包括）")
	private Date validStartTime;

	@Column(name = "valid_end_time", nullable = false, columnDefinition = "Datetime COMMENT '可能的有效期止（包括）'")
	@SaturnColumn(description = "可能的有效期止（包括）")
	@ApiModelProperty("可能的有效期止（包括）")
	private Date validEndTime;

	// The column comment allows at most 200 characters, but nothing in this class checks the
	// length, so callers must enforce it before persisting.
	@Column(name = "description", length = 512, nullable = false, columnDefinition = "VARCHAR(512) COMMENT '优惠政策中文描述信息（允许最大200字）'")
	@SaturnColumn(description = "优惠政策中文描述信息（允许最大200字）")
	@ApiModelProperty("优惠政策中文描述信息（允许最大200字）")
	private String description;

	// Unlike overlap, ladder and compose, this field has no Java default, so it must be set before
	// insert to satisfy the not-null column. The rule in the comment about never re-enabling an
	// invalid policy is not enforced by the setter.
	@Column(name = "effective", nullable = false, columnDefinition = "tinyint(1) COMMENT '是否有效（ture有效，其他值无效）：如果营销政策设定为无效，则不允许再重新设定为有效'")
	@SaturnColumn(description = "是否有效（ture有效，其他值无效）：如果营销政策设定为无效，则不允许再重新设定为有效")
	@ApiModelProperty("是否有效（ture有效，其他值无效）：如果营销政策设定为无效，则不允许再重新设定为有效")
	private Boolean effective;

	// The false initializer lets a new instance meet the not-null column without an explicit set,
	// but the setter still accepts null.
	@Column(name = "overlap", nullable = false, columnDefinition = "tinyint(1) COMMENT '是否允许政策叠加（默认为false）'")
	@SaturnColumn(description = "是否允许政策叠加（默认为false）")
	@ApiModelProperty("是否允许政策叠加（默认为false）")
	private Boolean overlap = false;

	@Column(name = "ladder", nullable = false, columnDefinition = "tinyint(1) COMMENT '是否允许阶梯叠加（默认为false）'")
	@SaturnColumn(description = "是否允许阶梯叠加（默认为false）")
	@ApiModelProperty("是否允许阶梯叠加（默认为false）")
	private Boolean ladder = false;

	// Per the column comments, composeType and composeNumber describe the threshold when this flag
	// is true, and both columns are nullable.
	@Column(name = "compose", nullable = false, columnDefinition = "tinyint(1) COMMENT '是否存在产品组合的阈值（默认为false）'")
	@SaturnColumn(description = "是否存在产品组合的阈值（默认为false）")
	@ApiModelProperty("是否存在产品组合的阈值（默认为false）")
	private Boolean compose = false;

	@Column(name = "compose_type", nullable = true, columnDefinition = "INT(11) COMMENT '产品组合的阈值类型（ 1：总金额；2：数量）'")
	@SaturnColumn(description = "产品组合的阈值类型（ 1：总金额；2：数量）")
	@ApiModelProperty("产品组合的阈值类型（ 1：总金额；2：数量）")
	private Integer composeType;

	// DECIMAL(20,4) allows 16 integer digits and 4 fractional ones, so 12.5 is stored as 12.5000.
	// The field has no initializer, so a new instance holds null rather than the 0 named in the
	// comment.
	@Column(name = "compose_number", nullable = true, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '产品组合的阈值数量(默认为0)'")
	@SaturnColumn(description = "产品组合的阈值数量(默认为0)")
	@ApiModelProperty("产品组合的阈值数量(默认为0)")
	private BigDecimal composeNumber;

	// When this is 1 (by category), the category numbers go in classifications. The other codes
	// rely on the product collections instead.
	@Column(name = "product_selection_method", nullable = false, columnDefinition = "INT(11) COMMENT '商品选择方式：1：指定分类；2：指定品牌；3：指定商品'")
	@SaturnColumn(description = "商品选择方式：1：指定分类；2：指定品牌；3：指定商品")
	@ApiModelProperty("商品选择方式：1：指定分类；2：指定品牌；3：指定商品")
	private Integer productSelectionMethod;

	@Column(name = "classifications", length = 512, nullable = true, columnDefinition = "VARCHAR(512) COMMENT '当按照商品分类指定时，分类编号被放置在这里'")
	@SaturnColumn(description = "当按照商品分类指定时的分类编号")
	@ApiModelProperty("当按照商品分类指定时的分类编号")
	private String classifications;

	// Because of mappedBy, the child's salePolicy property owns the foreign key. Adding to this
	// set alone writes no link; the child must reference this policy. The lazy set can only be
	// read while the persistence context is open.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "salePolicy")
	@SaturnColumn(description = "对应的优惠产品信息")
	@ApiModelProperty("对应的优惠产品信息")
	private Set<SalePolicyProducts> products;

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "salePolicy")
	@SaturnColumn(description = "对应的赠品信息")
	private Set<SalePolicyGifts> gifts;

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "salePolicy")
	@SaturnColumn(description = "排除的优惠商品规格信息")
	@ApiModelProperty("排除的优惠商品规格信息")
	private Set<SalePolicyExcludeProducts> excludeProducts;

	// The join column is declared VARCHAR(255), so the referenced PolicyType key is string-typed,
	// and a policy cannot be inserted without one.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "policy_type_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '促销政策/销售策略对应的促销规则类型'")
	@SaturnColumn(description = "促销政策/销售策略对应的促销规则类型")
	@ApiModelProperty("促销政策/销售策略对应的促销规则类型")
	private PolicyType policyType;

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "salePolicy")
	@SaturnColumn(description = "促销政策/销售策略 政策明细阶梯映射")
	@ApiModelProperty("促销政策/销售策略 政策明细阶梯映射")
	private Set<SalePolicyExecutorLadder> salePolicyExecutorLadders;

	// A policy may carry several global limits, each row mapped back to this policy through its
	// salePolicy property.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "salePolicy")
	@SaturnColumn(description = "可能设定的全局限额（可以是多个）")
	@ApiModelProperty("可能设定的全局限额（可以是多个）")
	private Set<SalePolicyGlobalLimitMapping> salePolicyGlobalLimitMappings;

	// Codes: 1 selects customers by scope, 2 lists them directly in customers, and 3 uses customer
	// tags. customerSelectionValue keeps the front end's settings for the chosen method.
	@Column(name = "customer_selection_method", nullable = false, columnDefinition = "INT(11) COMMENT '客户的选择方式：1：通过范围选择；2：直接指定客户；3：客户标签'")
	@SaturnColumn(description = "客户的选择方式：1：通过范围选择；2：直接指定客户；3：客户标签")
	@ApiModelProperty("客户的选择方式：1：通过范围选择；2：直接指定客户；3：客户标签")
	private Integer customerSelectionMethod;

	// Holds a JSON string that this class never parses. At most 1024 characters fit in the column.
	@Column(name = "customer_selection_value", length = 1024, nullable = true, columnDefinition = "VARCHAR(1024) COMMENT '用于为前端记录客户在确定的选择方式下，使用的设定值（json字符串）'")
	@SaturnColumn(description = "用于为前端记录客户在确定的选择方式下，使用的设定值（json字符串）")
	@ApiModelProperty("用于为前端记录客户在确定的选择方式下，使用的设定值（json字符串）")
	private String customerSelectionValue;

	// A redundant count that this class never derives from customers. Whoever writes the customer
	// list must keep it in step.
	@Column(name = "customer_number", nullable = true, columnDefinition = "INT(11) COMMENT '参与客户数量（冗余信息）'")
	@SaturnColumn(description = "参与客户数量（冗余信息）")
	@ApiModelProperty("参与客户数量（冗余信息）")
	private Integer customerNumber;

	// Has no API model annotation, unlike most collections here. Like the other sets, it is filled
	// only from the child side.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "salePolicy")
	@SaturnColumn(description = "选择的固定客户列表")
	private Set<SalePolicyCustomers> customers;

	@Column(name = "label", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT '展示信息信息'")
	@SaturnColumn(description = "展示信息信息")
	@ApiModelProperty("展示信息信息")
	private String label;

	public String getSalePolicyCode() {
		return salePolicyCode;
	}

	public void setSalePolicyCode(String salePolicyCode) {
		this.salePolicyCode = salePolicyCode;
	}

	public String getSalePolicyName() {
		return salePolicyName;
	}

	public void setSalePolicyName(String salePolicyName) {
		this.salePolicyName = salePolicyName;
	}

	public Date getValidStartTime() {
		return validStartTime;
	}

	public void setValidStartTime(Date validStartTime) {
		this.validStartTime = validStartTime;
	}

	public Date getValidEndTime() {
		return validEndTime;
	}

	public void setValidEndTime(Date validEndTime) {
		this.validEndTime = validEndTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getOverlap() {
		return overlap;
	}

	public void setOverlap(Boolean overlap) {
		this.overlap = overlap;
	}

	public Boolean getLadder() {
		return ladder;
	}

	public void setLadder(Boolean ladder) {
		this.ladder = ladder;
	}

	public Boolean getCompose() {
		return compose;
	}

	public void setCompose(Boolean compose) {
		this.compose = compose;
	}

	public Integer getComposeType() {
		return composeType;
	}

	public void setComposeType(Integer composeType) {
		this.composeType = composeType;
	}

	public BigDecimal getComposeNumber() {
		return composeNumber;
	}

	public void setComposeNumber(BigDecimal composeNumber) {
		this.composeNumber = composeNumber;
	}

	public Integer getProductSelectionMethod() {
		return productSelectionMethod;
	}

	public void setProductSelectionMethod(Integer productSelectionMethod) {
		this.productSelectionMethod = productSelectionMethod;
	}

	public String getClassifications() {
		return classifications;
	}

	public void setClassifications(String classifications) {
		this.classifications = classifications;
	}

	// Returns the field itself rather than a copy, so changes to the returned set change this
	// entity's state.
	public Set<SalePolicyProducts> getProducts() {
		return products;
	}

	public void setProducts(Set<SalePolicyProducts> products) {
		this.products = products;
	}

	public Set<SalePolicyGifts> getGifts() {
		return gifts;
	}

	public void setGifts(Set<SalePolicyGifts> gifts) {
		this.gifts = gifts;
	}

	public Set<SalePolicyExcludeProducts> getExcludeProducts() {
		return excludeProducts;
	}

	public void setExcludeProducts(Set<SalePolicyExcludeProducts> excludeProducts) {
		this.excludeProducts = excludeProducts;
	}

	// The relation is lazy, so the returned object may not be loaded until it is first used inside
	// an open session.
	public PolicyType getPolicyType() {
		return policyType;
	}

	public void setPolicyType(PolicyType policyType) {
		this.policyType = policyType;
	}

	public Set<SalePolicyGlobalLimitMapping> getSalePolicyGlobalLimitMappings() {
		return salePolicyGlobalLimitMappings;
	}

	public void setSalePolicyGlobalLimitMappings(Set<SalePolicyGlobalLimitMapping> salePolicyGlobalLimitMappings) {
		this.salePolicyGlobalLimitMappings = salePolicyGlobalLimitMappings;
	}

	public Set<SalePolicyCustomers> getCustomers() {
		return customers;
	}

	public void setCustomers(Set<SalePolicyCustomers> customers) {
		this.customers = customers;
	}

	// Can return null on a new instance that was never set, so callers comparing it should guard
	// against null.
	public Boolean getEffective() {
		return effective;
	}

	public void setEffective(Boolean effective) {
		this.effective = effective;
	}

	public Set<SalePolicyExecutorLadder> getSalePolicyExecutorLadders() {
		return salePolicyExecutorLadders;
	}

	public void setSalePolicyExecutorLadders(Set<SalePolicyExecutorLadder> salePolicyExecutorLadders) {
		this.salePolicyExecutorLadders = salePolicyExecutorLadders;
	}

	public Integer getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(Integer customerNumber) {
		this.customerNumber = customerNumber;
	}

	public Integer getCustomerSelectionMethod() {
		return customerSelectionMethod;
	}

	public void setCustomerSelectionMethod(Integer customerSelectionMethod) {
		this.customerSelectionMethod = customerSelectionMethod;
	}

	public String getCustomerSelectionValue() {
		return customerSelectionValue;
	}

	public void setCustomerSelectionValue(String customerSelectionValue) {
		this.customerSelectionValue = customerSelectionValue;
	}

	// Transient, so this is never loaded from the database and stays null unless a caller computes
	// and sets it. The status codes run 1 completed, 2 expired, 3 ongoing, 4 not started.
	public Integer getValidType() {
		return validType;
	}

	public void setValidType(Integer validType) {
		this.validType = validType;
	}

	// Transient, so the value exists only on this in-memory instance and is lost once the entity
	// is saved and reloaded.
	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
