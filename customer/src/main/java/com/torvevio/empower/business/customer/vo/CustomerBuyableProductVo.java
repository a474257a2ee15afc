/*
 * Describes one entry of a customer's buyable list: a numeric type code plus the entry's code and
 * name, with identity inherited from UuidVo.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.common.vo.UuidVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 客户可购清单中的商品VO
 */
@SaturnEntity(name = "CustomerBuyableProductVo", description = "客户可购商品VO")
@ApiModel(value = "CustomerBuyableProductVo", description = "客户可购商品VO")
public class CustomerBuyableProductVo extends UuidVo {

	private static final long serialVersionUID = -1895274630918845210L;

	/**
	 * The type code says what kind of item the code and name describe: 1 spec, 2 product, 3
	 * category, 4 brand. Nothing here checks the value, and it may be null.
	 */
	@SaturnColumn(description = "商品类型(1:商品规格,2:商品,3:商品分类,4:商品品牌)")
	@ApiModelProperty(value = "商品类型(1:商品规格,2:商品,3:商品分类,4:商品品牌)")
	private Integer type;

	@SaturnColumn(description = "商品编码")
	@ApiModelProperty(value = "商品编码")
	private String code;

	@SaturnColumn(description = "商品名称")
	@ApiModelProperty(value = "商品名称")
	private String name;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
