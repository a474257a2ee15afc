/*
 * Maps the integer codes 1 to 3 for an entered product's type to constants with a description.
 */
package com.torvevio.empower.business.warehouse.common.enums;

/**
 * @Description: 产品入库入库类型枚举
 */
public enum WarehouseProductsEnterProductType {

	BUY(1, "正常购买"),
	GIFT(2, "赠品"),
	OTHER(3, "其他");

	private Integer type;

	private String desc;

	WarehouseProductsEnterProductType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	/**
	 * Compares codes by value; valueOfType(2) gives GIFT, and any code outside 1 to 3 gives null.
	 */
	public static WarehouseProductsEnterProductType valueOfType(final int type) {
		for (WarehouseProductsEnterProductType value : values()) {
			if (value.type.equals(type)) {
				return value;
			}
		}
		return null;
	}

	public Integer getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}
}
