/*
 * Carries filter fields for looking up distribution tasks: task, vehicle task and delivery codes,
 * a creator account, a customer name and a status number. It only stores and returns values, with
 * no checks, so a null in any field means the caller did not supply it.
 */
package com.torvevio.empower.business.sales.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "DistributionTaskDto", description = "配送任务Dto")
public class DistributionTaskDto {

    /**
     * This is the link from a distribution task to its vehicle task. Its accessors are declared
     * last, which has no effect on behavior.
     */
    @ApiModelProperty("出车任务编号")
    private String vehicleTaskCode;

    @ApiModelProperty("租户编码")
    private String tenantCode;

    @ApiModelProperty("配送任务编号")
    private String distributionTaskCode;

    @ApiModelProperty("创建人账号")
    private String createAccount;

    @ApiModelProperty("发货单编号")
    private String deliverGoodCode;

    @ApiModelProperty("客户名称")
    private String customerName;

    /**
     * The documented codes are 1, 2 and 3. The field is an Integer with no range check, so null or
     * any other number such as 4 is stored as given.
     */
    @ApiModelProperty("配送状态 1待配送 2已配送 3延迟配送")
    private Integer distributionStatus;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getDistributionTaskCode() {
        return distributionTaskCode;
    }

    public void setDistributionTaskCode(String distributionTaskCode) {
        this.distributionTaskCode = distributionTaskCode;
    }

    /**
     * createAccount is a creator account identifier, kept as a String and never checked for
     * format.
     */
    public String getCreateAccount() {
        return createAccount;
    }

    public void setCreateAccount(String createAccount) {
        this.createAccount = createAccount;
    }

    public String getDeliverGoodCode() {
        return deliverGoodCode;
    }

    public void setDeliverGoodCode(String deliverGoodCode) {
        this.deliverGoodCode = deliverGoodCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Integer getDistributionStatus() {
        return distributionStatus;
    }

    public void setDistributionStatus(Integer distributionStatus) {
        this.distributionStatus = distributionStatus;
    }

    public String getVehicleTaskCode() {
        return vehicleTaskCode;
    }

    public void setVehicleTaskCode(String vehicleTaskCode) {
        this.vehicleTaskCode = vehicleTaskCode;
    }
}
