/*
 * Carries a whole sales policy for transfer: its code, name and validity window, its stacking
 * switches, how products and customers are chosen, and nested sets of product lines, gifts,
 * exclusions, ladders and global limits. It extends TenantOpVo and only stores values. Each setter
 * assigns its own field, so related fields such as customerNumber and customers, or compose and
 * composeType, are never kept in step here. Getters hand back the stored Set references directly,
 * so a caller that changes a returned set changes this object.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Transient;

/**
 * <p>
 * 营销政策主数据实体
 * </p>
 *
 */
public class SalePolicyVo extends TenantOpVo {

  /**
   * Changing this breaks deserialization of instances stored under the old value.
   */
  private static final long serialVersionUID = -4092545401943050193L;

  /**
   * If this class is mapped for persistence, javax.persistence.Transient leaves this field
   * unmapped. Nothing in this class derives the status codes 1 to 4 from validStartTime and
   * validEndTime, so the code that fills the object must set them.
   */
  @Transient
  @ApiModelProperty(value = "营销活动实时状态：1：已完成；2：已失效；3：进行中；4：未开始")
  private Integer validType;

  public Integer getValidType() {
    return validType;
  }

  public void setValidType(Integer validType) {
    this.validType = validType;
  }

  @ApiModelProperty(value = "促销编码")
  private String salePolicyCode;

  @ApiModelProperty(value = "促销名称")
  private String salePolicyName;

  /**
   * Both bounds are inclusive and may be null. No check here ensures the start is not after the
   * end.
   */
  @ApiModelProperty(value = "可能的有效期起（包括）")
  private Date validStartTime;

  @ApiModelProperty(value = "可能的有效期止（包括）")
  private Date validEndTime;

  @ApiModelProperty(value = "优惠政策中文描述信息（允许最大200字）")
  private String description;

  /**
   * This field has no initializer, so it starts as null, and the stated rule treats any value
   * other than true as invalid. The setter does not enforce the one-way rule against turning an
   * invalid policy valid again.
   */
  @ApiModelProperty(value = "是否有效（ture有效，其他值无效）：如果营销政策设定为无效，则不允许再重新设定为有效")
  private Boolean effective;

  /**
   * Along with ladder and compose, this starts as false, but the setter accepts null. Unboxing a
   * null Boolean in a plain boolean test throws NullPointerException.
   */
  @ApiModelProperty(value = "是否允许政策叠加（默认为false）")
  private Boolean overlap = false;

  @ApiModelProperty(value = "是否允许阶梯叠加（默认为false）")
  private Boolean ladder = false;

  @ApiModelProperty(value = "是否存在产品组合的阈值（默认为false）")
  private Boolean compose = false;

  /**
   * Here 1 means total amount and 2 means quantity. This is not the numbering of thresholdType in
   * SalePolicyProductsVo, where total amount is 2 and quantity is 3.
   */
  @ApiModelProperty(value = "产品组合的阈值类型（ 1：总金额；2：数量）")
  private Integer composeType;

  /**
   * Read together with composeType when compose is true. For example, type 2 with 5 means a
   * combined quantity of 5 across the grouped products.
   */
  @ApiModelProperty(value = "产品组合的阈值数量(默认为0)")
  private BigDecimal composeNumber;

  /**
   * For methods 1 and 2 the category or brand codes are stored as a String in classifications.
   */
  @ApiModelProperty(value = "商品选择方式：1：指定分类；2：指定品牌；3：指定商品")
  private Integer productSelectionMethod;

  @ApiModelProperty(value = "当按照商品分类、商品品牌指定时的业务编号")
  private String classifications;

  @ApiModelProperty(value = "当按照商品分类指定时的分类名称")
  private String classificationNames;

  /**
   * Duplicate detection in this Set depends on the equals and hashCode of SalePolicyProductsVo.
   */
  @ApiModelProperty(value = "对应的优惠商品信息")
  private Set<SalePolicyProductsVo> products;

  private Set<SalePolicyGiftsVo> gifts;

