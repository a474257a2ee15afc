/*
 * Carries one order file with three strings: its relative path, its original file name and its
 * renamed file name, alongside the fields inherited from UuidOpVo. It mirrors OrderFileDto field
 * for field, and ReturnFileVo holds the same three fields for return orders. Its only code is
 * getters and setters.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 订单文件
 */
@ApiModel(value = "OrderFileVo", description = "订单文件")
public class OrderFileVo extends UuidOpVo {

    /**
     * Changing this number stops instances serialized earlier from deserializing into this class.
     */
    private static final long serialVersionUID = 6512749931067843211L;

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
