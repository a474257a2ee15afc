/*
 * Holds the header of a recommended product mix for vehicle sales: code, name, sort position,
 * selection flag and its detail lines.
 */
package com.torvevio.empower.business.sales.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 车销商品推荐组合vo
 */
@ApiModel(value = "VehicleRecommendProductMixVo", description = "车销商品推荐组合vo")
public class VehicleRecommendProductMixVo extends TenantOpVo {

	private static final long serialVersionUID = 1283650993375213070L;

	@ApiModelProperty("推荐组合编码")
	private String code;

	@ApiModelProperty("推荐组合名称")
	private String name;

	/**
	 * Only the value is stored, and no ordering of mixes happens here. Duplicates and null are
	 * allowed.
	 */
	@ApiModelProperty("排序")
	private Integer sortIndex;

	/**
	 * As a Boolean this may be null as well as true or false.
	 */
	@ApiModelProperty("是否选中")
	private Boolean selected;

	/**
	 * The detail list is kept by reference and may be null.
	 */
	@ApiModelProperty("推荐组合明细")
	private List<VehicleRecommendProductMixDetailVo> detail;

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

	public Integer getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public List<VehicleRecommendProductMixDetailVo> getDetail() {
		return detail;
	}

	public void setDetail(List<VehicleRecommendProductMixDetailVo> detail) {
		this.detail = detail;
	}
}
