/*
 * Defines a picture advertisement for the mini-program store. The unique index on tenant_code plus
 * code lets the same code repeat only across tenants. Each row holds the picture's file location,
 * an optional linked item, a sort value, a shelf state, optional start and end dates, and a
 * derived status code. Only title, code, picture location, sort value, shelf state, relation type
 * and status are required columns.
 */
package com.torvevio.empower.business.decoration.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 小程序商城装修-图片广告
 */
@Getter
@Setter
@Entity
@Table(name = "`decoration_picture_advertisement`", indexes = {@Index(columnList = "tenant_code , code", unique = true)})
@ApiModel(value = "PictureAdvertisement", description = "图片广告")
@org.hibernate.annotations.Table(appliesTo = "`decoration_picture_advertisement`", comment = "图片广告")
public class PictureAdvertisement extends TenantOpEntity {
    private static final long serialVersionUID = 2473391624705851936L;

    // Advertisement number, unique within a tenant through the composite index and at most 64
    // characters.
    @Column(name = "code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 广告编号 '")
    @SaturnColumn(description = "广告编号")
    @ApiModelProperty("广告编号")
    private String code;

    @Column(name = "title", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 广告标题名称 '")
    @SaturnColumn(description = "广告标题名称")
    @ApiModelProperty("广告标题名称")
    private String title;

    // Nullable code of the item the advertisement points to. It pairs with relationType, where 1
    // means linked and 2 means not linked.
    @Column(name = "link_code", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 关联的事物编码 '")
    @SaturnColumn(description = "关联的事物编码")
    @ApiModelProperty("关联的事物编码")
    private String linkCode;

    @Column(name = "content", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 广告内容 '")
    @SaturnColumn(description = "广告内容")
    @ApiModelProperty("广告内容")
    private String content;

    // relativePath and fileName together locate the picture in file storage, and both are
    // required.
    @Column(name = "relative_path", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 图片路径 '")
    @SaturnColumn(description = "图片路径")
    @ApiModelProperty("图片路径")
    private String relativePath;

    @Column(name = "file_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 图片名称 '")
    @SaturnColumn(description = "图片名称")
    @ApiModelProperty("图片名称")
    private String fileName;

    // Required ordering value for arranging advertisements.
    @Column(name = "sort_index", nullable = false, columnDefinition = "INT(11) COMMENT ' 排序值 '")
    @SaturnColumn(description = "排序值")
    @ApiModelProperty("排序值")
    private Integer sortIndex;

    // Manual on-shelf (1) or off-shelf (2) flag, kept separately from tstatus.
    @Column(name = "shelf_status", nullable = false, columnDefinition = "INT(11) COMMENT ' 上下架状态(1:上架,2:下架) '")
    @SaturnColumn(description = "上下架状态(1:上架,2:下架)")
    @ApiModelProperty("上下架状态(1:上架,2:下架)")
    private Integer shelfStatus;

    @Column(name = "relation_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 关联类型(1:关联事物,2:不关联) '")
    @SaturnColumn(description = "关联类型(1:关联事物,2:不关联)")
    @ApiModelProperty("关联类型(1:关联事物,2:不关联)")
    private Integer relationType;

    // Both dates are nullable. An advertisement without an invalid date is represented by status
    // 4, live with no end date.
    @Column(name = "effective_date", columnDefinition = "datetime COMMENT ' 生效日期 '")
    @SaturnColumn(description = "生效日期")
    @ApiModelProperty("生效日期")
    private Date effectiveDate;

    @Column(name = "invalid_date", columnDefinition = "datetime COMMENT ' 失效日期 '")
    @SaturnColumn(description = "失效日期")
    @ApiModelProperty("失效日期")
    private Date invalidDate;

    // Required status code: 0 pending, 1 live, 2 off shelf, 3 expired, 4 live with no end date.
    // The effective and invalid dates and shelfStatus feed into it, but nothing in this class
    // computes it.
    @Column(name = "tstatus", nullable = false, columnDefinition = "INT(11) COMMENT ' 广告状态(0:待生效,1:生效中,2:已下架,3:已失效,4:生效中且无失效日期) '")
    @SaturnColumn(description = "广告状态(0:待生效,1:生效中,2:已下架,3:已失效,4:生效中且无失效日期)")
    @ApiModelProperty("广告状态(0:待生效,1:生效中,2:已下架,3:已失效,4:生效中且无失效日期)")
    private Integer tstatus;
}
