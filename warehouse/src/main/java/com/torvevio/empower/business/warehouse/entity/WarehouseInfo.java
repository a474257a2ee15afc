/*
 * Maps a tenant's warehouse to the warehouse_info table, with its code and name, type, on/off
 * state, location and person in charge, on top of what TenantOpEntity supplies. The unique index
 * on tenant_code plus warehouse_code makes a code unique only within one tenant: two tenants may
 * share a code, while a second insert of the same code for one tenant fails in the database.
 * Accessors do no checks; the not-null columns are enforced only when the row is written.
 */
package com.torvevio.empower.business.warehouse.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 仓库信息实体类
 */
@Entity
@Table(name = "`warehouse_info`", indexes = { @Index(columnList = "tenant_code , warehouse_code", unique = true) })
@ApiModel(value = "WarehouseInfo", description = "仓库信息")
@org.hibernate.annotations.Table(appliesTo = "`warehouse_info`", comment = "仓库信息")
public class WarehouseInfo extends TenantOpEntity {

	private static final long serialVersionUID = 2215034791365012718L;

	// Must be unique together with tenant_code and cannot be null.
	@Column(name = "warehouse_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 仓库编码 '")
	@SaturnColumn(description = "仓库编码")
	@ApiModelProperty("仓库编码")
	private String warehouseCode;

	// Required, up to 128 characters; it is not unique, so two warehouses of one tenant may share
	// a name.
	@Column(name = "warehouse_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 仓库名称 '")
	@SaturnColumn(description = "仓库名称")
	@ApiModelProperty("仓库名称")
	private String warehouseName;

	// Stored as a String so it matches WarehouseType.getType(); "1" means virtual warehouse, and
	// that enum defines no other value.
	@Column(name = "warehouse_type", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 仓库类型，1：虚拟库 '")
	@SaturnColumn(description = "仓库类型，1：虚拟库")
	@ApiModelProperty("仓库类型，1：虚拟库")
	private String warehouseType;

	// Required (nullable = false), unlike the region and coordinate fields below, which are
	// optional.
	@Column(name = "address", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 地址 '")
	@SaturnColumn(description = "地址")
	@ApiModelProperty("地址")
	private String address;

	// 1 enabled, 0 disabled; required, so set it before saving a new warehouse or the insert
	// fails.
	@Column(name = "state", nullable = false, columnDefinition = "INT(11) COMMENT ' 状态，1：启用 0：禁用 '")
	@SaturnColumn(description = "状态，1：启用 0：禁用")
	@ApiModelProperty("状态，1：启用 0：禁用")
	private Integer state;

	@Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
	@SaturnColumn(description = "备注")
	@ApiModelProperty("备注")
	private String remark;

	// Area code and name are stored side by side; nothing here keeps them in step, so update both
	// together.
	@Column(name = "area_code", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 区域编号 '")
	@SaturnColumn(description = "区域编号")
	@ApiModelProperty("区域编号")
	private String areaCode;

	@Column(name = "area_name", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 区域名称 '")
	@SaturnColumn(description = "区域名称")
	@ApiModelProperty("区域名称")
	private String areaName;

	// Coordinates are strings of up to 64 characters; parse them before use, since malformed text
	// is not rejected here.
	@Column(name = "longitude", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 经度 '")
	@SaturnColumn(description = "经度")
	@ApiModelProperty("经度")
	private String longitude;

	@Column(name = "latitude", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 纬度 '")
	@SaturnColumn(description = "纬度")
	@ApiModelProperty("纬度")
	private String latitude;

	// Province, city and district each store a code and a name as plain columns, with no relation
	// mapped to another table, so each pair must be written together to stay consistent.
	@Column(name = "province", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 省编码 '")
	@SaturnColumn(description = "省编码")
	@ApiModelProperty("省编码")
	private String province;

	@Column(name = "province_name", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 省名称 '")
	@SaturnColumn(description = "省名称")
	@ApiModelProperty("省名称")
	private String provinceName;

	@Column(name = "city", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 市编码 '")
	@SaturnColumn(description = "市编码")
	@ApiModelProperty("市编码")
	private String city;

	@Column(name = "city_name", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 市名称 '")
	@SaturnColumn(description = "市名称")
	@ApiModelProperty("市名称")
	private String cityName;

	@Column(name = "district", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 区县编码 '")
	@SaturnColumn(description = "区县编码")
	@ApiModelProperty("区县编码")
	private String district;

	@Column(name = "district_name", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 区县名称 '")
	@SaturnColumn(description = "区县名称")
	@ApiModelProperty("区县名称")
	private String districtName;

	// The person in charge is held as an account plus a display name; phone below is the contact
	// number.
	@Column(name = "leader_account", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 负责人账号 '")
	@SaturnColumn(description = "负责人账号")
	@ApiModelProperty("负责人账号")
	private String leaderAccount;

	@Column(name = "leader_name", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 负责人名称 '")
	@SaturnColumn(description = "负责人名称")
	@ApiModelProperty("负责人名称")
	private String leaderName;

	@Column(name = "phone", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 联系电话 '")
	@SaturnColumn(description = "联系电话")
	@ApiModelProperty("联系电话")
	private String phone;

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getWarehouseType() {
		return warehouseType;
	}

	public void setWarehouseType(String warehouseType) {
		this.warehouseType = warehouseType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	// Returns a boxed Integer that is null on a new entity until set; unboxing it into an int then
	// throws NullPointerException.
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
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

	public String getLeaderAccount() {
		return leaderAccount;
	}

	public void setLeaderAccount(String leaderAccount) {
		this.leaderAccount = leaderAccount;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
