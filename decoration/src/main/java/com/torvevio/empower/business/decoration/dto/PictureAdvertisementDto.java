/*
 * Filters for a paged picture advertisement query. Each field is optional, and a missing tenant
 * code means the current tenant.
 */
package com.torvevio.empower.business.decoration.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * 图片广告分页查询条件
 */
@Getter
@Setter
@ApiModel(value = "PictureAdvertisementDto", description = "图片广告查询条件")
public class PictureAdvertisementDto {

    @ApiModelProperty("租户编号（缺省为当前租户）")
    private String tenantCode;

    @ApiModelProperty("广告标题名称（模糊）")
    private String title;

    /**
     * Uses the same status codes as the advertisement's tstatus column, 0 through 4.
     */
    @ApiModelProperty("广告状态(0:待生效,1:生效中,2:已下架,3:已失效,4:生效中且无失效日期)")
    private Integer tstatus;
}
