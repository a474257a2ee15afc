/*
 * Carries a minimal product line: name, specification name and a quantity. It extends UuidVo
 * rather than the tenant base class used by the other vehicle product VOs. No product or task
 * codes are held here.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 装车收货退货商品vo
 */
@ApiModel(value = "VehicleReceiveReturnProductVo", description = "装车收货退货商品vo")
public class VehicleReceiveReturnProductVo extends UuidVo {

	private static final long serialVersionUID = 8215560118427404547L;

	@ApiModelProperty("商品名称")
	private String productName;

	@ApiModelProperty("规格名称")
	private String productSpecificationName;

	/**
	 * A BigDecimal that may be null. Nothing checks its sign or scale, and equals treats 1.0 and
	 * 1.00 as different.
	 */
	@ApiModelProperty("装车收货(可销售)数量")
	private BigDecimal quantity;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductSpecificationName() {
		return productSpecificationName;
	}

	public void setProductSpecificationName(String productSpecificationName) {
		this.productSpecificationName = productSpecificationName;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
}
