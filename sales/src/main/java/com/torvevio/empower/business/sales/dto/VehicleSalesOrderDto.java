/*
 * Carries everything submitted to create a vehicle sales order: the vehicle and task, the customer
 * and delivery address, the money figures, the product, gift and attachment sets, the salesman,
 * and the rebate results chosen at submission. Each field is a plain reference stored and returned
 * as-is, so collections and BigDecimal amounts come from the caller unchanged. No total is
 * computed or cross-checked here. It extends TenantOpVo and implements Serializable with a fixed
 * serialVersionUID.
 */
package com.torvevio.empower.business.sales.dto;

import com.torvevio.empower.business.order.dto.OrderInfoRebateResultDto;
import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Transient;

@ApiModel(value = "VehicleSalesOrderDto", description = "该DTO的用途是在车销订单创建时传参")
public class VehicleSalesOrderDto extends TenantOpVo implements Serializable {

    /**
     * Java serialization checks this identifier, so changing it makes instances serialized earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = -1056699346358995456L;

    @ApiModelProperty("车辆编码")
    private String vehicleCode;

    /**
     * Code of a related order; nothing links it to vehicleTaskCode or customerCode, and null is
     * accepted.
     */
    @ApiModelProperty("关联订单编码")
    private String relevanceCode;

    /**
     * Vehicle name is stored next to vehicleCode without any lookup, so the two can disagree if
     * the caller sends mismatched values.
     */
    @ApiModelProperty("车辆名称")
    private String vehicleName;

    @ApiModelProperty("出车任务编号")
    private String vehicleTaskCode;

    @ApiModelProperty("客户编码")
    private String customerCode;

    @ApiModelProperty("客户名称")
    private String customerName;

    /**
     * The receiving address is a single free-text string, stored as sent and not split or
     * validated.
     */
    @ApiModelProperty("客户收货地址")
    private String customerReceivingAddress;

    /**
     * BigDecimal keeps the decimal amounts exact, but scale, sign and rounding are whatever the
     * caller supplies, and null is accepted for each amount.
     */
    @ApiModelProperty("订单优惠金额")
    private BigDecimal orderDiscountPrice;

    @ApiModelProperty("订单特批减价")
    private BigDecimal orderSpecialPrice;

    @ApiModelProperty("运费")
    private BigDecimal fare;

    @ApiModelProperty("商品总金额")
    private BigDecimal productTotalPrice;

    /**
     * The payable total is stored as given; nothing here derives it from the product total,
     * discount, special reduction or fare, so a mismatch between them passes through unchanged.
     */
    @ApiModelProperty("订单应付总额")
    private BigDecimal orderTotalPrice;

    @ApiModelProperty("备注信息")
    private String remark;

    /**
     * Products and gifts use the same element type but separate sets. Because they are Sets, each
     * keeps only one of any elements that are equal under VehicleSalesOrderProductDto's equals, so
     * two such lines collapse into one.
     */
    @ApiModelProperty("订单商品清单")
    private Set<VehicleSalesOrderProductDto> products;

    @ApiModelProperty("订单赠品清单")
    private Set<VehicleSalesOrderProductDto> gifts;

    /**
     * Attachments follow the same Set rule: elements equal under VehicleAttachsDto's equals are
     * kept once.
     */
    @ApiModelProperty("附件")
    private Set<VehicleAttachsDto> attachs;

    @ApiModelProperty("业务员编号(账号)")
    private String saleManAccount;

    @ApiModelProperty("业务员名称")
    private String saleManName;

    /**
     * javax.persistence.Transient tells a JPA provider not to map this field. Unlike the transient
     * keyword, it does not exclude the field from Java serialization or from the Swagger model.
     */
    @ApiModelProperty("订单提交时，同时被提交的返利活动设定结果")
    @Transient
    private Set<OrderInfoRebateResultDto> rebateResults;

    /**
     * Returns the stored set itself rather than a copy, so changes made through it show up in this
     * DTO; the other collection getters and setters behave the same way.
     */
    public Set<OrderInfoRebateResultDto> getRebateResults() {
        return rebateResults;
    }

    public void setRebateResults(Set<OrderInfoRebateResultDto> rebateResults) {
        this.rebateResults = rebateResults;
    }

    public String getVehicleTaskCode() {
        return vehicleTaskCode;
    }

    public void setVehicleTaskCode(String vehicleTaskCode) {
        this.vehicleTaskCode = vehicleTaskCode;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerReceivingAddress() {
        return customerReceivingAddress;
    }

    public void setCustomerReceivingAddress(String customerReceivingAddress) {
        this.customerReceivingAddress = customerReceivingAddress;
    }

    public BigDecimal getFare() {
        return fare;
    }

    public void setFare(BigDecimal fare) {
        this.fare = fare;
    }

    public BigDecimal getOrderDiscountPrice() {
        return orderDiscountPrice;
    }

    public void setOrderDiscountPrice(BigDecimal orderDiscountPrice) {
        this.orderDiscountPrice = orderDiscountPrice;
    }

    public BigDecimal getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(BigDecimal productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    public BigDecimal getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(BigDecimal orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Set<VehicleSalesOrderProductDto> getProducts() {
        return products;
    }

    public void setProducts(Set<VehicleSalesOrderProductDto> products) {
        this.products = products;
    }

    public Set<VehicleSalesOrderProductDto> getGifts() {
        return gifts;
    }

    public void setGifts(Set<VehicleSalesOrderProductDto> gifts) {
        this.gifts = gifts;
    }

    public Set<VehicleAttachsDto> getAttachs() {
        return attachs;
    }

    public void setAttachs(Set<VehicleAttachsDto> attachs) {
        this.attachs = attachs;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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

    public String getRelevanceCode() {
        return relevanceCode;
    }

    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
    }

    public BigDecimal getOrderSpecialPrice() {
        return orderSpecialPrice;
    }

    public void setOrderSpecialPrice(BigDecimal orderSpecialPrice) {
        this.orderSpecialPrice = orderSpecialPrice;
    }
}
