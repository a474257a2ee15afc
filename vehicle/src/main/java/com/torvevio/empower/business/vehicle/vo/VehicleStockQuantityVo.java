/*
 * Summarises a vehicle's stock for API responses: how many products it holds and their combined
 * stock, keyed by vehicle code.
 */
package com.torvevio.empower.business.vehicle.vo;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 车辆库存汇总vo
 */
@ApiModel(value = "VehicleStockQuantityVo", description = "车辆库存汇总vo")
public class VehicleStockQuantityVo {

	@ApiModelProperty("车辆编号")
	private String vehicleCode;

	/**
	 * A Long count of distinct stocked products, separate from the quantity total below.
	 */
	@ApiModelProperty("存货产品数")
	private Long productQuantity;

	/**
	 * Sum of stock quantities, kept as BigDecimal so fractional units stay exact.
	 */
	@ApiModelProperty("产品总库存")
	private BigDecimal stockProductTotal;

	public String getVehicleCode() {
		return vehicleCode;
	}

	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}

	public Long getProductQuantity() {
		return productQuantity;
	}

	public void setProductQuantity(Long productQuantity) {
		this.productQuantity = productQuantity;
	}

	public BigDecimal getStockProductTotal() {
		return stockProductTotal;
	}

	public void setStockProductTotal(BigDecimal stockProductTotal) {
		this.stockProductTotal = stockProductTotal;
	}
}
