/*
 * Maps one tenant-scoped rebate policy to the rebate_policy table and describes it to the API
 * model and the Saturn annotations. The class holds only state, and every accessor reads or writes
 * one field with no checks or conversion. Thresholds, minimums and ratios are stored as
 * DECIMAL(20,4). The products and customers sets are the inverse side of associations owned by the
 * child entities, so those links are persisted from the children. The prefix value travels with
 * the object but is never written to the table.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * <p>
 * 返利政策——按经销商进行隔离
 * </p>
 *
 */
@Entity
@ApiModel(value = "RebatePolicy", description = "返利政策——按经销商进行隔离")
@Table(name = "rebate_policy", indexes = { @Index(columnList = "tenant_code , rebate_policy_code", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "rebate_policy", comment = "返利政策——按经销商进行隔离")
@SaturnDomain("rebate")
public class RebatePolicy extends TenantOpEntity {

	// Fixed so that serialized instances stay readable while the class changes compatibly;
	// altering it makes previously serialized forms fail to deserialize.
	private static final long serialVersionUID = -6085576254980806822L;
	
	/**
	 * 预授权标记，不参与持久化
	 */
	@Transient
	@ApiModelProperty("营销活动创建的预授权标记")
	private String prefix;

	// Stored as a coded integer rather than an enum. The allowed codes 1 to 3 appear only in the
	// column text, so nothing in this class rejects values such as 0 or 4.
	@Column(name = "rebate_policy_type", nullable = false, columnDefinition = "INT(11) COMMENT '返利政策：1、通用现金返利；2、品牌专用现金；3、指定商品补货'")
	@SaturnColumn(description = "返利政策")
	@ApiModelProperty(value = "返利政策：1、通用现金返利；2、品牌专用现金；3、指定商品补货")
	private Integer rebatePolicyType;

	// Paired with the tenant code column in the table's unique index. Two tenants may therefore
	// reuse one code, but a single tenant may not, and a duplicate shows up as a constraint
	// failure at flush or commit rather than in the setter.
	@Column(name = "rebate_policy_code", length = 128, nullable = false, columnDefinition = "VARCHAR(128) COMMENT '返利规则政策编号（全系统唯一，一旦创建，就不能变动）, 系统自动生成，按照租户隔离'")
	@SaturnColumn(description = "返利规则政策编号")
	@ApiModelProperty(value = "返利规则政策编号")
	private String rebatePolicyCode;

	@Column(name = "rebate_policy_name", length = 128, nullable = false, columnDefinition = "VARCHAR(128) COMMENT '返利规则政策名称'")
	@SaturnColumn(description = "返利规则政策名称")
	@ApiModelProperty(value = "返利规则政策名称")
	private String rebatePolicyName;
	
	// Forms a closed range with validEndTime. A policy whose start and end are the same instant is
	// valid at exactly that instant.
	@Column(name = "valid_start_time", nullable = false, columnDefinition = "Datetime COMMENT '可能的有效期起（包括）'")
	@SaturnColumn(description = "可能的有效期起（包括）")
	@ApiModelProperty(value = "可能的有效期起（包括）")
	private Date validStartTime;
	
	
	@Column(name = "valid_end_time", nullable = false, columnDefinition = "Datetime COMMENT '可能的有效期止（包括）'")
	@SaturnColumn(description = "可能的有效期止（包括）")
	@ApiModelProperty(value = "可能的有效期止（包括）")
	private Date validEndTime;
	
	// An empty string satisfies the non-null column. Text longer than 512 characters does not fit
	// the VARCHAR(512) definition.
	@Column(name = "description", nullable = false, length = 512, columnDefinition = "VARCHAR(512) COMMENT '返利政策的中文描述信息'")
	@SaturnColumn(description = "返利政策的中文描述信息")
	@ApiModelProperty(value = "返利政策的中文描述信息")
	private String description;
	

	// Boxed Boolean, so a null can be held in memory even though the column is declared non-null.
	// setEffective assigns any value, so the column text's one-way rule (once invalid, never valid
	// again) is not enforced here.
	@Column(name = "effective", nullable = false, columnDefinition = "tinyint(1) COMMENT '是否有效（ture有效，其他值无效）：如果返利政策设定为无效，则不允许再重新设定为有效'")
	@SaturnColumn(description = "是否有效（ture有效，其他值无效）：如果返利政策设定为无效，则不允许再重新设定为有效")
	@ApiModelProperty(value = "是否有效（ture有效，其他值无效）：如果返利政策设定为无效，则不允许再重新设定为有效")
	private Boolean effective;

	// A fraction of the order goods value, kept to four decimal places. With 0.3000 and goods
	// worth 1000, at most 300 may be offset in one use.
	@Column(name = "max_total_amount_ratio", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4)  COMMENT '（最高）单次可抵扣的订单商品金额价值比例，最低量为0'")
	@SaturnColumn(description = "（最高）单次可抵扣的订单商品金额价值比例，最低量为0")
	@ApiModelProperty(value = "（最高）单次可抵扣的订单商品金额价值比例，最低量为0")
	private BigDecimal maxTotalAmountRatio;

	@Column(name = "threshold_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4)  COMMENT '订单商品价值的最低门槛'")
	@SaturnColumn(description = "订单商品价值的最低门槛")
	@ApiModelProperty(value = "订单商品价值的最低门槛")
	private BigDecimal thresholdAmount;

	// Read together with thresholdAmount and maxTotalAmountRatio. With a threshold of 500, a ratio
	// of 0.3000 and this minimum at 50, a 1000 order qualifies and may offset between 50 and 300.
	@Column(name = "min_amount_rebate", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4)  COMMENT '每次最少使用的抵扣金额'")
	@SaturnColumn(description = "每次最少使用的抵扣金额")
	@ApiModelProperty(value = "每次最少使用的抵扣金额")
	private BigDecimal minAmountRebate;
	
	// The quantity counterpart of maxTotalAmountRatio. The DECIMAL type lets these quantity fields
	// hold fractional counts of up to four decimal places, not just integers.
	@Column(name = "max_total_number_ratio", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4)  COMMENT '（最高）单次可抵扣的订单商品数量比例，最低量为0'")
	@SaturnColumn(description = "（最高）单次可抵扣的订单商品数量比例，最低量为0")
	@ApiModelProperty(value = "（最高）单次可抵扣的订单商品数量比例，最低量为0")
	private BigDecimal maxTotalNumberRatio;

	@Column(name = "threshold_number", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4)  COMMENT '订单商品数量的最低门槛'")
	@SaturnColumn(description = "订单商品价值的最低门槛")
	@ApiModelProperty(value = "订单商品数量的最低门槛")
	private BigDecimal thresholdNumber;

	@Column(name = "min_number_rebate", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4)  COMMENT '每次最少使用的抵扣商品数量'")
	@SaturnColumn(description = "每次最少使用的抵扣商品数量")
	@ApiModelProperty(value = "每次最少使用的抵扣商品数量")
	private BigDecimal minNumberRebate;
	
	// Holds several brand codes in one comma-separated string, for example "B01,B02". The whole
	// list, separators included, must fit in 255 characters, and null is allowed.
	@Column(name = "classifications", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT '当按照商品品牌指定时，商品品牌编号被放置在这里，多个编号以“,”分割'")
	@SaturnColumn(description = "当按照商品品牌指定时，商品品牌编号被放置在这里")
	@ApiModelProperty(value = "当按照商品品牌指定时，商品品牌编号被放置在这里")
	private String classifications;
	
	// Inverse side, because the foreign key is written from RebatePolicyProducts, so adding an
	// element here alone changes nothing in the database. The set is loaded lazily and must be
	// read while the persistence context that loaded this policy is open. No cascade is declared,
	// so product rows are saved and deleted on their own.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rebatePolicy")
	@SaturnColumn(description = "对应的返利范围内的产品信息")
	@ApiModelProperty(value = "对应的返利范围内的产品信息")
	private Set<RebatePolicyProducts> products;
	
	// Coded integer whose codes are listed only in the column text. customerSelectionValue records
	// the settings chosen under whichever method is stored here.
	@Column(name = "customer_selection_method", nullable = false, columnDefinition = "INT(11) COMMENT '客户的选择方式：1：通过范围选择；2：直接指定客户；3：客户标签'")
	@SaturnColumn(description = "客户的选择方式：1：通过范围选择；2：直接指定客户；3：客户标签")
	@ApiModelProperty(value = "客户的选择方式：1：通过范围选择；2：直接指定客户；3：客户标签")
	private Integer customerSelectionMethod;
	
	// A JSON string kept for the front end. This class neither parses nor validates it, and 255
	// characters bound the whole document.
	@Column(name = "customer_selection_value", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT '用于为前端记录客户在确定的选择方式下，使用的设定值（json字符串）'")
	@SaturnColumn(description = "用于为前端记录客户在确定的选择方式下，使用的设定值（json字符串）")
	@ApiModelProperty(value = "用于为前端记录客户在确定的选择方式下，使用的设定值（json字符串）")
	private String customerSelectionValue;
	
	// Not derived from customers anywhere in this class. Whoever changes the customer rows must
	// also update this count.
	@Column(name = "customer_number", nullable = false, columnDefinition = "INT(11) COMMENT '参与客户数量（冗余信息）'")
	@SaturnColumn(description = "参与客户数量（冗余信息）")
	@ApiModelProperty(value = "参与客户数量（冗余信息）")
	private Integer customerNumber;
	
	// Owned by RebatePolicyCustomers.rebatePolicy and mapped the same lazy, non-cascading way as
	// products. It carries a Saturn description but no API model property.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rebatePolicy")

	@SaturnColumn(description = "选择的固定客户列表")
	private Set<RebatePolicyCustomers> customers;

	/**
	 * @return the rebatePolicyType
	 */
	public Integer getRebatePolicyType() {
		return rebatePolicyType;
	}

	/**
	 * @param rebatePolicyType the rebatePolicyType to set
	 */
	public void setRebatePolicyType(Integer rebatePolicyType) {
		this.rebatePolicyType = rebatePolicyType;
	}

	/**
	 * @return the rebatePolicyCode
	 */
	public String getRebatePolicyCode() {
		return rebatePolicyCode;
	}

	/**
	 * @param rebatePolicyCode the rebatePolicyCode to set
	 */
	public void setRebatePolicyCode(String rebatePolicyCode) {
		this.rebatePolicyCode = rebatePolicyCode;
	}

	/**
	 * @return the rebatePolicyName
	 */
	public String getRebatePolicyName() {
		return rebatePolicyName;
	}

	/**
	 * @param rebatePolicyName the rebatePolicyName to set
	 */
	public void setRebatePolicyName(String rebatePolicyName) {
		this.rebatePolicyName = rebatePolicyName;
	}

	/**
	 * @return the maxTotalAmountRatio
	 */
	public BigDecimal getMaxTotalAmountRatio() {
		return maxTotalAmountRatio;
	}

	/**
	 * @param maxTotalAmountRatio the maxTotalAmountRatio to set
	 */
	public void setMaxTotalAmountRatio(BigDecimal maxTotalAmountRatio) {
		this.maxTotalAmountRatio = maxTotalAmountRatio;
	}

	/**
	 * @return the thresholdAmount
	 */
	public BigDecimal getThresholdAmount() {
		return thresholdAmount;
	}

	/**
	 * @param thresholdAmount the thresholdAmount to set
	 */
	public void setThresholdAmount(BigDecimal thresholdAmount) {
		this.thresholdAmount = thresholdAmount;
	}

	/**
	 * @return the minAmountRebate
	 */
	public BigDecimal getMinAmountRebate() {
		return minAmountRebate;
	}

	/**
	 * @param minAmountRebate the minAmountRebate to set
	 */
	public void setMinAmountRebate(BigDecimal minAmountRebate) {
		this.minAmountRebate = minAmountRebate;
	}

	/**
	 * @return the maxTotalNumberRatio
	 */
	public BigDecimal getMaxTotalNumberRatio() {
		return maxTotalNumberRatio;
	}

	/**
	 * @param maxTotalNumberRatio the maxTotalNumberRatio to set
	 */
	public void setMaxTotalNumberRatio(BigDecimal maxTotalNumberRatio) {
		this.maxTotalNumberRatio = maxTotalNumberRatio;
	}

	/**
	 * @return the thresholdNumber
	 */
	public BigDecimal getThresholdNumber() {
		return thresholdNumber;
	}

	/**
	 * @param thresholdNumber the thresholdNumber to set
	 */
	public void setThresholdNumber(BigDecimal thresholdNumber) {
		this.thresholdNumber = thresholdNumber;
	}

	/**
	 * @return the minNumberRebate
	 */
	public BigDecimal getMinNumberRebate() {
		return minNumberRebate;
	}

	/**
	 * @param minNumberRebate the minNumberRebate to set
	 */
	public void setMinNumberRebate(BigDecimal minNumberRebate) {
		this.minNumberRebate = minNumberRebate;
	}

	/**
	 * @return the classifications
	 */
	public String getClassifications() {
		return classifications;
	}

	/**
	 * @param classifications the classifications to set
	 */
	public void setClassifications(String classifications) {
		this.classifications = classifications;
	}

	/**
	 * @return the products
	 */
	public Set<RebatePolicyProducts> getProducts() {
		// Returns the live collection, not a copy. Changes made through it are seen by this
		// entity, though they are not persisted from this side.
		return products;
	}

	/**
	 * @param products the products to set
	 */
	public void setProducts(Set<RebatePolicyProducts> products) {
		this.products = products;
	}

	/**
	 * @return the customerSelectionMethod
	 */
	public Integer getCustomerSelectionMethod() {
		return customerSelectionMethod;
	}

	/**
	 * @param customerSelectionMethod the customerSelectionMethod to set
	 */
	public void setCustomerSelectionMethod(Integer customerSelectionMethod) {
		this.customerSelectionMethod = customerSelectionMethod;
	}

	/**
	 * @return the customerSelectionValue
	 */
	public String getCustomerSelectionValue() {
		return customerSelectionValue;
	}

	/**
	 * @param customerSelectionValue the customerSelectionValue to set
	 */
	public void setCustomerSelectionValue(String customerSelectionValue) {
		this.customerSelectionValue = customerSelectionValue;
	}

	/**
	 * @return the customerNumber
	 */
	public Integer getCustomerNumber() {
		return customerNumber;
	}

	/**
	 * @param customerNumber the customerNumber to set
	 */
	public void setCustomerNumber(Integer customerNumber) {
		this.customerNumber = customerNumber;
	}

	/**
	 * @return the customers
	 */
	public Set<RebatePolicyCustomers> getCustomers() {
		return customers;
	}

	/**
	 * @param customers the customers to set
	 */
	public void setCustomers(Set<RebatePolicyCustomers> customers) {
		// Replacing the set neither removes nor relinks rows in rebate_policy_customers, because
		// this side does not own the association.
		this.customers = customers;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the validStartTime
	 */
	public Date getValidStartTime() {
		return validStartTime;
	}

	/**
	 * @param validStartTime the validStartTime to set
	 */
	public void setValidStartTime(Date validStartTime) {
		this.validStartTime = validStartTime;
	}

	/**
	 * @return the validEndTime
	 */
	public Date getValidEndTime() {
		return validEndTime;
	}

	/**
	 * @param validEndTime the validEndTime to set
	 */
	public void setValidEndTime(Date validEndTime) {
		this.validEndTime = validEndTime;
	}

	/**
	 * @return the effective
	 */
	public Boolean getEffective() {
		return effective;
	}

	/**
	 * @param effective the effective to set
	 */
	public void setEffective(Boolean effective) {
		this.effective = effective;
	}

	/**
	 * @return the prefix
	 */
	public String getPrefix() {
		// A policy freshly loaded from the database has null here, because the field is transient.
		// Only a value set on this instance is returned.
		return prefix;
	}

	/**
	 * @param prefix the prefix to set
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
