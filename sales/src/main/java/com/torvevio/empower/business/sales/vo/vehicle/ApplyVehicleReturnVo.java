/*
 * Request body for applying a vehicle return: the return document's code and a remark. Unlike
 * several neighbours, it extends no base class and is not Serializable.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import io.swagger.annotations.ApiModelProperty;

/**
 * 申请收车退货vo
 */
public class ApplyVehicleReturnVo  {

    @ApiModelProperty("收车退货单据编码")
    private String vehicleReturnCode;

    @ApiModelProperty("备注")
    private String remark;

    public String getVehicleReturnCode() {
        return vehicleReturnCode;
    }

    public void setVehicleReturnCode(String vehicleReturnCode) {
        this.vehicleReturnCode = vehicleReturnCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
