/*
 * Defines a custom product group, the showcase products of the mini-program store, unique per
 * tenant and code. Each group says how many products to show, in which price order and by which
 * product category, and carries a shelf flag, a sort weight and a status. The category fields are
 * nullable, while the display settings, shelf flag, sort weight and status are required.
 */
package com.torvevio.empower.business.decoration.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 小程序商城装修-自定义商品组（橱窗商品）
 */
@Getter
@Setter
@Entity
@Table(name = "`decoration_product_group`", indexes = {@Index(columnList = "tenant_code , code", unique = true)})
@ApiModel(value = "ProductGroup", description = "自定义商品组")
@org.hibernate.annotations.Table(appliesTo = "`decoration_product_group`", comment = "自定义商品组")
public class ProductGroup extends TenantOpEntity {
    private static final long serialVersionUID = -6604286212861406937L;

    // Group number, unique within a tenant through the composite index on tenant_code and code.
    @Column(name = "code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 商品组编号 '")
    @SaturnColumn(description = "商品组编号")
    @ApiModelProperty("商品组编号")
    private String code;

    @Column(name = "title", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 商品组标题名称 '")
    @SaturnColumn(description = "商品组标题名称")
    @ApiModelProperty("商品组标题名称")
    private String title;

    // Required count of products to display. Nothing in this class limits its range.
    @Column(name = "display_num", nullable = false, columnDefinition = "INT(11) COMMENT ' 展示数量 '")
    @SaturnColumn(description = "展示数量")
    @ApiModelProperty("展示数量")
    private Integer displayNum;

    // Only two order codes are described: 3 for price ascending and 4 for price descending.
    @Column(name = "display_order", nullable = false, columnDefinition = "INT(11) COMMENT ' 展示顺序(3:按售价升序,4:按售价降序) '")
    @SaturnColumn(description = "展示顺序(3:按售价升序,4:按售价降序)")
    @ApiModelProperty("展示顺序(3:按售价升序,4:按售价降序)")
    private Integer displayOrder;

    // Only display type 2, by product category, is described. It relies on the category fields
    // below.
    @Column(name = "display_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 展示类型(2:按商品分类展示) '")
    @SaturnColumn(description = "展示类型(2:按商品分类展示)")
    @ApiModelProperty("展示类型(2:按商品分类展示)")
    private Integer displayType;

    // Category code, flat code and category name are nullable columns stored side by side. Nothing
    // here keeps them in step.
    @Column(name = "product_category_code", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 商品分类编号 '")
    @SaturnColumn(description = "商品分类编号")
    @ApiModelProperty("商品分类编号")
    private String productCategoryCode;

    @Column(name = "product_category_flat_code", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 商品快速分类编号 '")
    @SaturnColumn(description = "商品快速分类编号")
    @ApiModelProperty("商品快速分类编号")
    private String productCategoryFlatCode;

    @Column(name = "product_category_name", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 商品分类名称 '")
    @SaturnColumn(description = "商品分类名称")
    @ApiModelProperty("商品分类名称")
    private String productCategoryName;

    // Manual on-shelf (1) or off-shelf (2) flag. It is a separate column from tstatus, whose value
    // 2 also means off shelf.
    @Column(name = "shelf_status", nullable = false, columnDefinition = "INT(11) COMMENT ' 上下架状态(1:上架,2:下架) '")
    @SaturnColumn(description = "上下架状态(1:上架,2:下架)")
    @ApiModelProperty("上下架状态(1:上架,2:下架)")
    private Integer shelfStatus;

    // Required weight used to order groups.
    @Column(name = "sort_index", nullable = false, columnDefinition = "INT(11) COMMENT ' 排序权重 '")
    @SaturnColumn(description = "排序权重")
    @ApiModelProperty("排序权重")
    private Integer sortIndex;

    // Required group status: 1 active, 2 off shelf.
    @Column(name = "tstatus", nullable = false, columnDefinition = "INT(11) COMMENT ' 商品组状态(1:生效,2:已下架) '")
    @SaturnColumn(description = "商品组状态(1:生效,2:已下架)")
    @ApiModelProperty("商品组状态(1:生效,2:已下架)")
    private Integer tstatus;
}
