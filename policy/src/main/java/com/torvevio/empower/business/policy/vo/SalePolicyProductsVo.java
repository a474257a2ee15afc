/*
 * Carries one product line of a sales policy: the product specification and unit it covers, an
 * optional order threshold, a special price, an optional gift with its quantity, and purchase
 * limits. It extends UuidVo with plain fields and getter/setter pairs and has no logic, so no
 * field is checked, defaulted or derived from another. SalePolicyVo holds a Set of these as its
 * products, so any rule linking these fields has to be applied by whatever fills them.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * <p>
 * 营销政策商品列表
 * </p>
 *
 */
public class SalePolicyProductsVo extends UuidVo {

  /**
   * Java serialization compares this value, so changing it makes instances serialized under the
   * old value fail to deserialize.
   */
  private static final long serialVersionUID = 4992957146373602228L;

  @ApiModelProperty(value = "商品编码")
  private String productCode;

  @ApiModelProperty(value = "商品名称")
  private String productName;

  @ApiModelProperty(value = "本品商品规格编号")
  private String productSpecificationCode;

  @ApiModelProperty(value = "商品（规格）名称")
  private String productSpecificationName;

  @ApiModelProperty(value = "单位编号")
  private String unitCode;

  @ApiModelProperty(value = "单位名称")
  private String unitName;

  /**
   * These codes differ from composeType in SalePolicyVo: here 1 means unit-price amount and 2
   * means total amount, while there 1 already means total amount, so the same number cannot be
   * reused across the two fields.
   */
  @ApiModelProperty(value = "可能的起订数量类型（1：单价金额；2：总金额；3：数量）")
  private Integer thresholdType;

  /**
   * Read only together with thresholdType. With type 3 and threshold 10, an order of exactly 10
   * units reaches it because the bound is inclusive. Compare values with compareTo, since
   * BigDecimal equals treats 10 and 10.00 as different.
   */
  @ApiModelProperty(value = "可能的起订量（包含）")
  private BigDecimal threshold;

  @ApiModelProperty(value = "在“特价”营销活动时设定的指定价格")
  private BigDecimal specificPrice;

  @ApiModelProperty(value = "可能的赠品编号")
  private String giftCode;

  @ApiModelProperty(value = "可能的赠品名称")
  private String giftName;

  /**
   * Along with giftSpecificationName, this may stay null even when giftCode is set, because it is
   * filled only when each product has a matching gift.
   */
  @ApiModelProperty(value = "可能的赠品规格编号（只有要求商品和赠品对应时，才会有值）")
  private String giftSpecificationCode;

  @ApiModelProperty(value = "可能的赠品规格名称（只有要求商品和赠品对应时，才会有值）")
  private String giftSpecificationName;

  @ApiModelProperty(value = "可能的赠品单位编号")
  private String giftUnitCode;

  @ApiModelProperty(value = "可能的赠品单位名称")
  private String giftUnitName;

  /**
   * The Integer type keeps gift counts whole, while the limit fields below are BigDecimal and may
   * hold fractions.
   */
  @ApiModelProperty(value = "赠品数量，只能为整数")
  private Integer giftQuantity;

  /**
   * limitedTotal and limitedPerCustomer are set independently, and nothing here requires the
   * per-customer limit to stay at or below the total.
   */
  @ApiModelProperty(value = "总活动限购量")
  private BigDecimal limitedTotal;

  @ApiModelProperty(value = "每客限购量")
  private BigDecimal limitedPerCustomer;

  @ApiModelProperty(value = "商品规格备注")
  private String remark;

  public BigDecimal getThreshold() {
    return threshold;
  }

  public void setThreshold(BigDecimal threshold) {
    this.threshold = threshold;
  }

  public Integer getThresholdType() {
    return thresholdType;
  }

  public void setThresholdType(Integer thresholdType) {
    this.thresholdType = thresholdType;
  }

  public String getProductSpecificationCode() {
    return productSpecificationCode;
  }

  public void setProductSpecificationCode(String productSpecificationCode) {
    this.productSpecificationCode = productSpecificationCode;
  }

  public String getProductSpecificationName() {
    return productSpecificationName;
  }

  public void setProductSpecificationName(String productSpecificationName) {
    this.productSpecificationName = productSpecificationName;
  }

  public String getGiftSpecificationCode() {
    return giftSpecificationCode;
  }

  public void setGiftSpecificationCode(String giftSpecificationCode) {
    this.giftSpecificationCode = giftSpecificationCode;
  }

  public String getGiftSpecificationName() {
    return giftSpecificationName;
  }

  public void setGiftSpecificationName(String giftSpecificationName) {
    this.giftSpecificationName = giftSpecificationName;
  }

  public String getUnitCode() {
    return unitCode;
  }

  public void setUnitCode(String unitCode) {
    this.unitCode = unitCode;
  }

  public String getUnitName() {
    return unitName;
  }

  public void setUnitName(String unitName) {
    this.unitName = unitName;
  }

  public String getGiftUnitCode() {
    return giftUnitCode;
  }

  public void setGiftUnitCode(String giftUnitCode) {
    this.giftUnitCode = giftUnitCode;
  }

  public String getGiftUnitName() {
    return giftUnitName;
  }

  public void setGiftUnitName(String giftUnitName) {
    this.giftUnitName = giftUnitName;
  }

  public Integer getGiftQuantity() {
    return giftQuantity;
  }

  public void setGiftQuantity(Integer giftQuantity) {
    this.giftQuantity = giftQuantity;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public BigDecimal getSpecificPrice() {
    return specificPrice;
  }

  public void setSpecificPrice(BigDecimal specificPrice) {
    this.specificPrice = specificPrice;
  }

  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getGiftCode() {
    return giftCode;
  }

  public void setGiftCode(String giftCode) {
    this.giftCode = giftCode;
  }

  public String getGiftName() {
    return giftName;
  }

  public void setGiftName(String giftName) {
    this.giftName = giftName;
  }

  public BigDecimal getLimitedTotal() {
    return limitedTotal;
  }

  public void setLimitedTotal(BigDecimal limitedTotal) {
    this.limitedTotal = limitedTotal;
  }

  public BigDecimal getLimitedPerCustomer() {
    return limitedPerCustomer;
  }

  public void setLimitedPerCustomer(BigDecimal limitedPerCustomer) {
    this.limitedPerCustomer = limitedPerCustomer;
  }

}
