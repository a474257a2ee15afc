/*
 * Carries one rebate policy as a plain bean: its type code, code and name, an inclusive validity
 * window, an on/off flag, two parallel groups of limits (one on order amount, one on item
 * quantity), the targeted brands or products, how participating customers are chosen, and the
 * chosen customers. Every accessor only reads or writes its field, so no range, code or date order
 * is checked here. The swagger annotations carry the documented meaning of each value into
 * generated API docs.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

@ApiModel(value = ("RebatePolicy"), description = "返利政策——按经销商进行隔离")
public class RebatePolicyVo extends TenantOpVo {

	private static final long serialVersionUID = -6085576254980806822L;

	/**
	 * Only codes 1, 2 and 3 are documented, but the Integer may be null and the setter stores any
	 * other number unchanged.
	 */
	@ApiModelProperty("返利政策：1、通用现金返利；2、品牌专用现金；3、指定商品补货")
	private Integer rebatePolicyType;

	@ApiModelProperty("返利规则政策编号")
	private String rebatePolicyCode;

	@ApiModelProperty("返利规则政策名称")
	private String rebatePolicyName;

	/**
	 * Both ends are documented as inclusive, so the policy still applies at the exact end instant;
	 * nothing here keeps the start before the end.
	 */
	@ApiModelProperty("可能的有效期起（包括）")
	private Date validStartTime;

	@ApiModelProperty("可能的有效期止（包括）")
	private Date validEndTime;

	@ApiModelProperty("返利政策备注")
	private String description;

	/**
	 * Documented so that only true means effective, which makes null count as ineffective;
	 * setEffective overwrites in either direction, so the one-way rule against re-enabling has to
	 * be kept by its callers.
	 */
	@ApiModelProperty("是否有效（ture有效，其他值无效）：如果营销政策设定为无效，则不允许再重新设定为有效")
	private Boolean effective;

	/**
	 * Amount limits: the ratio caps one deduction as a share of order goods value (documented
	 * minimum 0), thresholdAmount is the goods value an order must reach, and minAmountRebate is
	 * the smallest deduction per use; BigDecimal keeps these exact.
	 */
	@ApiModelProperty("（最高）单次可抵扣的订单商品金额价值比例，最低量为0")
	private BigDecimal maxTotalAmountRatio;

	@ApiModelProperty("订单商品价值的最低门槛")
	private BigDecimal thresholdAmount;

	@ApiModelProperty("每次最少使用的抵扣金额")
	private BigDecimal minAmountRebate;

	/**
	 * Quantity counterpart of the amount limits, also held as BigDecimal.
	 */
	@ApiModelProperty("（最高）单次可抵扣的订单商品数量比例，最低量为0")
	private BigDecimal maxTotalNumberRatio;

	@ApiModelProperty("订单商品数量的最低门槛")
	private BigDecimal thresholdNumber;

	@ApiModelProperty("每次最少使用的抵扣商品数量")
	private BigDecimal minNumberRebate;

	/**
	 * Brand codes and their names are each held as a single String; this class applies no
	 * separator or parsing to them.
	 */
	@ApiModelProperty("当按照商品品牌指定时，商品品牌编号被放置在这里")
	private String classifications;

	@ApiModelProperty("当按照商品品牌指定时，品牌编号中文名被放置在这里")
	private String classificationNames;

	/**
	 * getProducts and getCustomers return the held Set itself, so changes a caller makes to it
	 * show up in this object.
	 */
	@ApiModelProperty("对应的返利商品规格信息")
	private Set<RebatePolicyProductsVo> products;

	/**
	 * Codes 1 (range), 2 (direct customers) and 3 (customer tags) are documented;
	 * customerSelectionValue keeps the matching settings as JSON text for the front end, and
	 * customerNumber is a redundant count that nothing here recomputes from customers.
	 */
	@ApiModelProperty("客户的选择方式：1：通过范围选择；2：直接指定客户；3：客户标签")
	private Integer customerSelectionMethod;

	@ApiModelProperty("用于为前端记录客户在确定的选择方式下，使用的设定值（json字符串）")
	private String customerSelectionValue;

	@ApiModelProperty("参与客户数量（冗余信息）")
	private Integer customerNumber;

	@ApiModelProperty("选择的固定客户列表")
	private Set<RebatePolicyCustomersVo> customers;

	public Integer getRebatePolicyType() {
		return rebatePolicyType;
	}

	public void setRebatePolicyType(Integer rebatePolicyType) {
		this.rebatePolicyType = rebatePolicyType;
	}

	public String getRebatePolicyCode() {
		return rebatePolicyCode;
	}

	public void setRebatePolicyCode(String rebatePolicyCode) {
		this.rebatePolicyCode = rebatePolicyCode;
	}

	public String getRebatePolicyName() {
		return rebatePolicyName;
	}

	public void setRebatePolicyName(String rebatePolicyName) {
		this.rebatePolicyName = rebatePolicyName;
	}

	public BigDecimal getMaxTotalAmountRatio() {
		return maxTotalAmountRatio;
	}

	public void setMaxTotalAmountRatio(BigDecimal maxTotalAmountRatio) {
		this.maxTotalAmountRatio = maxTotalAmountRatio;
	}

	public BigDecimal getThresholdAmount() {
		return thresholdAmount;
	}

	public void setThresholdAmount(BigDecimal thresholdAmount) {
		this.thresholdAmount = thresholdAmount;
	}

	public BigDecimal getMinAmountRebate() {
		return minAmountRebate;
	}

	public void setMinAmountRebate(BigDecimal minAmountRebate) {
		this.minAmountRebate = minAmountRebate;
	}

	public BigDecimal getMaxTotalNumberRatio() {
		return maxTotalNumberRatio;
	}

	public void setMaxTotalNumberRatio(BigDecimal maxTotalNumberRatio) {
		this.maxTotalNumberRatio = maxTotalNumberRatio;
	}

	public BigDecimal getThresholdNumber() {
		return thresholdNumber;
	}

	public void setThresholdNumber(BigDecimal thresholdNumber) {
		this.thresholdNumber = thresholdNumber;
	}

	public BigDecimal getMinNumberRebate() {
		return minNumberRebate;
	}

	public void setMinNumberRebate(BigDecimal minNumberRebate) {
		this.minNumberRebate = minNumberRebate;
	}

	public String getClassifications() {
		return classifications;
	}

	public void setClassifications(String classifications) {
		this.classifications = classifications;
	}

	public String getClassificationNames() {
		return classificationNames;
	}

	public void setClassificationNames(String classificationNames) {
		this.classificationNames = classificationNames;
	}

	public Set<RebatePolicyProductsVo> getProducts() {
		return products;
	}

	public void setProducts(Set<RebatePolicyProductsVo> products) {
		this.products = products;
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

	public Integer getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(Integer customerNumber) {
		this.customerNumber = customerNumber;
	}

	public Set<RebatePolicyCustomersVo> getCustomers() {
		return customers;
	}

	public void setCustomers(Set<RebatePolicyCustomersVo> customers) {
		this.customers = customers;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public Boolean getEffective() {
		return effective;
	}

	public void setEffective(Boolean effective) {
		this.effective = effective;
	}

}
