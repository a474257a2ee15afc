/*
 * Describes one specification excluded from a sale policy's promoted products, with its code, name
 * and main image path and name. It adds no logic to what UuidVo provides.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "SalePolicyExcludeProductsVo", description = "优惠政策-促销商品-本品排除详情")
public class SalePolicyExcludeProductsVo extends UuidVo {

	private static final long serialVersionUID = 7306925146834401857L;

	/**
	 * The exclusion is keyed by specification code; the name and image fields are for display and
	 * are stored unchecked.
	 */
	@ApiModelProperty("本品商品规格编号")
	private String productSpecificationCode;

	@ApiModelProperty("本品商品规格名称")
	private String productSpecificationName;

	/**
	 * The path is kept as plain text; nothing here checks that an image exists there.
	 */
	@ApiModelProperty("主图路径")
	private String mainImagePath;

	@ApiModelProperty("主图名称")
	private String mainImageName;

	public String getProductSpecificationCode() {
		return productSpecificationCode;
	}

	public void setProductSpecificationCode(String productSpecificationCode) {
		this.productSpecificationCode = productSpecificationCode;
	}

	public String getProductSpecificationName() {
		return productSpecificationName;
	}

	public void setProductSpecificationName(String productSpecificationName) {
		this.productSpecificationName = productSpecificationName;
	}

	public String getMainImagePath() {
		return mainImagePath;
	}

	public void setMainImagePath(String mainImagePath) {
		this.mainImagePath = mainImagePath;
	}

	public String getMainImageName() {
		return mainImageName;
	}

	public void setMainImageName(String mainImageName) {
		this.mainImageName = mainImageName;
	}
}
