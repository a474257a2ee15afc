package com.torvevio.empower.business.vehicle.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Swagger lists this model under the name given in value, not under the class name, so renaming
 * the class leaves the documented model name unchanged.
 */
@ApiModel(value = "VehicleTransforProductVo", description = "转换车辆中商品类型vo")
public class VehicleTransformProductTypeVo {

    @ApiModelProperty(value = "出车任务编号")
    private String vehicleTaskCode;

    @ApiModelProperty(value = "车辆编号")
    private String vehicleCode;

    @ApiModelProperty(value = "计划转换类型")
    private Integer signType;

    @ApiModelProperty(value = "products")
    private List<VehicleTransformProductTypeProductVo> products;

    /**
     * @return the vehicleCode
     */
    public String getVehicleCode() {
        return vehicleCode;
    }

    /**
     * @param vehicleCode
     *            the vehicleCode to set
     */
    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    /**
     * @return the signType
     */
    public Integer getSignType() {
        return signType;
    }

    /**
     * @param signType
     *            the signType to set
     */
    public void setSignType(Integer signType) {
        // Because signType is an Integer, it may be null, so callers must check it before
        // unboxing.
        this.signType = signType;
    }

    /**
     * @return the products
     */
    public List<VehicleTransformProductTypeProductVo> getProducts() {
        // The stored list itself is returned, not a copy. It is null until set, and changes made
        // through it change this object.
        return products;
    }

    /**
     * @param products
     *            the products to set
     */
    public void setProducts(List<VehicleTransformProductTypeProductVo> products) {
        this.products = products;
    }

    /**
     * @return the vehicleTaskCode
     */
    public String getVehicleTaskCode() {
        return vehicleTaskCode;
    }

    /**
     * @param vehicleTaskCode
     *            the vehicleTaskCode to set
     */
    public void setVehicleTaskCode(String vehicleTaskCode) {
        this.vehicleTaskCode = vehicleTaskCode;
    }

}
