/*
 * Defines one gift item of a sale policy, identified by gift code, specification code and optional
 * unit code, each paired with a display name, plus a whole-number quantity. Only plain accessors
 * exist, with no link back to the policy that owns the gift.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModelProperty;

/**
 * 每条基础销售政策对象，都会产生 N 个赠品商品项，本对象就是对这些赠品商品的定义
 */
public class SalePolicyGiftsVo extends UuidVo {

	private static final long serialVersionUID = 4992957146373602228L;

	@ApiModelProperty("赠品商品编号")
	private String giftCode;

	@ApiModelProperty("赠品商品名称")
	private String giftName;

	@ApiModelProperty("赠品商品规格编号")
	private String giftSpecificationCode;

	@ApiModelProperty("赠品商品规格名称")
	private String giftSpecificationName;

	/**
	 * The unit is documented as optional, so both unit fields may be null.
	 */
	@ApiModelProperty("可能的赠品单位编号")
	private String giftUnitCode;

	@ApiModelProperty("可能的赠品单位名称")
	private String giftUnitName;

	/**
	 * Integer rules out fractions at the type level, but zero, negatives and null still pass
	 * through the setter.
	 */
	@ApiModelProperty("赠品数量，只能为整数")
	private Integer giftQuantity;

	public String getGiftUnitName() {
		return giftUnitName;
	}

	public void setGiftUnitName(String giftUnitName) {
		this.giftUnitName = giftUnitName;
	}

	public Integer getGiftQuantity() {
		return giftQuantity;
	}

	public void setGiftQuantity(Integer giftQuantity) {
		this.giftQuantity = giftQuantity;
	}

	public String getGiftSpecificationCode() {
		return giftSpecificationCode;
	}

	public void setGiftSpecificationCode(String giftSpecificationCode) {
		this.giftSpecificationCode = giftSpecificationCode;
	}

	public String getGiftSpecificationName() {
		return giftSpecificationName;
	}

	public void setGiftSpecificationName(String giftSpecificationName) {
		this.giftSpecificationName = giftSpecificationName;
	}

	public String getGiftUnitCode() {
		return giftUnitCode;
	}

	public void setGiftUnitCode(String giftUnitCode) {
		this.giftUnitCode = giftUnitCode;
	}

	public String getGiftCode() {
		return giftCode;
	}

	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
}
