/*
 * Holds one customer of a distribution route as a serializable view object, on top of whatever
 * UuidVo contributes. It carries the customer's code and name, category, level, sales area, phone
 * and enabled state, and the receiver's name, phone and address, split into province, city and
 * district. It also carries latitude and longitude. Every accessor only reads or writes its field,
 * with no validation, conversion or defaults, so every field stays null until a caller sets it.
 */
package com.torvevio.empower.business.sales.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 配送路线客户vo
 */
@ApiModel(value = "DistributionRouteCustomerVo", description = "配送路线客户vo")
public class DistributionRouteCustomerVo extends UuidVo {

	/**
	 * Deserializing a stream written with a different value fails, so change this only when old
	 * serialized forms no longer need to be read.
	 */
	private static final long serialVersionUID = 3899440102913187645L;

	@ApiModelProperty("客户编码")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	@ApiModelProperty("客户分类编码")
	private String customerCategoryCode;

	/**
	 * The lowercase "n" carries into the bean property name through getCustomerCategoryname.
	 * Renaming the field or its accessors changes the property name that callers and serializers
	 * see.
	 */
	@ApiModelProperty("客户分类名称")
	private String customerCategoryname;

	@ApiModelProperty("客户等级编码")
	private String levelCode;

	@ApiModelProperty("客户等级名称")
	private String levelName;

	@ApiModelProperty("销售区域编码")
	private String salesAreaCode;

	@ApiModelProperty("销售区域名称")
	private String salesAreaName;

	@ApiModelProperty("联系电话")
	private String phone;

	/**
	 * As a Boolean wrapper this has three states, and null means unset. The get-prefixed getter is
	 * what exposes it as a bean property, since the "is" form applies only to primitive boolean.
	 */
	@ApiModelProperty("状态")
	private Boolean enabledState;

	@ApiModelProperty("备注")
	private String remark;

	@ApiModelProperty("收货人")
	private String receiver;

	@ApiModelProperty("收货人电话")
	private String receiverPhone;

	@ApiModelProperty("详细地址")
	private String receiverAddress;

	@ApiModelProperty("省份")
	private String provinceName;

	@ApiModelProperty("城市")
	private String cityName;

	@ApiModelProperty("地区")
	private String districtName;

	/**
	 * Coordinates are kept as text and are never parsed or range-checked here. Any caller doing
	 * distance or map work must convert them and handle blank or malformed values itself.
	 */
	@ApiModelProperty("纬度")
	private String latitude;

	@ApiModelProperty("经度")
	private String longitude;

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerCategoryCode() {
		return customerCategoryCode;
	}

	public void setCustomerCategoryCode(String customerCategoryCode) {
		this.customerCategoryCode = customerCategoryCode;
	}

	/**
	 * The getter and setter share the field's lowercase "n", so bean-based mapping pairs them with
	 * customerCategoryname and not with a customerCategoryName.
	 */
	public String getCustomerCategoryname() {
		return customerCategoryname;
	}

	public void setCustomerCategoryname(String customerCategoryname) {
		this.customerCategoryname = customerCategoryname;
	}

	public String getLevelCode() {
		return levelCode;
	}

	public void setLevelCode(String levelCode) {
		this.levelCode = levelCode;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getSalesAreaCode() {
		return salesAreaCode;
	}

	public void setSalesAreaCode(String salesAreaCode) {
		this.salesAreaCode = salesAreaCode;
	}

	public String getSalesAreaName() {
		return salesAreaName;
	}

	public void setSalesAreaName(String salesAreaName) {
		this.salesAreaName = salesAreaName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Boolean getEnabledState() {
		return enabledState;
	}

	public void setEnabledState(Boolean enabledState) {
		this.enabledState = enabledState;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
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