  @ApiModelProperty(value = "排除的优惠商品规格信息")
  private Set<SalePolicyExcludeProductsVo> excludeProducts;

  @ApiModelProperty(value = "促销政策/销售策略对应的促销规则类型")
  private PolicyTypeVo policyType;

  @ApiModelProperty(value = "促销政策/销售策略 政策明细阶梯映射")
  private Set<SalePolicyExecutorLadderVo> salePolicyExecutorLadders;

  /**
   * This set and salePolicyGlobalLimits hold different element types and are stored separately, so
   * setting one leaves the other unchanged.
   */
  @ApiModelProperty(value = "可以设定的全局限额（可以是多个）")
  private Set<PolicyGlobalLimitVo> policyGlobalLimits;

  @ApiModelProperty(value = "可能设定的全局限额（可以是多个）")
  private Set<SalePolicyGlobalLimitVo> salePolicyGlobalLimits;

  @ApiModelProperty(value = "客户的选择方式：1：通过范围选择；2：直接指定客户；3：客户标签")
  private Integer customerSelectionMethod;

  /**
   * The JSON is kept as an opaque string that this class never parses or validates.
   */
  @ApiModelProperty(value = "用于为前端记录客户在确定的选择方式下，使用的设定值（json字符串）")
  private String customerSelectionValue;

  /**
   * This is not recomputed when customers changes, so it can drift from that set's size unless
   * both are set together.
   */
  @ApiModelProperty(value = "参与客户数量（冗余信息）")
  private Integer customerNumber;

  /**
   * Under customerSelectionMethod 2, this set lists the directly chosen customers.
   */
  @ApiModelProperty(value = "选择的固定客户列表")
  private Set<SalePolicyCustomersVo> customers;

  @ApiModelProperty(value = "显示信息")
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

  public Set<SalePolicyProductsVo> getProducts() {
    return products;
  }

  public void setProducts(Set<SalePolicyProductsVo> products) {
    this.products = products;
  }

  public Set<SalePolicyGiftsVo> getGifts() {
    return gifts;
  }

  public void setGifts(Set<SalePolicyGiftsVo> gifts) {
    this.gifts = gifts;
  }

  public Set<SalePolicyExcludeProductsVo> getExcludeProducts() {
    return excludeProducts;
  }

  public void setExcludeProducts(Set<SalePolicyExcludeProductsVo> excludeProducts) {
    this.excludeProducts = excludeProducts;
  }

  public PolicyTypeVo getPolicyType() {
    return policyType;
  }

  public void setPolicyType(PolicyTypeVo policyType) {
    this.policyType = policyType;
  }

  public Set<SalePolicyExecutorLadderVo> getSalePolicyExecutorLadders() {
    return salePolicyExecutorLadders;
  }

  public void setSalePolicyExecutorLadders(Set<SalePolicyExecutorLadderVo> salePolicyExecutorLadders) {
    this.salePolicyExecutorLadders = salePolicyExecutorLadders;
  }

  public Set<SalePolicyCustomersVo> getCustomers() {
    return customers;
  }

  public void setCustomers(Set<SalePolicyCustomersVo> customers) {
    this.customers = customers;
  }

  public String getClassificationNames() {
    return classificationNames;
  }

  public void setClassificationNames(String classificationNames) {
    this.classificationNames = classificationNames;
  }

  public Set<PolicyGlobalLimitVo> getPolicyGlobalLimits() {
    return policyGlobalLimits;
  }

  public void setPolicyGlobalLimits(Set<PolicyGlobalLimitVo> policyGlobalLimits) {
    this.policyGlobalLimits = policyGlobalLimits;
  }

  public Set<SalePolicyGlobalLimitVo> getSalePolicyGlobalLimits() {
    return salePolicyGlobalLimits;
  }

  public void setSalePolicyGlobalLimits(Set<SalePolicyGlobalLimitVo> salePolicyGlobalLimits) {
    this.salePolicyGlobalLimits = salePolicyGlobalLimits;
  }

  public Boolean getEffective() {
    return effective;
  }

  public void setEffective(Boolean effective) {
    this.effective = effective;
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

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }
}
