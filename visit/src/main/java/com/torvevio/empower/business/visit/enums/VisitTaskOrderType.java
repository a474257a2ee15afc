/*
 * Fixed numeric codes for the document kinds a visit task can link to: 1 order, 2 return, 3
 * receipt, 4 payment.
 */
package com.torvevio.empower.business.visit.enums;

/**
 * 拜访任务关联单据类型 1订单 2退货单 3收款单 4付款单
 */
public enum VisitTaskOrderType {

	ORDER(1, "订单"),
	RETURN(2, "退货单"),
	RECEIPT(3, "收款单"),
	DEFRAY(4, "付款单");

	private Integer type;

	private String desc;

	VisitTaskOrderType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	public Integer getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}
}
