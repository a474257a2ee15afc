/*
 * A serializable placeholder for visit order lines: apart from serialVersionUID it declares no
 * fields.
 */
package com.torvevio.empower.business.visit.dto;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * 拜访订单商品dto(订单商品清单、赠品清单的明细)
 */
@ApiModel(value = "VisitSalesOrderProductDto", description = "拜访订单商品dto")
public class VisitSalesOrderProductDto implements Serializable {

	private static final long serialVersionUID = 7702817338466925703L;
}
