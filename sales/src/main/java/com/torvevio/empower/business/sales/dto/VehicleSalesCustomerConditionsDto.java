/*
 * Bundles the search criteria sent when a customer is picked for a vehicle sales order, pairing
 * customer attributes such as category, level, area and keyword with the salesman account, vehicle
 * and vehicle task that scope the lookup. The class is Serializable with a fixed serialVersionUID
 * and exposes only getters and setters, so any narrowing by route or salesman is done by the code
 * that reads these fields.
 */
package com.torvevio.empower.business.sales.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 车销订单选择客户时传参
 */
@ApiModel(value = "VehicleSalesCustomerConditionsDto", description = "该DTO的用途是在车销订单选择客户时传参" + "，会限定查询本车辆配送路线所关联的客户" + "，以及业务员所关联的客户并集")
public class VehicleSalesCustomerConditionsDto implements Serializable {

    /**
     * Java serialization checks this identifier, so changing it makes instances serialized earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = 7007951998925590098L;

    /**
     * The Boolean wrapper gives three states: true, false, or null when the caller sets nothing.
     */
    @ApiModelProperty("状态")
    private Boolean enabledState;

    @ApiModelProperty("分类编码")
    private String categoryCode;

    @ApiModelProperty("等级编码")
    private String levelCode;

    @ApiModelProperty("区域编码")
    private String saleAreaCode;

    /**
     * One keyword is meant to match either customer name or code; how it is matched, exact or
     * partial, is left to the query code.
     */
    @ApiModelProperty("关键字,客户名称/编码")
    private String keyword;

    /**
     * Holds a salesman account, the same kind of value the other DTOs call userAccount or
     * saleManAccount.
     */
    @ApiModelProperty("业务员账号")
    private String relevanceUser;

    /**
     * Vehicle code and task code are independent strings; nothing here checks that the task
     * belongs to the vehicle.
     */
    @ApiModelProperty("车辆编码")
    private String vehicleCode;

    @ApiModelProperty("车销任务编码")
    private String vehicleTaskCode;

    @ApiModelProperty("租户编码")
    private String tenantCode;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Boolean getEnabledState() {
        return enabledState;
    }

    public void setEnabledState(Boolean enabledState) {
        this.enabledState = enabledState;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getSaleAreaCode() {
        return saleAreaCode;
    }

    public void setSaleAreaCode(String saleAreaCode) {
        this.saleAreaCode = saleAreaCode;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRelevanceUser() {
        return relevanceUser;
    }

    public void setRelevanceUser(String relevanceUser) {
        this.relevanceUser = relevanceUser;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public String getVehicleTaskCode() {
        return vehicleTaskCode;
    }

    public void setVehicleTaskCode(String vehicleTaskCode) {
        this.vehicleTaskCode = vehicleTaskCode;
    }
}
