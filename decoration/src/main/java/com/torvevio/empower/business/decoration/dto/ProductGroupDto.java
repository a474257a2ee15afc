/*
 * Filters for a paged product group query. A missing tenant code means the current tenant, and the
 * title is matched fuzzily.
 */
package com.torvevio.empower.business.decoration.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * 商品组分页查询条件
 */
@Getter
@Setter
@ApiModel(value = "ProductGroupDto", description = "商品组查询条件")
public class ProductGroupDto {

    @ApiModelProperty("租户编号（缺省为当前租户）")
    private String tenantCode;

    @ApiModelProperty("商品组标题名称（模糊）")
    private String title;

    /**
     * Uses the group's tstatus codes: 1 active, 2 removed from shelf.
     */
    @ApiModelProperty("商品组状态(1:生效,2:已下架)")
    private Integer tstatus;
}
