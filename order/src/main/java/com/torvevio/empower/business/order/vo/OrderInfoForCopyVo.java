/*
 * Extends the order VO with a set of product copies, so that a copied order can be shown together
 * with its products.
 */
package com.torvevio.empower.business.order.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Set;

@ApiModel(value = "OrderInfoForCopyVo", description = "订单vo，专用于复制订单的前端展示(前端强烈要求)")
public class OrderInfoForCopyVo extends OrderInfoVo implements Serializable {
  private static final long serialVersionUID = -1539908204235293502L;
  /**
   * 订单的商品信息
   */
  @ApiModelProperty(value = "订单商品清单(副本)")
  private Set<OrderProductForCopyVo> productVoSet;

  public Set<OrderProductForCopyVo> getProductVoSet() {
    return productVoSet;
  }

  /**
   * Keeps the set it is given; duplicates are decided by OrderProductForCopyVo equality.
   */
  public void setProductVoSet(Set<OrderProductForCopyVo> productVoSet) {
    this.productVoSet = productVoSet;
  }
}
