/*
 * Carries the filter values for querying vehicle pick-up and loading records, as a mutable bean
 * whose fields all start as null and are set and read through plain accessors. Nothing here
 * validates, trims or combines the values, so whichever code builds the query decides how a null
 * or blank field is treated. The class does not implement Serializable itself.
 */
package com.torvevio.empower.business.sales.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "VehiclePickUpLoadDto", description = "提货装车查询条件dto")
public class VehiclePickUpLoadDto {

    @ApiModelProperty("租户编号")
    private String tenantCode;

    @ApiModelProperty("业务员账号")
    private String userAccount;

    @ApiModelProperty("出车任务编码")
    private String vehicleTaskCode;

    @ApiModelProperty("单据编码")
    private String transferOrderCode;

    /**
     * Boxed Integer, so it can hold null as well as a status code; no range of codes is defined or
     * checked in this class.
     */
    @ApiModelProperty("提货装车状态")
    private Integer vehiclePickUpLoadStatus;

    /**
     * Per the field documentation, the warehouse is the source and the vehicle store the
     * destination here; the return filter uses the same two field names with the direction
     * reversed.
     */
    @ApiModelProperty("调出仓库编码")
    private String warehouseCode;

    @ApiModelProperty("调入车仓编码")
    private String vehicleCode;

    /**
     * Start and end times stay raw strings, so no date format and no start-before-end order is
     * enforced when they are set; any parsing happens wherever they are read.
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

    public String getTransferOrderCode() {
        return transferOrderCode;
    }

    public void setTransferOrderCode(String transferOrderCode) {
        this.transferOrderCode = transferOrderCode;
    }

    public Integer getVehiclePickUpLoadStatus() {
        return vehiclePickUpLoadStatus;
    }

    public void setVehiclePickUpLoadStatus(Integer vehiclePickUpLoadStatus) {
        this.vehiclePickUpLoadStatus = vehiclePickUpLoadStatus;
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
