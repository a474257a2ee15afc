/*
 * Holds the criteria and flags for delivery notes (发货单) as a plain bean whose only behaviour is
 * getting and setting fields. Every field is a wrapper type or a reference, so any criterion a
 * caller never sets stays null. The Swagger annotations only describe each field for the API
 * documentation. The setters do no validation, so any code or string is accepted as given.
 */
package com.torvevio.empower.business.distribution.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "DeliverGoodDto", description = "发货单dto")
public class DeliverGoodDto {

    @ApiModelProperty(value = "租户编码")
    private String tenantCode;

    @ApiModelProperty(value = "创建人账号")
    private String createAccount;

    @ApiModelProperty(value = "发货单编号")
    private String deliverGoodCode;

    @ApiModelProperty(value = "客户名称")
    private String customerName;

    /**
     * Status codes come from the annotation: 1 awaiting shipment, 2 awaiting receipt, 3 received,
     * 4 cancelled. Nothing here rejects other values.
     */
    @ApiModelProperty(value = "发货单状态 1待发货 2待收货 3已收货 4已取消")
    private Integer deliverStatus;

    /**
     * Delivery-way codes come from the annotation: 1 loading onto a vehicle, 2 self-pickup.
     */
    @ApiModelProperty(value = "发货方式 1装车 2自提")
    private Integer deliverWay;

    @ApiModelProperty(value = "仓库编码")
    private String warehouseCode;

    /**
     * The setter stores the caller's list reference and the getter returns that same list. A
     * caller who later changes the list also changes this object's contents.
     */
    @ApiModelProperty(value = "订单编码集合")
    private List<String> orderCodes;

    /**
     * The start and end times are kept as raw strings, so no date format or ordering between the
     * two is checked here.
     */
    @ApiModelProperty(value = "开始时间")
    private String startTime;

    @ApiModelProperty(value = "结束时间")
    private String endTime;

    /**
     * Holds one delivery-way code to leave out rather than a set of codes. For example, 2 would
     * mean self-pickup notes are not shown.
     */
    @ApiModelProperty(value = "不展示的发货方式")
    private Integer notDeliverWay;

    /**
     * A Boolean rather than a boolean, so null stays distinct from false and marks the flag as
     * unset.
     */
    @ApiModelProperty(value = "是否已规划(该发货单是否添加到出车任务中)")
    private Boolean plan;

    @ApiModelProperty(value = "是否已核准")
    private Boolean approval;

    public Boolean getApproval() {
        return approval;
    }

    public void setApproval(Boolean approval) {
        this.approval = approval;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getCreateAccount() {
        return createAccount;
    }

    public void setCreateAccount(String createAccount) {
        this.createAccount = createAccount;
    }

    public Integer getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(Integer deliverStatus) {
        this.deliverStatus = deliverStatus;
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

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public List<String> getOrderCodes() {
        return orderCodes;
    }

    public void setOrderCodes(List<String> orderCodes) {
        this.orderCodes = orderCodes;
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

    public Integer getDeliverWay() {
        return deliverWay;
    }

    public void setDeliverWay(Integer deliverWay) {
        this.deliverWay = deliverWay;
    }

    public Integer getNotDeliverWay() {
        return notDeliverWay;
    }

    public void setNotDeliverWay(Integer notDeliverWay) {
        this.notDeliverWay = notDeliverWay;
    }

    public Boolean getPlan() {
        return plan;
    }

    public void setPlan(Boolean plan) {
        this.plan = plan;
    }
}
