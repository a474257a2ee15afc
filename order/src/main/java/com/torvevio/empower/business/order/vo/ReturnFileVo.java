/*
 * Carries one file attached to a return order: its relative path, original file name and renamed
 * file name, alongside the fields inherited from UuidOpVo. It holds the same three fields as
 * OrderFileVo, and its only code is getters and setters.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 退货单文件
 */
@ApiModel(value = "ReturnFileVo", description = "退货单文件")
public class ReturnFileVo extends UuidOpVo {

    /**
     * Changing this number stops instances serialized earlier from deserializing into this class.
     */
    private static final long serialVersionUID = -1826203954877102746L;

    @ApiModelProperty("相对路径")
    private String relativePath;

    @ApiModelProperty("原始文件名")
    private String fileName;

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
