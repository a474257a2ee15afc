/*
 * Carries the products taken back against a return order during a dispatch task. It names the
 * dispatch task and the return order by code and lists the product lines. It extends TenantVo, so
 * tenant fields come from there.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 出车收取退货商品vo
 */
@ApiModel(value = "VehicleReceiveReturnVo", description = "出车收取退货商品vo")
public class VehicleReceiveReturnVo extends TenantVo {

    /**
     * Identifies the dispatch task the returned goods are loaded onto.
     */
    @ApiModelProperty("出车任务编号")
    private String vehicleTaskCode;

    /**
     * Identifies the return order whose goods are collected.
     */
    @ApiModelProperty("退货单编号")
    private String returnCode;

    /**转换商品详情*/
    @ApiModelProperty("转换商品详情")
    private List<VehicleReceiveReturnProductVo> productVos;

    public String getVehicleTaskCode() {
        return vehicleTaskCode;
    }

    public void setVehicleTaskCode(String vehicleTaskCode) {
        this.vehicleTaskCode = vehicleTaskCode;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Returns the stored list itself, so changes through it show in this object; it is null until
     * set.
     */
    public List<VehicleReceiveReturnProductVo> getProductVos() {
        return productVos;
    }

    public void setProductVos(List<VehicleReceiveReturnProductVo> productVos) {
        this.productVos = productVos;
    }
}
