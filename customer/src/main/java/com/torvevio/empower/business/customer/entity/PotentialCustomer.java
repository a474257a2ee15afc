/*
 * Maps a potential customer, a sales point taken from a map service, to the tenant-scoped
 * potential_customer table, with its location, contact data, customer type, status, assigned
 * salesman account, expiry date and follow-up notes and pictures. Two composite indexes start with
 * tenant_code, so lookups by map id or by salesman within one tenant are indexed. The class holds
 * no logic: callers set every field, including status and expiry, through the plain accessors.
 */
package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 潜在客户（腾讯地图上的售点），业务员领取后30天内需跟进，否则过期
 */
@Entity
@ApiModel(value = "PotentialCustomer", description = "潜在客户")
@Table(name = "`potential_customer`", indexes = {
		@Index(columnList = "tenant_code ,tx_id"),
		@Index(columnList = "tenant_code ,sale_man_account")})
@org.hibernate.annotations.Table(appliesTo = "`potential_customer`", comment = "潜在客户")
public class PotentialCustomer extends TenantOpEntity {

	private static final long serialVersionUID = -6861245377318874915L;

	// Only indexed together with tenant_code, not declared unique, so the database itself accepts
	// several rows for the same sales point in one tenant.
	@SaturnColumn(description = "腾讯售点Id")
	@ApiModelProperty("腾讯售点Id")
	@Column(name = "tx_id", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 腾讯售点Id '")
	private String txId;

	@SaturnColumn(description = "售点名称")
	@ApiModelProperty("售点名称")
	@Column(name = "title", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 售点名称 '")
	private String title;

	@SaturnColumn(description = "售点地址")
	@ApiModelProperty("售点地址")
	@Column(name = "address", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 售点地址 '")
	private String address;

	// Longitude and latitude are stored as VARCHAR text rather than numbers, so any distance or
	// range calculation must parse them first.
	@SaturnColumn(description = "售点地址经度")
	@ApiModelProperty("售点地址经度")
	@Column(name = "longitude", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 售点地址经度 '")
	private String longitude;

	@SaturnColumn(description = "售点地址纬度")
	@ApiModelProperty("售点地址纬度")
	@Column(name = "latitude", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 售点地址纬度 '")
	private String latitude;

	@SaturnColumn(description = "售点联系电话")
	@ApiModelProperty("售点联系电话")
	@Column(name = "phone", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 售点联系电话 '")
	private String phone;

	@SaturnColumn(description = "售点省份信息")
	@ApiModelProperty("售点省份信息")
	@Column(name = "province", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 售点省份信息 '")
	private String province;

	@SaturnColumn(description = "售点城市信息")
	@ApiModelProperty("售点城市信息")
	@Column(name = "city", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 售点城市信息 '")
	private String city;

	@SaturnColumn(description = "售点区县信息")
	@ApiModelProperty("售点区县信息")
	@Column(name = "district", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 售点区县信息 '")
	private String district;

	@SaturnColumn(description = "客户类型")
	@ApiModelProperty("客户类型")
	@Column(name = "customer_type", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 客户类型 '")
	private String customerType;

	// Status codes 1 to 5 are kept as a bare Integer; nothing here limits the range, and because
	// the column is NOT NULL a null value only fails when the row is written.
	@SaturnColumn(description = "潜在客户状态(1:待跟进,2:跟进中,3:已过期,4:已移除,5:已转化)")
	@ApiModelProperty("潜在客户状态(1:待跟进,2:跟进中,3:已过期,4:已移除,5:已转化)")
	@Column(name = "pstatus", nullable = false, columnDefinition = "INT(11) COMMENT ' 潜在客户状态(1:待跟进,2:跟进中,3:已过期,4:已移除,5:已转化) '")
	private Integer pstatus;

	// Required and indexed with tenant_code, so a row cannot be saved until a salesman account is
	// assigned.
	@SaturnColumn(description = "业务员编号(账号)")
	@ApiModelProperty("业务员编号(账号)")
	@Column(name = "sale_man_account", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 业务员编号(账号) '")
	private String saleManAccount;

	// Nullable; nothing in this class fills it in or moves pstatus to the expired code when the
	// date passes.
	@SaturnColumn(description = "过期时间")
	@ApiModelProperty("过期时间")
	@Column(name = "expire_date", columnDefinition = "datetime COMMENT ' 过期时间 '")
	private Date expireDate;

	// Free-text follow-up record, capped at 500 characters by the column definition.
	@SaturnColumn(description = "跟进记录")
	@ApiModelProperty("跟进记录")
	@Column(name = "conclusion", length = 500, columnDefinition = "VARCHAR(500) COMMENT ' 跟进记录 '")
	private String conclusion;

	// Inverse side of the link, since mappedBy points at the picture's potentialCustomer field, so
	// a picture is stored against this record only through that field. Adding to this set alone
	// does not store it. The ignore annotation drops the back reference when pictures are written
	// as JSON, which keeps serialization from looping between the two entities.
	@JsonIgnoreProperties("potentialCustomer")
	@SaturnColumn(description = "跟进记录图片")
	@ApiModelProperty("跟进记录图片")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "potentialCustomer")
	private Set<PotentialCustomerFollowUpRecordsPicture> potentialCustomerFollowUpRecordsPictures;

	public String getTxId() {
		return txId;
	}

	public void setTxId(String txId) {
		this.txId = txId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public Integer getPstatus() {
		return pstatus;
	}

	public void setPstatus(Integer pstatus) {
		this.pstatus = pstatus;
	}

	public String getSaleManAccount() {
		return saleManAccount;
	}

	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public String getConclusion() {
		return conclusion;
	}

	public void setConclusion(String conclusion) {
		this.conclusion = conclusion;
	}

	// Returns the field itself, which is null until set. For a loaded entity it is a lazy
	// collection, so reading it after the persistence session closes can fail.
	public Set<PotentialCustomerFollowUpRecordsPicture> getPotentialCustomerFollowUpRecordsPictures() {
		return potentialCustomerFollowUpRecordsPictures;
	}

	// Replaces the reference only; because this side does not own the link, each picture's own
	// potentialCustomer must still be set for the change to persist.
	public void setPotentialCustomerFollowUpRecordsPictures(Set<PotentialCustomerFollowUpRecordsPicture> potentialCustomerFollowUpRecordsPictures) {
		this.potentialCustomerFollowUpRecordsPictures = potentialCustomerFollowUpRecordsPictures;
	}
}
