/*
 * JPA entity for a file attached to a DefrayInfo record, mapped to defray_attachment. Each row
 * stores a relative path, the original file name and the renamed file name, and all three are
 * required. It also holds a required many-to-one link to its DefrayInfo, loaded lazily through the
 * defray_id column. Identity and other common columns come from UuidOpEntity.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 付款单附件
 */
@SuppressWarnings({"unused"})
@ApiModel(value = "DefrayAttachment", description = "付款单附件")
@Entity
@Table(name = "`defray_attachment`")
@org.hibernate.annotations.Table(appliesTo = "`defray_attachment`", comment = "付款单附件")
public class DefrayAttachment extends UuidOpEntity {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 3812659127468084748L;

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = DefrayInfo.class)
    @JoinColumn(name = "defray_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 付款单编号 '")
    @SaturnColumn(description = "付款单编号")
    private DefrayInfo defrayInfo;

    /**
     * 相对路径
     */
    @Column(name = "relative_path", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 相对路径 '")
    @SaturnColumn(description = "相对路径")
    @ApiModelProperty("相对路径")
    private String relativePath;

    /**
     * 原始文件名
     */
    @Column(name = "file_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '原始文件名 '")
    @SaturnColumn(description = "原始文件名")
    @ApiModelProperty("原始文件名")
    private String fileName;

    /**
     * 重命名后的文件名
     */
    @Column(name = "refile_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '重命名后的文件名 '")
    @SaturnColumn(description = "重命名后的文件名")
    @ApiModelProperty("重命名后的文件名")
    private String reFileName;

    /**
     * 获取相对路径
     *
     * @return 相对路径
     */
    public String getRelativePath() {
        return relativePath;
    }

    /**
     * 设置相对路径
     *
     * @param relativePath 相对路径
     */
    public void setRelativePath(String relativePath) {
        // The column is VARCHAR(255) and NOT NULL, so the path must be set, and must fit in 255
        // characters, before the row is saved.
        this.relativePath = relativePath;
    }

    /**
     * 获取原始文件名
     *
     * @return 原始文件名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置原始文件名
     *
     * @param fileName 原始文件名
     */
    public void setFileName(String fileName) {
        // Limited to 128 characters, half the limit of the path, so longer original names do not
        // fit the column.
        this.fileName = fileName;
    }

    /**
     * 获取重命名后的文件名
     *
     * @return 重命名后的文件名
     */
    public String getReFileName() {
        return reFileName;
    }

    /**
     * 设置重命名后的文件名
     *
     * @param reFileName 重命名后的文件名
     */
    public void setReFileName(String reFileName) {
        // Also NOT NULL with a 128-character limit, so a stored name must be set before saving
        // even when it equals the original name.
        this.reFileName = reFileName;
    }

    /**
     * 获取 付款单编号
     *
     * @return defrayInfo 付款单编号
     */
    public DefrayInfo getDefrayInfo() {
        // The many-to-one is lazy, so the returned DefrayInfo may be a proxy that loads on first
        // access and needs an open persistence session.
        return defrayInfo;
    }

    /**
     * 设置 付款单编号
     *
     * @param defrayInfo 付款单编号
     */
    public void setDefrayInfo(DefrayInfo defrayInfo) {
        // Required, because defray_id is NOT NULL: an attachment cannot be saved without its
        // DefrayInfo.
        this.defrayInfo = defrayInfo;
    }
}
