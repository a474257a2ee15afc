/*
 * Carries an order's logistics record. It holds the carrier name, the tracking number and a
 * delivery number, then the five delivery fields also found in OrderLogisticsInfoDto (method,
 * date, contact, phone, address), and finally a logistics status. It extends UuidOpVo, so these
 * fields sit alongside inherited ones, and its only code is getters and setters.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 订单物流信息
 */
@ApiModel(value = "OrderLogisticsInfoVo", description = "订单物流信息")
public class OrderLogisticsInfoVo extends UuidOpVo {

    /**
     * Changing this number stops instances serialized earlier from deserializing into this class.
     */
    private static final long serialVersionUID = 3350182763411960815L;

    /**
     * Per the annotations, logisticsName and logisticsCode give the logistics company's name and
     * its waybill number. deliveryCode is a separate delivery number kept alongside them.
     */
    @ApiModelProperty("物流公司名称")
    private String logisticsName;

    @ApiModelProperty("物流单号")
    private String logisticsCode;

    @ApiModelProperty("配送编号")
    private String deliveryCode;

    @ApiModelProperty("配送方式")
    private String deliveryMethod;

    /**
     * The accessors pass the same mutable java.util.Date through, so changing a date returned by
     * the getter also changes this object.
     */
    @ApiModelProperty("交货日期")
    private Date deliveryDate;

    @ApiModelProperty("联系人")
    private String contactPerson;

    @ApiModelProperty("联系电话")
    private String phone;

    @ApiModelProperty("地址")
    private String address;

    /**
     * The status is a free-form String, not an enum code, so any value is accepted as set.
     */
    @ApiModelProperty("物流状态")
    private String logisticsStatus;

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public void setLogisticsCode(String logisticsCode) {
        this.logisticsCode = logisticsCode;
    }

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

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

    public String getLogisticsStatus() {
        return logisticsStatus;
    }

    public void setLogisticsStatus(String logisticsStatus) {
        this.logisticsStatus = logisticsStatus;
    }

}
