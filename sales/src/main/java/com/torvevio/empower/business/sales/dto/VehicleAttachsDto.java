/*
 * Describes one attachment sent along when a vehicle sales order is created: where the file sits
 * as a relative path, its stored and original names, and the owning order. It extends UuidVo and
 * adds only plain accessors.
 */
package com.torvevio.empower.business.sales.dto;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "VehicleAttachsDto", description = "该DTO的用途是在车销订单创建时传参(附件信息)")
public class VehicleAttachsDto extends UuidVo implements Serializable {

    /**
     * Pins the serialized form of this class so that compatible changes do not break reading
     * instances written earlier.
     */
    private static final long serialVersionUID = 92252257023100443L;

    /**
     * Serializing an instance whose order is set also requires VehicleSalesOrderDto to be
     * serializable; otherwise Java throws NotSerializableException.
     */
    @ApiModelProperty("车销订单dto")
    private VehicleSalesOrderDto order;

    @ApiModelProperty("相对路径")
    private String relativePath;

    /**
     * fileName and originalFileName are kept separately, and the class never derives one from the
     * other.
     */
    @ApiModelProperty("文件名称")
    private String fileName;

    @ApiModelProperty("原始文件名称")
    private String originalFileName;

    public VehicleSalesOrderDto getOrder() {
        return order;
    }

    public void setOrder(VehicleSalesOrderDto order) {
        this.order = order;
    }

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

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }
}
