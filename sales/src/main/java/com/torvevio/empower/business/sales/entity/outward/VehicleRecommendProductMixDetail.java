/*
 * Maps one product line of a recommended product combination onto
 * vehicle_recommend_product_mix_detail. Each row must reference its parent
 * VehicleRecommendProductMix through product_mix_id. This side owns that link, and the parent's
 * detail set only mirrors it. A line names its goods by product code, specification code and unit
 * code, all required, with an optional bar code and load quantity.
 */
package com.torvevio.empower.business.sales.entity.outward;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 车销推荐商品组合明细
 */
@ApiModel(value = "VehicleRecommendProductMixDetail", description = "车销推荐商品组合明细")
@Entity
@Table(name = "vehicle_recommend_product_mix_detail")
@org.hibernate.annotations.Table(appliesTo = "vehicle_recommend_product_mix_detail", comment = "车销推荐商品组合明细")
@SaturnDomain(value = "outward")
public class VehicleRecommendProductMixDetail extends UuidEntity {
	private static final long serialVersionUID = -3168437680056197275L;
	/**
	 * 车销推荐商品组合
	 */
	@ManyToOne(
			fetch = FetchType.LAZY
	)
	@JoinColumn(name = "product_mix_id", columnDefinition = ("VARCHAR(64) COMMENT '车销推荐商品组合'"), nullable = false)
	@SaturnColumn(description = "车销推荐商品组合")
	private VehicleRecommendProductMix productMix;

	/**
	 * Optional, so lines without a bar code are accepted, and the three required codes below
	 * identify the goods.
	 */
	@Column(name = "bar_code", columnDefinition = "VARCHAR(255) COMMENT ' 条形码 '", nullable = true)
	@SaturnColumn(description = "条形码")
	@ApiModelProperty(value="条形码")
	private String barCode;

	@Column(name = "unit_code", columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '", nullable = false, length = 64)
	@SaturnColumn(description = "单位编号")
	@ApiModelProperty(value="单位编号")
	private String unitCode;

	@Column(name = "product_code", columnDefinition = "VARCHAR(64) COMMENT ' 商品编码 '", nullable = false, length = 64)
	@SaturnColumn(description = "商品编码")
	@ApiModelProperty(value="商品编码")
	private String productCode;

	@Column(name = "product_specification_code", columnDefinition = "VARCHAR(64) COMMENT ' 规格编码 '", nullable = false, length = 64)
	@SaturnColumn(description = "规格编码")
	@ApiModelProperty(value="规格编码")
	private String productSpecificationCode;

	/**
	 * Nullable Integer, so callers must tell a missing quantity (null) from a load of zero.
	 * Unboxing a null into an int throws NullPointerException.
	 */
	@Column(name = "load_num", columnDefinition = "INT COMMENT '装车数量'", nullable = true)
	@SaturnColumn(description = "装车数量")
	@ApiModelProperty(value="装车数量")
	private Integer loadNum;

	/**
	 * The parent is fetched lazily, so this may return a proxy whose fields are readable only
	 * while the session is open.
	 */
	public VehicleRecommendProductMix getProductMix() {
		return productMix;
	}

	/**
	 * This call links the line to its mix. The value must be non-null before saving because
	 * product_mix_id is NOT NULL, and the parent's detail set is not updated here.
	 */
	public void setProductMix(VehicleRecommendProductMix productMix) {
		this.productMix = productMix;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductSpecificationCode() {
		return productSpecificationCode;
	}

	public void setProductSpecificationCode(String productSpecificationCode) {
		this.productSpecificationCode = productSpecificationCode;
	}

	public Integer getLoadNum() {
		return loadNum;
	}

	public void setLoadNum(Integer loadNum) {
		this.loadNum = loadNum;
	}
}
