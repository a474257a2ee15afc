/*
 * Holds the result of applying one rebate policy to an order: the policy code, a discount amount
 * and a list of per-product results. OrderInfoDto keeps a set of these objects.
 */
package com.torvevio.empower.business.order.dto;

import java.math.BigDecimal;
import java.util.List;

public class OrderInfoRebateResultDto {
  private String rebatePolicyCode;
  private BigDecimal discountAmount;
  /**
   * A List keeps the order and any duplicates exactly as supplied.
   */
  private List<OrderInfoRebateProductsResultDto> productsResults;

  public String getRebatePolicyCode() {
    return rebatePolicyCode;
  }

  public void setRebatePolicyCode(String rebatePolicyCode) {
    this.rebatePolicyCode = rebatePolicyCode;
  }

  public BigDecimal getDiscountAmount() {
    return discountAmount;
  }

  public void setDiscountAmount(BigDecimal discountAmount) {
    this.discountAmount = discountAmount;
  }

  public List<OrderInfoRebateProductsResultDto> getProductsResults() {
    return productsResults;
  }

  public void setProductsResults(List<OrderInfoRebateProductsResultDto> productsResults) {
    this.productsResults = productsResults;
  }

}
