/*
 * Mutable carrier of the values for a delivery-note update: one code or a list of codes, an old
 * and a new status, the tenant, and the route, salesman, vehicle, plan and time values. It only
 * stores and returns fields, with no validation or defaults except noticeVehicleTask, which starts
 * as true.
 */
package com.torvevio.empower.business.distribution.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

public class DeliverUpdateVo {

    @ApiModelProperty(value = "发货单编号")
    private String deliverGoodCode;

    @ApiModelProperty(value = "发货单编号集合")
    private List<String> deliverGoodCodes;

    @ApiModelProperty(value = "旧状态")
    private Integer oldDeliverStatus;

    @ApiModelProperty(value = "更改的状态")
    private Integer deliverStatus;

    @ApiModelProperty(value = "租户编码")
    private String tenantCode;

    @ApiModelProperty("交货时间/收货时间")
    private Date deliveryTime;

    @ApiModelProperty(value = "配送路线编码")
    private String routeCode;

    @ApiModelProperty(value = "配送路线名称")
    private String routeName;

    @ApiModelProperty(value = "业务员编号(账号)")
    private String saleManAccount;

    @ApiModelProperty(value = "业务员名称")
    private String saleManName;

    @ApiModelProperty(value = "车牌号")
    private String carNumber;

    @ApiModelProperty(value = "出车任务编号")
    private String vehicleTaskCode;

    @ApiModelProperty(value = "发货时间")
    private Date deliverTime;

    @ApiModelProperty(value = "是否已规划(该发货单是否添加到出车任务中)")
    private Boolean plan;

    @ApiModelProperty(value = "是否通知出车任务")
    private Boolean noticeVehicleTask = true;

    public String getDeliverGoodCode() {
        return deliverGoodCode;
    }

    public void setDeliverGoodCode(String deliverGoodCode) {
        this.deliverGoodCode = deliverGoodCode;
    }

    public List<String> getDeliverGoodCodes() {
        return deliverGoodCodes;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through the
     * getter.
     */
    public void setDeliverGoodCodes(List<String> deliverGoodCodes) {
        this.deliverGoodCodes = deliverGoodCodes;
    }

    public Integer getOldDeliverStatus() {
        return oldDeliverStatus;
    }

    public void setOldDeliverStatus(Integer oldDeliverStatus) {
        this.oldDeliverStatus = oldDeliverStatus;
    }

    public Integer getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(Integer deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Date getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(Date deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getSaleManAccount() {
        return saleManAccount;
    }

    public void setSaleManAccount(String saleManAccount) {
        this.saleManAccount = saleManAccount;
    }

    public String getSaleManName() {
        return saleManName;
    }

    public void setSaleManName(String saleManName) {
        this.saleManName = saleManName;
    }

    public String getVehicleTaskCode() {
        return vehicleTaskCode;
    }

    public void setVehicleTaskCode(String vehicleTaskCode) {
        this.vehicleTaskCode = vehicleTaskCode;
    }

    public Boolean getPlan() {
        return plan;
    }

    public void setPlan(Boolean plan) {
        this.plan = plan;
    }

    public Date getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(Date deliverTime) {
        this.deliverTime = deliverTime;
    }
    
    /**
     * May return null if the setter was given null, and unboxing that result in a condition would
     * throw a NullPointerException.
     */
    public Boolean getNoticeVehicleTask() {
        return noticeVehicleTask;
    }

    public void setNoticeVehicleTask(Boolean noticeVehicleTask) {
        this.noticeVehicleTask = noticeVehicleTask;
    }
}
