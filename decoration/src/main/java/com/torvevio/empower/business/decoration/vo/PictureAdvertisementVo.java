/*
 * Response model for picture advertisements, carrying a click count alongside the advertisement
 * fields; tenant and operator fields come from TenantOpVo, and Lombok generates the accessors.
 * PictureAdvertisementRepositoryImpl.queryPage fills it by whitelist copy from each entity.
 */
package com.torvevio.empower.business.decoration.vo;

import com.torvevio.platform.common.vo.TenantOpVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 图片广告VO（含点击量）
 */
@Getter
@Setter
@SaturnEntity(name = "PictureAdvertisementVo", description = "图片广告VO")
@ApiModel(value = "PictureAdvertisementVo", description = "图片广告VO")
public class PictureAdvertisementVo extends TenantOpVo {
    private static final long serialVersionUID = -4160987713046388710L;

    @SaturnColumn(description = "广告编号")
    @ApiModelProperty("广告编号")
    private String code;

    @SaturnColumn(description = "广告标题名称")
    @ApiModelProperty("广告标题名称")
    private String title;

    @SaturnColumn(description = "关联的事物编码")
    @ApiModelProperty("关联的事物编码")
    private String linkCode;

    @SaturnColumn(description = "广告内容")
    @ApiModelProperty("广告内容")
    private String content;

    @SaturnColumn(description = "图片路径")
    @ApiModelProperty("图片路径")
    private String relativePath;

    @SaturnColumn(description = "图片名称")
    @ApiModelProperty("图片名称")
    private String fileName;

    @SaturnColumn(description = "排序值")
    @ApiModelProperty("排序值")
    private Integer sortIndex;

    /**
     * Shelf status is its own field, separate from the overall status code in tstatus.
     */
    @SaturnColumn(description = "上下架状态(1:上架,2:下架)")
    @ApiModelProperty("上下架状态(1:上架,2:下架)")
    private Integer shelfStatus;

    @SaturnColumn(description = "关联类型(1:关联事物,2:不关联)")
    @ApiModelProperty("关联类型(1:关联事物,2:不关联)")
    private Integer relationType;

    /**
     * Effective and invalid dates bound the display window; the invalid date may be absent, which
     * is the case status 4 describes.
     */
    @SaturnColumn(description = "生效日期")
    @ApiModelProperty("生效日期")
    private Date effectiveDate;

    @SaturnColumn(description = "失效日期")
    @ApiModelProperty("失效日期")
    private Date invalidDate;

    /**
     * Status values run from 0 to 4; check for 4 as well as 1 when testing whether an
     * advertisement is live.
     */
    @SaturnColumn(description = "广告状态(0:待生效,1:生效中,2:已下架,3:已失效,4:生效中且无失效日期)")
    @ApiModelProperty("广告状态(0:待生效,1:生效中,2:已下架,3:已失效,4:生效中且无失效日期)")
    private Integer tstatus;

    /**
     * Boxed Long, so null means no count was set, which is distinct from zero clicks.
     */
    @SaturnColumn(description = "点击量")
    @ApiModelProperty("点击量")
    private Long hitNum;
}
