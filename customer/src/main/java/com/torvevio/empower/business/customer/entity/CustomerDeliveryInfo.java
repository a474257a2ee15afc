package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 客户常用收货人及收货地址信息，一个客户可有多条，其中一条为默认收货地址
 */
@Entity
@ApiModel(value = "CustomerDeliveryInfo", description = "客户常用收货人及收货地址信息")
@Table(name = "`customer_delivery_info`")
@org.hibernate.annotations.Table(appliesTo = "`customer_delivery_info`", comment = "客户常用收货人及收货地址信息")
public class CustomerDeliveryInfo extends UuidOpEntity {

	private static final long serialVersionUID = -2390472983411683024L;

	@SaturnColumn(description = "客户信息")
	@ApiModelProperty("客户信息")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "customer_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 客户信息 '")
	private Customer customer;

	@SaturnColumn(description = "是否默认收货地址")
	@ApiModelProperty("是否默认收货地址")
	@Column(name = "is_default_use", nullable = false, columnDefinition = "bit(1) default 0 COMMENT ' 是否默认收货地址 '")
	private Boolean defaultUse;

	@SaturnColumn(description = "收货人")
	@ApiModelProperty("收货人")
	@Column(name = "receiver", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 收货人 '")
	private String receiver;

	@SaturnColumn(description = "收货人手机号")
	@ApiModelProperty("收货人手机号")
	@Column(name = "phone", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 收货人手机号 '")
	private String phone;

	@SaturnColumn(description = "发货方式(1:装车,2:自提,3:物流)")
	@ApiModelProperty("发货方式(1:装车,2:自提,3:物流)")
	@Column(name = "delivery_method", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT ' 发货方式(1:装车,2:自提,3:物流) '")
	private String deliveryMethod;

	@SaturnColumn(description = "收货地址-省")
	@ApiModelProperty("收货地址-省")
	@Column(name = "province", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 收货地址-省 '")
	private String province;

	@SaturnColumn(description = "收货地址-省名称")
	@ApiModelProperty("收货地址-省名称")
	@Column(name = "province_name", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 收货地址-省名称 '")
	private String provinceName;

	@SaturnColumn(description = "收货地址-市")
	@ApiModelProperty("收货地址-市")
	@Column(name = "city", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 收货地址-市 '")
	private String city;

	@SaturnColumn(description = "收货地址-市名称")
	@ApiModelProperty("收货地址-市名称")
	@Column(name = "city_name", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 收货地址-市名称 '")
	private String cityName;

	@SaturnColumn(description = "收货地址-区")
	@ApiModelProperty("收货地址-区")
	@Column(name = "district", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 收货地址-区 '")
	private String district;

	@SaturnColumn(description = "收货地址-区名称")
	@ApiModelProperty("收货地址-区名称")
	@Column(name = "district_name", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 收货地址-区名称 '")
	private String districtName;

	@SaturnColumn(description = "详细地址")
	@ApiModelProperty("详细地址")
	@Column(name = "address", length = 1024, columnDefinition = "VARCHAR(1024) COMMENT ' 详细地址 '")
	private String address;

	@SaturnColumn(description = "收货地址纬度")
	@ApiModelProperty("收货地址纬度")
	@Column(name = "latitude", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 收货地址纬度 '")
	private String latitude;

	@SaturnColumn(description = "收货地址经度")
	@ApiModelProperty("收货地址经度")
	@Column(name = "longitude", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 收货地址经度 '")
	private String longitude;

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Boolean getDefaultUse() {
		return defaultUse;
	}

	public void setDefaultUse(Boolean defaultUse) {
		this.defaultUse = defaultUse;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDeliveryMethod() {
		return deliveryMethod;
	}

	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
