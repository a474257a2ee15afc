/*
 * Describes one product line in a request to move stock from one vehicle product type to another,
 * giving the specification, the amount and the type it starts from.
 */
package com.torvevio.empower.business.vehicle.vo;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 转换车辆中商品类型的商品vo
 */
@ApiModel(value = "VehicleTransformProductTypeProductVo", description = "转换车辆中商品类型的商品vo")
public class VehicleTransformProductTypeProductVo {

	@ApiModelProperty("商品规格编号")
	private String productSpecificationCode;

	/**
	 * Amount to move, as BigDecimal for fractional units.
	 */
	@ApiModelProperty("转换数量")
	private BigDecimal quantity;

	/**
	 * The source type (1 delivery, 2 vehicle-sales, 3 non-sale in the stock vo); the target type
	 * is not part of this class.
	 */
	@ApiModelProperty("转换前的车载商品类型")
	private Integer vehicleProductType;

	public String getProductSpecificationCode() {
		return productSpecificationCode;
	}

	public void setProductSpecificationCode(String productSpecificationCode) {
		this.productSpecificationCode = productSpecificationCode;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public Integer getVehicleProductType() {
		return vehicleProductType;
	}

	public void setVehicleProductType(Integer vehicleProductType) {
		this.vehicleProductType = vehicleProductType;
	}
}
