/*
 * Order view used only when showing a vehicle-sales order for copying. It adds to OrderInfoVo a
 * set of product lines of a separate copy type.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.empower.business.order.vo.OrderInfoVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Set;

/**
 * 车销订单vo，专用于复制订单的前端展示
  */
@ApiModel(value = "VehicleSalesOrderForCopyVo", description = "车销订单vo，专用于复制订单的前端展示")
public class VehicleSalesOrderForCopyVo extends OrderInfoVo implements Serializable {

	private static final long serialVersionUID = -1539908204235293502L;

	/**
	 * 订单商品清单(副本)
	 */
	@ApiModelProperty(value = "订单商品清单(副本)")
	private Set<VehicleSalesProductForCopyVo> productVoSet;

	/**
	 * A Set, so whether two lines count as duplicates depends on how VehicleSalesProductForCopyVo
	 * defines equality; the stored set is returned itself.
	 */
	public Set<VehicleSalesProductForCopyVo> getProductVoSet() {
		return productVoSet;
	}

	public void setProductVoSet(Set<VehicleSalesProductForCopyVo> productVoSet) {
		this.productVoSet = productVoSet;
	}
}
