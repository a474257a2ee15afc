/*
 * Links an outgoing-vehicle task to one delivery note. It holds the note code, its related
 * document code and the customer's code and name, all as plain strings behind accessors. The class
 * implements Serializable itself.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 出车任务关联发货单vo
 */
@ApiModel(value = "VehicleTaskDeliverGoodVo", description = "出车任务关联发货单vo")
public class VehicleTaskDeliverGoodVo implements Serializable {

	/**
	 * The explicit serialization version. Changing it breaks deserialization of instances written
	 * under the current value.
	 */
	private static final long serialVersionUID = -7419003452230263818L;

	@ApiModelProperty("发货单编号")
	private String deliverGoodCode;

	/**
	 * Stored as a free string. Nothing here checks that it refers to an existing document.
	 */
	@ApiModelProperty("关联单号(出库单号)")
	private String relevanceCode;

	/**
	 * The customer code and name are set independently of each other.
	 */
	@ApiModelProperty("客户编号")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	public String getDeliverGoodCode() {
		return deliverGoodCode;
	}

	public void setDeliverGoodCode(String deliverGoodCode) {
		this.deliverGoodCode = deliverGoodCode;
	}

	public String getRelevanceCode() {
		return relevanceCode;
	}

	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
}
