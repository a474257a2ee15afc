/*
 * Records one file attached to a return: a relative path, the name it was uploaded under and the
 * name it was stored under. Each row belongs to exactly one return through the non-null return_id
 * foreign key. This class is the owning side of ReturnInfo.returnFiles, so the link is written
 * from here. The table is indexed on create_time, a column not declared in this class.
 */
package com.torvevio.empower.business.order.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * <p>
 * 退货单文件表实体类
 * </p>
 *
 */
@ApiModel(value = "ReturnFile", description = "退货单文件")
@Entity
@Table(name = "return_file", indexes = {@Index(columnList = "create_time")})
@org.hibernate.annotations.Table(appliesTo = "return_file", comment = "退货单文件")
public class ReturnFile extends UuidOpEntity {

    private static final long serialVersionUID = 2938600835673212159L;

    /**
     * 所属退货单
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "return_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 退货单技术编号 '")
    @SaturnColumn(description = "退货单技术编号")
    private ReturnInfo returnInfo;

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
     * @return the returnInfo
     */
    public ReturnInfo getReturnInfo() {
        // Loaded lazily, so outside an open persistence context only the proxy's identifier can be
        // read without triggering LazyInitializationException.
        return returnInfo;
    }

    /**
     * @param returnInfo the returnInfo to set
     */
    public void setReturnInfo(ReturnInfo returnInfo) {
        // Setting this is what writes return_id. Adding the file to ReturnInfo.returnFiles alone
        // stores no link, because that collection is mapped by this field.
        this.returnInfo = returnInfo;
    }

    /**
     * @return the relativePath
     */
    public String getRelativePath() {
        return relativePath;
    }

    /**
     * @param relativePath the relativePath to set
     */
    public void setRelativePath(String relativePath) {
        // relative_path is NOT NULL and limited to 255 characters, and the value is stored as
        // given, with no joining or normalising here.
        this.relativePath = relativePath;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        // file_name and refile_name are each NOT NULL with room for 128 characters, so both names
        // must be set before the row is inserted.
        this.fileName = fileName;
    }

    /**
     * @return the reFileName
     */
    public String getReFileName() {
        return reFileName;
    }

    /**
     * @param reFileName the reFileName to set
     */
    public void setReFileName(String reFileName) {
        this.reFileName = reFileName;
    }

}
