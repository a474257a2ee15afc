/*
 * Carries one customer delivery address: a default flag, the receiver and phone, a delivery method
 * code, province, city and district each held as a code and name pair, a detailed address, and
 * coordinates as text. Every field is nullable and set only through plain setters, so any
 * required-field or consistency checks happen outside this class.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.common.vo.UuidOpVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 客户常用收货人及收货地址信息VO
 */
@SaturnEntity(name = "CustomerDeliveryInfoVo", description = "客户收货地址VO")
@ApiModel(value = "CustomerDeliveryInfoVo", description = "客户收货地址VO")
public class CustomerDeliveryInfoVo extends UuidOpVo {

	private static final long serialVersionUID = -4125769023465129387L;

	/**
	 * Boxed Boolean, so null is a third state distinct from false. Code reading it must decide how
	 * to treat null.
	 */
	@SaturnColumn(description = "是否默认收货地址")
	@ApiModelProperty(value = "是否默认收货地址")
	private Boolean defaultUse;

	@SaturnColumn(description = "收货人")
	@ApiModelProperty(value = "收货人")
	private String receiver;

	@SaturnColumn(description = "收货人手机号")
	@ApiModelProperty(value = "收货人手机号")
	private String phone;

	/**
	 * Holds a method code as a String, not a number: "1" truck loading, "2" self pickup, "3"
	 * logistics.
	 */
	@SaturnColumn(description = "发货方式(1:装车,2:自提,3:物流)")
	@ApiModelProperty(value = "发货方式(1:装车,2:自提,3:物流)")
	private String deliveryMethod;

	/**
	 * Each region level is kept twice, as a code and as a display name. Nothing here derives one
	 * from the other, so both must be set together to stay consistent.
	 */
	@SaturnColumn(description = "收货地址-省")
	@ApiModelProperty(value = "收货地址-省")
	private String province;

	@SaturnColumn(description = "收货地址-省名称")
	@ApiModelProperty(value = "收货地址-省名称")
	private String provinceName;

	@SaturnColumn(description = "收货地址-市")
	@ApiModelProperty(value = "收货地址-市")
	private String city;

	@SaturnColumn(description = "收货地址-市名称")
	@ApiModelProperty(value = "收货地址-市名称")
	private String cityName;

	@SaturnColumn(description = "收货地址-区")
	@ApiModelProperty(value = "收货地址-区")
	private String district;

	@SaturnColumn(description = "收货地址-区名称")
	@ApiModelProperty(value = "收货地址-区名称")
	private String districtName;

	@SaturnColumn(description = "详细地址")
	@ApiModelProperty(value = "详细地址")
	private String address;

	/**
	 * Latitude and longitude are plain strings with no parsing or range check, so an empty or
	 * non-numeric value passes through unchanged.
	 */
	@SaturnColumn(description = "收货地址纬度")
	@ApiModelProperty(value = "收货地址纬度")
	private String latitude;

	@SaturnColumn(description = "收货地址经度")
	@ApiModelProperty(value = "收货地址经度")
	private String longitude;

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
