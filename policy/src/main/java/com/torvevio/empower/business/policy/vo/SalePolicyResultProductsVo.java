/*
 * Holds the outcome for one product specification and unit after policies are applied: the final
 * quantity, the final price, a flag, and the SalePolicyResult entity that describes the overall
 * discount. It is a plain holder whose getters and setters only read and assign fields.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.empower.business.policy.entity.SalePolicyResult;
import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel(value = "SalePolicyResultProductsVo", description = "营销结果商品信息")
public class SalePolicyResultProductsVo extends UuidVo {

  private static final long serialVersionUID = 7290236828290553359L;

  /**
   * The getter returns the same entity instance that was set, not a copy, so a change made through
   * it is seen by every holder of that instance.
   */
  @ApiModelProperty(value = "最终优惠情况")
  private SalePolicyResult salePolicyResult;

  @ApiModelProperty(value = "商品（规格）编码")
  private String productSpecificationCode;

  @ApiModelProperty(value = "单位编号")
  private String unitCode;

  /**
   * BigDecimal allows fractional final quantities, for example 2.5 of a unit.
   */
  @ApiModelProperty(value = "最终数量")
  private BigDecimal lastNumber;

  @ApiModelProperty(value = "最终商品价格")
  private BigDecimal lastProductPrices;

  /**
   * The meaning of each flag value is not defined here. As an Integer it may be null when unset.
   */
  @ApiModelProperty(value = "最终结果标识符")
  private Integer lastFlag;

  public SalePolicyResult getSalePolicyResult() {
    return salePolicyResult;
  }

  public void setSalePolicyResult(SalePolicyResult salePolicyResult) {
    this.salePolicyResult = salePolicyResult;
  }

  public String getProductSpecificationCode() {
    return productSpecificationCode;
  }

  public void setProductSpecificationCode(String productSpecificationCode) {
    this.productSpecificationCode = productSpecificationCode;
  }

  public String getUnitCode() {
    return unitCode;
  }

  public void setUnitCode(String unitCode) {
    this.unitCode = unitCode;
  }

  public BigDecimal getLastNumber() {
    return lastNumber;
  }

  public void setLastNumber(BigDecimal lastNumber) {
    this.lastNumber = lastNumber;
  }

  public BigDecimal getLastProductPrices() {
    return lastProductPrices;
  }

  public void setLastProductPrices(BigDecimal lastProductPrices) {
    this.lastProductPrices = lastProductPrices;
  }

  public Integer getLastFlag() {
    return lastFlag;
  }

  public void setLastFlag(Integer lastFlag) {
    this.lastFlag = lastFlag;
  }

}
