/*
 * Gives stock-in product lines their own type and Swagger model name while adding no fields to
 * those inherited.
 */
package com.torvevio.empower.business.warehouse.dto;

import io.swagger.annotations.ApiModel;

/**
 * 入库商品DTO：字段与核准商品清单（AuthorizeProductsDto）一致，直接沿用
 */
@ApiModel(value = "WarehouseProductsEnterProductDto", description = "入库商品")
public class WarehouseProductsEnterProductDto extends AuthorizeProductsDto {

    private static final long serialVersionUID = -6612563541925733040L;

}
