/*
 * Holds, per tenant, a buy-permission record keyed by a code plus an Integer type, a Boolean flag
 * and a one-to-many set of CustomerBuyableProductVo entries. CustomerVo points to one of these
 * through its customerBuyable field, and no field here points back to customers. All state is
 * plain fields behind pass-through getters and setters, so no call order is required.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.common.vo.TenantVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumnRelation;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

@SaturnEntity(name = "CustomerBuyableVo", description = "客户可购商品主模型")
@ApiModel(value = "CustomerBuyable", description = "客户可购商品主模型")
public class CustomerBuyableVo extends TenantVo {

  private static final long serialVersionUID = 2665766856371521642L;

  @SaturnColumn(description = "客户或客户级别编码")
  @ApiModelProperty(value = "客户或客户级别编码")
  private String code;

  /**
   * The setter stores any Integer, including null or values other than 1 and 2; nothing in this
   * class checks it.
   */
  @SaturnColumn(description = "客户类型，1：客户， 2：客户级别")
  @ApiModelProperty(value = "客户类型，1：客户， 2：客户级别")
  private Integer type;

  @SaturnColumn(description = "客户级别编码")
  @ApiModelProperty(value = "客户级别编码")
  private Boolean buyable;

  @ApiModelProperty(value = "可购商品")
  @SaturnColumn(description = "可购商品")
  @SaturnColumnRelation(type = SaturnColumnRelation.RelationType.OneToMany)
  private Set<CustomerBuyableProductVo> products;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public Boolean getBuyable() {
    return buyable;
  }

  public void setBuyable(Boolean buyable) {
    this.buyable = buyable;
  }

  /**
   * Returns the stored set itself, not a copy, and null until setProducts is called.
   */
  public Set<CustomerBuyableProductVo> getProducts() {
    return products;
  }

  public void setProducts(Set<CustomerBuyableProductVo> products) {
    this.products = products;
  }
}
