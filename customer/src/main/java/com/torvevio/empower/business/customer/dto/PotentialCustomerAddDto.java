/*
 * Carries a request that pairs a potential customer's id with a CustomerVo holding the customer
 * data, which the Swagger model describes as turning a potential customer into a regular customer.
 */
package com.torvevio.empower.business.customer.dto;

import com.torvevio.empower.business.customer.vo.CustomerVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel("潜在客户转化为正式客户请求Dto")
public class PotentialCustomerAddDto implements Serializable {

  @ApiModelProperty("客户信息")
  private CustomerVo customerVo;

  @ApiModelProperty("潜在客户Id")
  private String id;

  public CustomerVo getCustomerVo() {
    return customerVo;
  }

  public void setCustomerVo(CustomerVo customerVo) {
    this.customerVo = customerVo;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
