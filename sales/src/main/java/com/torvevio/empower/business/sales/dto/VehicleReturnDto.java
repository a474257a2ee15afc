/*
 * Holds the query filters for vehicle return records, matching the pick-up loading filter field
 * for field except that a return code and return status replace the transfer order code and
 * loading status. Every field is nullable, set through plain accessors and never validated, and
 * the class has neither an @ApiModel annotation nor a Serializable marker.
 */
package com.torvevio.empower.business.sales.dto;

import io.swagger.annotations.ApiModelProperty;

public class VehicleReturnDto {

    @ApiModelProperty("租户编号")
    private String tenantCode;

    @ApiModelProperty("业务员账号")
    private String userAccount;

    @ApiModelProperty("出车任务编码")
    private String vehicleTaskCode;

    @ApiModelProperty("退货单编码")
    private String vehicleReturnCode;

    /**
     * Boxed Integer, so null is possible alongside the status codes; none of the codes is defined
     * or range-checked here.
     */
    @ApiModelProperty("收车退货状态")
    private Integer vehicleReturnStatus;

    /**
     * The documented direction is the reverse of the pick-up filter: goods go into this warehouse
     * and out of the vehicle store, though the field names are the same.
     */
    @ApiModelProperty("调入仓库编码")
    private String warehouseCode;

    @ApiModelProperty("调出车仓编码")
    private String vehicleCode;

    /**
     * Times are plain strings, with no format or ordering check between start and end.
     */
    @ApiModelProperty("开始时间")
    private String startTime;

    @ApiModelProperty("结束时间")
    private String endTime;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getVehicleTaskCode() {
        return vehicleTaskCode;
    }

    public void setVehicleTaskCode(String vehicleTaskCode) {
        this.vehicleTaskCode = vehicleTaskCode;
    }

    public String getVehicleReturnCode() {
        return vehicleReturnCode;
    }

    public void setVehicleReturnCode(String vehicleReturnCode) {
        this.vehicleReturnCode = vehicleReturnCode;
    }

    public Integer getVehicleReturnStatus() {
        return vehicleReturnStatus;
    }

    public void setVehicleReturnStatus(Integer vehicleReturnStatus) {
        this.vehicleReturnStatus = vehicleReturnStatus;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
