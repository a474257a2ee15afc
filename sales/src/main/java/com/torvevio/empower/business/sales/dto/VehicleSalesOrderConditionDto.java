/*
 * Carries the filter criteria for paging through vehicle sales orders, adding order, customer,
 * salesman, status, delivery and creation-time fields to whatever TenantOpVo supplies. Every field
 * is a nullable wrapper or reference set through a plain accessor, with no checks on codes, ranges
 * or combinations. The query code that reads the object decides which unset fields are ignored.
 */
package com.torvevio.empower.business.sales.dto;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(value = "VehicleSalesOrderConditionDto", description = "该DTO的用途是在车销订单查询分页时传参")
public class VehicleSalesOrderConditionDto extends TenantOpVo {

    /**
     * Java serialization checks this identifier when instances are serialized, so changing it
     * breaks reading of instances serialized earlier.
     */
    private static final long serialVersionUID = 2823036521750067862L;

    @ApiModelProperty("车销订单编码")
    private String orderCode;

    @ApiModelProperty("客户名称")
    private String customerName;

    @ApiModelProperty("客户编码")
    private String customerCode;

    /**
     * Account and name are kept separately, so a caller can filter by either; nothing keeps the
     * two consistent.
     */
    @ApiModelProperty("业务员编号(账号)")
    private String saleManAccount;

    @ApiModelProperty("业务员名称")
    private String saleManName;

    /**
     * The documented codes run 1 to 6, but any Integer or null is accepted; the documentation
     * gives null its own meaning, so it is not simply "no filter".
     */
    @ApiModelProperty("订单状态：待付款1、待审核2、待发货3、待退单（取消）审核4、已退单（取消）5、已完成6(如果没有值，说明当前订单为新建的订单，而且可以修改)")
    private Integer orderStatus;

    /**
     * Receivable and delivery states are separate Integer codes of 1 to 3 each per their
     * documentation, with no cross-check between them or with orderStatus.
     */
    @ApiModelProperty("收款状态：未付款1、部分付款2、已付款3")
    private Integer receivableStatus;

    @ApiModelProperty("订单配送状态：1：未配送，2：配送中，3：已完成配送")
    private Integer deliveryStatus;

    /**
     * Delivery method and order source are free-form strings, unlike the integer status codes
     * above.
     */
    @ApiModelProperty("配送方式")
    private String deliveryMethod;

    @ApiModelProperty("订单来源")
    private String orderSource;

    /**
     * Unlike the string times in the pick-up and return filters, these bounds are java.util.Date
     * objects held by reference, so mutating a Date after setting it changes the filter. Whether
     * the bounds are inclusive, and whether start must come before end, is decided by the query
     * code.
     */
    @ApiModelProperty("创建时间(起始)")
    private Date createTimeStart;

    @ApiModelProperty("创建时间(截止)")
    private Date createTimeEnd;

    /**
     * No default is applied, so if the caller leaves it null no order type is set, even though the
     * class targets vehicle sales order listing.
     */
    @ApiModelProperty("订单类型：1、普通订单；2、车销订单")
    private Integer orderType;

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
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

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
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

    public Integer getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(Integer deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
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
}
