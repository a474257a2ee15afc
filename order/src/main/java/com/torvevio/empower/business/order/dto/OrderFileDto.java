/*
 * Describes one order attachment with three strings: its relative path, the file name it was
 * uploaded with, and the name it was renamed to. It extends nothing and declares no
 * serialVersionUID, unlike OrderFileVo, which carries the same three fields; getters and setters
 * are its only code.
 */
package com.torvevio.empower.business.order.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 订单附件
 */
@ApiModel(value = "OrderFileDto", description = "订单附件")
public class OrderFileDto {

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
