/*
 * Maps the integer codes 1 to 4 that mark a buyable entry as a product specification, product,
 * category or brand onto enum constants.
 */
package com.torvevio.empower.business.allowable.common.enums;

/**
 * 客户可购清单商品/商品分类/商品品牌类型标识
 * 
 */
public enum BuyableProductType {
	PRODUCT_SPECIFICATION(1, "商品规格"),
	PRODUCT(2, "商品"),
	PRODUCT_CATEGORY(3, "商品分类"),
	PRODUCT_BRAND(4, "商品品牌");
	

	private BuyableProductType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}
	
	/**
	 * Scans every constant in turn; an unmatched code such as 5 returns null.
	 */
	public static BuyableProductType valueOfType(int type) {
		for(BuyableProductType value : BuyableProductType.values()) {
			if(value.type.equals(type)) {
				return value;
			}
		}
		
		return null;
	}

	private Integer type;
	private String desc;

	public Integer getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}

}
