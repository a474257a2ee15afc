/*
 * Serializable parameter object describing one attachment file of a receipt: its stored path
 * relative to a base path, its name as supplied, and the name it was stored under. The three
 * fields match the path and name fields of DefrayAttachment.
 */
package com.torvevio.empower.business.payment.dto;

import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * @description 收款单附件参数
 */
@ApiModel(value = "ReceiptAttachmentDto", description = "收款单附件参数")
public class ReceiptAttachmentDto implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 3466579125954387283L;

    /**
     * Only the relative part of the path is held; the base it is resolved against is not part of
     * this object.
     */
    @SaturnColumn(description = "相对路径")
    @ApiModelProperty("相对路径")
    private String relativePath;

    @SaturnColumn(description = "原始文件名")
    @ApiModelProperty("原始文件名")
    private String fileName;

    /**
     * Separate from fileName: one is the name as supplied and the other the name after renaming,
     * so the two may differ.
     */
    @SaturnColumn(description = "重命名后的文件名")
    @ApiModelProperty("重命名后的文件名")
    private String reFileName;

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getReFileName() {
        return reFileName;
    }

    public void setReFileName(String reFileName) {
        this.reFileName = reFileName;
    }
}
