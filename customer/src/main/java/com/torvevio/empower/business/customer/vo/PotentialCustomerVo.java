/*
 * Describes a Tencent map outlet offered as a potential customer. The inherited id holds the
 * Tencent outlet id, and the flag says whether the outlet can currently be claimed.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.common.vo.UuidVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 腾讯地图售点VO，id为腾讯售点Id，available表示该售点当前能否被领取
 */
@SaturnEntity(name = "PotentialCustomerVo", description = "潜在客户售点VO")
@ApiModel(value = "PotentialCustomerVo", description = "潜在客户售点VO")
public class PotentialCustomerVo extends UuidVo {

	private static final long serialVersionUID = 3401128834520974651L;

	/**
	 * Boxed Boolean, so besides true and false it may be null when claimability was never set.
	 */
	@SaturnColumn(description = "是否可领取")
	@ApiModelProperty(value = "是否可领取")
	private Boolean available;

	public Boolean getAvailable() {
		return available;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}
}
