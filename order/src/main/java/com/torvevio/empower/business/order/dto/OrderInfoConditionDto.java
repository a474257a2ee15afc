/*
 * Collects the filters a user enters on the paged order list: status, payment and delivery state,
 * a creation-time window, customer, creator, order and related-document identifiers, order type,
 * tenant and a full-return flag. Single-value and multi-value forms exist side by side, such as
 * orderStatus with hasOrderStatus and customerCode with customerCodes, and the class itself
 * neither combines nor checks them. It is a mutable bean with no defaults and is not Serializable.
 * It appears in Swagger under the model name OrderInfoDto.
 */
package com.torvevio.empower.business.order.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.format.annotation.DateTimeFormat;

/**
 *
 * @description 该DTO的用途是在订单列表分页查询页面上，用于记录使用者输入的各种查询条件信息
 */
@ApiModel(value = "OrderInfoDto", description = "该DTO的用途是在订单列表分页查询页面上，用于记录使用者输入的各种查询条件信息")
public class OrderInfoConditionDto {

    /**
     * Holds a single status code, from 1 (awaiting payment) to 6 (completed); to filter on several
     * statuses at once, use hasOrderStatus.
     */
    @ApiModelProperty(value = "订单状态：待付款1、待审核2、待发货3、待退单（取消）审核4、已退单（取消）5、已完成6(如果没有值，说明当前订单为新建的订单，而且可以修改)")
    private Integer orderStatus;

    @ApiModelProperty(value = "收款状态：未付款1、部分付款2、已付款3")
    private Integer receivableStatus;

    /**
     * DateTimeFormat makes Spring parse this from request text in yyyy-MM-dd HH:mm:ss form,
     * seconds included; text in any other form fails binding.
     */
    @ApiModelProperty(value = "创建时间(起始)")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTimeStart;

    /**
     * Uses the same pattern as the start time; nothing here checks that it falls after
     * createTimeStart.
     */
    @ApiModelProperty(value = "创建时间(截止)")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTimeEnd;

    @ApiModelProperty(value = "客户业务编号")
    private String customerCode;

    /**
     * The creator's account, kept apart from the display name in createName.
     */
    @ApiModelProperty(value = "创建人账号")
    private String createAccount;

    @ApiModelProperty(value = "创建人名称")
    private String createName;

    /**
     * Its API text describes fuzzy matching, unlike the orderCodes list.
     */
    @ApiModelProperty(value = "订单业务编号（支持模糊）")
    private String orderCode;

    @ApiModelProperty("订单类型：1、普通订单；2、车销订单")
    private Integer orderType;

    @ApiModelProperty(value = "关联单据,业务编号")
    private String relevanceCode;

    @ApiModelProperty(value = "客户名称（支持模糊）")
    private String customerName;

    @ApiModelProperty(value = "租户编号")
    private String tenantCode;

    /**
     * A List, so several delivery states, from 1 (not delivered) to 3 (delivered), can be
     * requested together.
     */
    @ApiModelProperty(value = "订单配送状态：1：未配送，2：配送中，3：已完成配送")
    private List<Integer> deliveryStatus;

    /**
     * A boxed Boolean, so null leaves the flag unset, which is distinct from false.
     */
    @ApiModelProperty(value = "订单全商品退货完成标识")
    private Boolean returnAllCompleted;

    /**
     * The plural form of customerCode; because it is a List, duplicates are kept.
     */
    @ApiModelProperty(value = "如果需要使用多个客户业务编号进行查询")
    private List<String> customerCodes;

    @ApiModelProperty(value = "如果需要使用多个订单业务编号进行查询")
    private List<String> orderCodes;

    /**
     * A Set, so a repeated status code counts only once.
     */
    @ApiModelProperty(value = "查询包含关系的订单状态")
    private Set<Integer> hasOrderStatus;

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getReceivableStatus() {
        return receivableStatus;
    }

    public void setReceivableStatus(Integer receivableStatus) {
        this.receivableStatus = receivableStatus;
    }

    public Date getCreateTimeStart() {
        return createTimeStart;
    }

    public void setCreateTimeStart(Date createTimeStart) {
        this.createTimeStart = createTimeStart;
    }

    public Date getCreateTimeEnd() {
        return createTimeEnd;
    }

    public void setCreateTimeEnd(Date createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public String getRelevanceCode() {
        return relevanceCode;
    }

    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
    }

    /**
     * Returns the stored list itself, so edits made by a caller change the conditions held here.
     */
    public List<String> getCustomerCodes() {
        return customerCodes;
    }

    public void setCustomerCodes(List<String> customerCodes) {
        this.customerCodes = customerCodes;
    }

    public List<String> getOrderCodes() {
        return orderCodes;
    }

    public void setOrderCodes(List<String> orderCodes) {
        this.orderCodes = orderCodes;
    }

    public List<Integer> getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(List<Integer> deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public Set<Integer> getHasOrderStatus() {
        return hasOrderStatus;
    }

    public void setHasOrderStatus(Set<Integer> hasOrderStatus) {
        this.hasOrderStatus = hasOrderStatus;
    }

    public String getCreateAccount() {
        return createAccount;
    }

    public void setCreateAccount(String createAccount) {
        this.createAccount = createAccount;
    }

    public Boolean getReturnAllCompleted() {
        return returnAllCompleted;
    }

    public void setReturnAllCompleted(Boolean returnAllCompleted) {
        this.returnAllCompleted = returnAllCompleted;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }
}
