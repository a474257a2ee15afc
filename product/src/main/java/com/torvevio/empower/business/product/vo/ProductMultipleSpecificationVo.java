/*
 * Holds one key/value entry of a product's multiple specifications, for example key "color" with
 * value "red". It is tied to its product by code and optionally by a nested product object, with
 * plain getters and setters and no validation.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 商品多规格
 */
@ApiModel(value = "ProductMultipleSpecificationVo", description = "商品多规格")
public class ProductMultipleSpecificationVo extends TenantOpVo {

	private static final long serialVersionUID = -3918654171600090653L;

	@ApiModelProperty("商品编号")
	private String productCode;

	/**
	 * Independent of productCode: neither setter fills the other field, so a caller that needs
	 * both must set both.
	 */
	@ApiModelProperty("商品")
	private ProductVo product;

	@ApiModelProperty("规格键")
	private String specKey;

	@ApiModelProperty("规格值")
	private String specValue;
	
	public ProductMultipleSpecificationVo() {
	
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public ProductVo getProduct() {
		return product;
	}

	public void setProduct(ProductVo product) {
		this.product = product;
	}

	public String getSpecKey() {
		return specKey;
	}

	public void setSpecKey(String specKey) {
		this.specKey = specKey;
	}

	public String getSpecValue() {
		return specValue;
	}

	public void setSpecValue(String specValue) {
		this.specValue = specValue;
	}
}
