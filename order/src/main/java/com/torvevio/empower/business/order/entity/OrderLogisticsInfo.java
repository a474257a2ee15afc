/*
 * Persists one logistics record for an order: the carrier name and tracking number, delivery code
 * and method, the delivery date, the contact name, phone and address, and a free-text logistics
 * status. Each row links to its order through the required order_id foreign key, and many rows may
 * point at the same order. The class is a plain JPA mapping with getters and setters and no logic
 * of its own, so any checks on the values happen in the code that fills it.
 */
package com.torvevio.empower.business.order.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 物流详细信息
 **/
@ApiModel(value = "OrderLogisticsInfo", description = "物流信息")
@Entity
@Table(name = "order_logistics_info", indexes = {@Index(columnList = "delivery_date")})
@org.hibernate.annotations.Table(appliesTo = "order_logistics_info", comment = "物流信息")
public class OrderLogisticsInfo extends UuidOpEntity {

	// Fixed so that serialized instances stay readable after compatible changes to the class.
	private static final long serialVersionUID = 7752329900041957212L;

	// Owning side of the link to the order; LAZY means the order is loaded only when first
	// accessed, and that access needs an open persistence session or Hibernate throws
	// LazyInitializationException.
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "order_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 订单编号 '")
    @SaturnColumn(description = "订单技术编号")
    private OrderInfo orderInfo;

    // Optional, as are the tracking number, delivery code, delivery method and status below; the
    // columnDefinition strings set the SQL types and database comments used when the schema is
    // generated.
    @Column(name = "logistics_name", nullable = true, columnDefinition = "VARCHAR(32) COMMENT ' 物流公司名称 '")
    @SaturnColumn(description = "物流公司")
    @ApiModelProperty("物流公司")
    private String logisticsName;

    @Column(name = "logistics_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 物流单号 '")
    @SaturnColumn(description = "物流单号")
    @ApiModelProperty("物流单号")
    private String logisticsCode;

    @Column(name = "delivery_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '配送编号'")
    @SaturnColumn(description = "配送编号")
    @ApiModelProperty("配送编号")
    private String deliveryCode;

    @Column(name = "delivery_method", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 配送方式 '")
    @SaturnColumn(description = "配送方式")
    @ApiModelProperty("配送方式")
    private String deliveryMethod;

    // Required and covered by the table's delivery_date index; Jackson writes and reads it as a
    // date-only string in the GMT+8 zone, so an instant late in the UTC day comes out as the
    // following calendar day.
    @Column(name = "delivery_date", nullable = false, columnDefinition = "DATE COMMENT ' 交货日期 '")
    @SaturnColumn(description = "交货日期")
    @ApiModelProperty("交货日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date deliveryDate;

    // Contact person, phone and address are all non-null columns, so a row missing any of them is
    // rejected on insert.
    @Column(name = "contact_person", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 联系人 '")
    @SaturnColumn(description = "联系人")
    @ApiModelProperty("联系人")
    private String contactPerson;

    @Column(name = "phone", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 联系电话 '")
    @SaturnColumn(description = "联系电话")
    @ApiModelProperty("联系电话")
    private String phone;

    @Column(name = "address", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 地址 '")
    @SaturnColumn(description = "地址")
    @ApiModelProperty("地址")
    private String address;
    
    @Column(name = "logistics_status", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT ' 物流状态 '")
    @SaturnColumn(description = "物流状态")
    @ApiModelProperty("物流状态")
    private String logisticsStatus;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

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

	public String getDeliveryCode() {
		return deliveryCode;
	}

	public void setDeliveryCode(String deliveryCode) {
		this.deliveryCode = deliveryCode;
	}

	public String getLogisticsStatus() {
		return logisticsStatus;
	}

	public void setLogisticsStatus(String logisticsStatus) {
		this.logisticsStatus = logisticsStatus;
	}
    
    
}
