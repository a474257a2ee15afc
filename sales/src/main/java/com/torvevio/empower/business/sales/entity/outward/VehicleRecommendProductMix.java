/*
 * Maps a recommended product combination for an outward plan onto the
 * vehicle_recommend_product_mix table as a JPA entity. Each row must point to one OutwardPlan
 * through outward_plan_id. Its lines live in VehicleRecommendProductMixDetail, which holds the
 * foreign key back to this row. The class has no logic beyond field access, so the caller must
 * fill the required columns before saving.
 */
package com.torvevio.empower.business.sales.entity.outward;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 车销推荐商品组合
 */
@ApiModel(value = "VehicleRecommendProductMix", description = "车销推荐商品组合")
@Entity
@Table(name = "vehicle_recommend_product_mix")
@org.hibernate.annotations.Table(appliesTo = "vehicle_recommend_product_mix", comment = "车销推荐商品组合")
@SaturnDomain(value = "outward")
public class VehicleRecommendProductMix extends TenantOpEntity {
	private static final long serialVersionUID = -3018369128142925965L;
	/**
	 * 出车计划
	 */
	@ManyToOne(
			fetch = FetchType.LAZY
	)
	@JoinColumn(name = "outward_plan_id", columnDefinition = ("VARCHAR(64) COMMENT '出车计划'"), nullable = false)
	@SaturnColumn(description = "出车计划")
	private OutwardPlan plan;

	@Column(name = "code", columnDefinition = "VARCHAR(64) COMMENT ' 推荐组合编码 '", nullable = false, length = 64)
	@SaturnColumn(description = "推荐组合编码")
	@ApiModelProperty(value="推荐组合编码")
	private String code;

	@Column(name = "name", columnDefinition = "VARCHAR(255) COMMENT ' 推荐组合名称 '", nullable = false)
	@SaturnColumn(description = "推荐组合名称")
	@ApiModelProperty(value="推荐组合名称")
	private String name;

	/**
	 * Starts at 100 for any instance built with new, so a mix saved without a call to setSortIndex
	 * is stored with weight 100 rather than null.
	 */
	@Column(name = "sort_index", columnDefinition = "INT COMMENT ' 排序权重 '", nullable = false)
	@SaturnColumn(description = "排序权重")
	@ApiModelProperty(value="排序权重")
	private Integer sortIndex = 100;

	/**
	 * Has no Java default, so it must be set before saving, because the column is declared NOT
	 * NULL.
	 */
	@Column(name = "selected", columnDefinition = "bit(1) COMMENT ' 是否选中  0否 1是 '", nullable = false)
	@SaturnColumn(description = "是否选中")
	@ApiModelProperty(value="是否选中 0否 1是")
	private Boolean selected;

	/**
	 * Inverse side of the detail's productMix field. Adding a detail to this set stores no link;
	 * each detail needs setProductMix, and with no cascade declared each detail is saved on its
	 * own.
	 */
	@ApiModelProperty(value="推荐组合明细")
	@SaturnColumn(description = "推荐组合明细")
	@OneToMany(
			mappedBy = "productMix",
			fetch = FetchType.LAZY
	)
	private Set<VehicleRecommendProductMixDetail> detail;

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public Integer getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}

	/**
	 * The plan is fetched lazily, so this may return a proxy whose fields can be read only while
	 * the persistence session is open.
	 */
	public OutwardPlan getPlan() {
		return plan;
	}

	public void setPlan(OutwardPlan plan) {
		this.plan = plan;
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

	public Set<VehicleRecommendProductMixDetail> getDetail() {
		return detail;
	}

	public void setDetail(Set<VehicleRecommendProductMixDetail> detail) {
		this.detail = detail;
	}
}
