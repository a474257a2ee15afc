/*
 * Carries the delivery details sent with an order: delivery method, delivery date, contact person,
 * phone and address. It is a plain mutable holder whose Swagger annotations document each field.
 * OrderLogisticsInfoVo repeats these five fields and adds carrier, tracking-number and status
 * fields.
 */
package com.torvevio.empower.business.order.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 订单物流信息
 */
@ApiModel(value = "OrderLogisticsInfoDto", description = "订单物流信息")
public class OrderLogisticsInfoDto {

    @ApiModelProperty("配送方式")
    private String deliveryMethod;

    /**
     * java.util.Date is mutable, and the getter and setter hand the same instance through. Code
     * that changes a date it passed in or got back therefore changes this object as well.
     */
    @ApiModelProperty("交货日期")
    private Date deliveryDate;

    @ApiModelProperty("联系人")
    private String contactPerson;

    @ApiModelProperty("联系电话")
    private String phone;

    @ApiModelProperty("地址")
    private String address;

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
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

}
