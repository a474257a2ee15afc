/*
 * Response model for custom product groups. It holds display rules (product count, price ordering,
 * category-based type and category identifiers) plus shelf, sort and status fields, with tenant
 * and operator fields from TenantOpVo and accessors generated by Lombok.
 * ProductGroupRepositoryImpl.queryPage fills it by copying each ProductGroup.
 */
package com.torvevio.empower.business.decoration.vo;

import com.torvevio.platform.common.vo.TenantOpVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * 自定义商品组VO
 */
@Getter
@Setter
@SaturnEntity(name = "ProductGroupVo", description = "自定义商品组VO")
@ApiModel(value = "ProductGroupVo", description = "自定义商品组VO")
public class ProductGroupVo extends TenantOpVo {
    private static final long serialVersionUID = 3177012960335404958L;

    @SaturnColumn(description = "商品组编号")
    @ApiModelProperty("商品组编号")
    private String code;

    @SaturnColumn(description = "商品组标题名称")
    @ApiModelProperty("商品组标题名称")
    private String title;

    /**
     * Boxed Integer, so null means no count was given.
     */
    @SaturnColumn(description = "展示数量")
    @ApiModelProperty("展示数量")
    private Integer displayNum;

    /**
     * Only codes 3 and 4, price ascending and price descending, are listed for display order.
     */
    @SaturnColumn(description = "展示顺序(3:按售价升序,4:按售价降序)")
    @ApiModelProperty("展示顺序(3:按售价升序,4:按售价降序)")
    private Integer displayOrder;

    @SaturnColumn(description = "展示类型(2:按商品分类展示)")
    @ApiModelProperty("展示类型(2:按商品分类展示)")
    private Integer displayType;

    @SaturnColumn(description = "商品分类编号")
    @ApiModelProperty("商品分类编号")
    private String productCategoryCode;

    @SaturnColumn(description = "商品快速分类编号")
    @ApiModelProperty("商品快速分类编号")
    private String productCategoryFlatCode;

    @SaturnColumn(description = "商品分类名称")
    @ApiModelProperty("商品分类名称")
    private String productCategoryName;

    @SaturnColumn(description = "上下架状态(1:上架,2:下架)")
    @ApiModelProperty("上下架状态(1:上架,2:下架)")
    private Integer shelfStatus;

    /**
     * Higher values come first in findEffectiveByTenantCode, with newer groups winning ties.
     */
    @SaturnColumn(description = "排序权重")
    @ApiModelProperty("排序权重")
    private Integer sortIndex;

    /**
     * That query keeps only groups with tstatus 1 and shelfStatus 1.
     */
    @SaturnColumn(description = "商品组状态(1:生效,2:已下架)")
    @ApiModelProperty("商品组状态(1:生效,2:已下架)")
    private Integer tstatus;
}
