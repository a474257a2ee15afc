/*
 * Carries the delivery side of an order: how it ships, who receives it, where, and by which date.
 * All fields are plain values that are set and read without checks, and the object is
 * Serializable.
 */
package com.torvevio.empower.business.warehouse.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单信息以及物流信息
 */
@ApiModel(value = "OrderLogisticInfoDto", description = "订单信息以及物流信息")
public class OrderLogisticInfoDto implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible across changes to the class.
     */
    private static final long serialVersionUID = -2894137702284216614L;

    @ApiModelProperty(value = "配送方式")
    private String deliveryMethod;

    /**
     * The customer's own phone, kept apart from phone below, which belongs to the recipient; the
     * two can differ when someone else receives the goods.
     */
    @ApiModelProperty(value = "客户电话")
    private String customerPhone;

    @ApiModelProperty(value = "收货人")
    private String contactPerson;

    @ApiModelProperty(value = "收货人电话")
    private String phone;

    @ApiModelProperty(value = "收货地址")
    private String address;

    /**
     * java.util.Date, so it also carries a time of day that date-only checks must ignore.
     */
    @ApiModelProperty(value = "交货日期")
    private Date deliveryDate;

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }
}
