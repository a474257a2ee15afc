/*
 * JPA entity for the `electronic_account_info` table, holding a company's profile and its
 * province, city and district address for one electronic account. It links one-to-one to an
 * ElectronicAccount, but the foreign key sits on that account's accountInfo field, so this side
 * only reads the link. The company and contact columns accept null. All six region columns are
 * declared non-nullable, so a row needs its province, city and district codes and names before it
 * is written. The Swagger and SaturnColumn annotations repeat each field's description.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * 电子账户信息
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`electronic_account_info`")
@ApiModel(value = "ElectronicAccountInfo", description = "电子账户信息")
@org.hibernate.annotations.Table(appliesTo = "`electronic_account_info`", comment = "电子账户信息")
public class ElectronicAccountInfo extends UuidEntity {

	// Fixed serialization id, so serialized instances stay readable while this class changes
	// compatibly. Altering it makes earlier serialized copies fail to deserialize.
	private static final long serialVersionUID = 2974101001930630369L;

	/**
	 * 电子账户
	 */
	@ApiModelProperty("电子账户")
	@SaturnColumn(description = "电子账户")
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "accountInfo")
	private ElectronicAccount electronicAccount;

	/**
	 * 企业名称
	 */
	@ApiModelProperty("企业名称")
	@SaturnColumn(description = "企业名称")
	@Column(name = "company_name", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '企业名称'")
	private String companyName;

	/**
	 * 企业简称
	 */
	@ApiModelProperty("企业简称")
	@SaturnColumn(description = "企业简称")
	@Column(name = "company_short_name", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '企业简称'")
	private String companyShortName;

	/**
	 * 分类类别
	 */
	@ApiModelProperty("分类类别")
	@SaturnColumn(description = "分类类别")
	@Column(name = "category", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '分类类别'")
	private String category;

	/**
	 * 行业
	 */
	@ApiModelProperty("行业")
	@SaturnColumn(description = "行业")
	@Column(name = "industry", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '行业'")
	private String industry;

	/**
	 * 通用行业
	 */
	@ApiModelProperty("通用行业")
	@SaturnColumn(description = "通用行业")
	@Column(name = "general_industry", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '通用行业'")
	private String generalIndustry;

	/**
	 * 规模
	 */
	@ApiModelProperty("规模")
	@SaturnColumn(description = "规模")
	@Column(name = "scale", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '规模'")
	private String scale;

	/**
	 * 开户许可证核准号
	 */
	@ApiModelProperty("开户许可证核准号")
	@SaturnColumn(description = "开户许可证核准号")
	@Column(name = "approval_no", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '开户许可证核准号'")
	private String approvalNo;

	/**
	 * 邮箱
	 */
	@ApiModelProperty("邮箱")
	@SaturnColumn(description = "邮箱")
	@Column(name = "email", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '邮箱'")
	private String email;

	/**
	 * 手机号
	 */
	@ApiModelProperty("手机号")
	@SaturnColumn(description = "手机号")
	@Column(name = "mobile", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '手机号'")
	private String mobile;

	/**
	 * 经营者姓名
	 */
	@ApiModelProperty("经营者姓名")
	@SaturnColumn(description = "经营者姓名")
	@Column(name = "management_name", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '经营者姓名'")
	private String managementName;

	/**
	 * 详细地址
	 */
	@ApiModelProperty("详细地址")
	@SaturnColumn(description = "详细地址")
	@Column(name = "address", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT '详细地址'")
	private String address;

	/**
	 * 省编码
	 */
	@ApiModelProperty("省编码")
	@SaturnColumn(description = "省编码")
	@Column(name = "province_code", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '省编码'")
	private String provinceCode;

	/**
	 * 省名称
	 */
	@ApiModelProperty("省名称")
	@SaturnColumn(description = "省名称")
	@Column(name = "province_name", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '省名称'")
	private String provinceName;

	/**
	 * 市编码
	 */
	@ApiModelProperty("市编码")
	@SaturnColumn(description = "市编码")
	@Column(name = "city_code", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '市编码'")
	private String cityCode;

	/**
	 * 市名称
	 */
	@ApiModelProperty("市名称")
	@SaturnColumn(description = "市名称")
	@Column(name = "city_name", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '市名称'")
	private String cityName;

	/**
	 * 区编码
	 */
	@ApiModelProperty("区编码")
	@SaturnColumn(description = "区编码")
	@Column(name = "district_code", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '区编码'")
	private String districtCode;

	/**
	 * 区名称
	 */
	@ApiModelProperty("区名称")
	@SaturnColumn(description = "区名称")
	@Column(name = "district_name", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '区名称'")
	private String districtName;

	// The association is lazy, so this may return an uninitialised proxy. Touching its properties
	// outside an open persistence session can fail. On a new instance it stays null until set.
	public ElectronicAccount getElectronicAccount() {
		return electronicAccount;
	}

	// This is the inverse side (mappedBy "accountInfo"), so setting it alone never writes the link
	// to the database. The ElectronicAccount's accountInfo must point at this instance for the
	// relation to persist, and both sides should be set to keep the in-memory graph consistent.
	public void setElectronicAccount(ElectronicAccount electronicAccount) {
		this.electronicAccount = electronicAccount;
	}

	// Nullable column of at most 64 characters; null means no company name was recorded.
	public String getCompanyName() {
		return companyName;
	}

	// No length check happens here. The 64-character limit of the column only applies when the row
	// is flushed.
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	// Limited to 32 characters, half the width allowed for the full company name.
	public String getCompanyShortName() {
		return companyShortName;
	}

	public void setCompanyShortName(String companyShortName) {
		this.companyShortName = companyShortName;
	}

	public String getCategory() {
		return category;
	}

	// Stored as free text up to 32 characters; nothing here restricts the value to a fixed set of
	// categories.
	public void setCategory(String category) {
		this.category = category;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getGeneralIndustry() {
		return generalIndustry;
	}

	public void setGeneralIndustry(String generalIndustry) {
		this.generalIndustry = generalIndustry;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getApprovalNo() {
		return approvalNo;
	}

	// Kept as a string up to 64 characters, so any leading zeros or letters in the number are
	// preserved.
	public void setApprovalNo(String approvalNo) {
		this.approvalNo = approvalNo;
	}

	public String getEmail() {
		return email;
	}

	// No format check is done; any string up to 64 characters is accepted and stored.
	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	// Held as a 32-character string rather than a number, so prefixes and separators survive
	// unchanged.
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getManagementName() {
		return managementName;
	}

	public void setManagementName(String managementName) {
		this.managementName = managementName;
	}

	public String getAddress() {
		return address;
	}

	// Nullable and capped at 128 characters, the widest column in this entity.
	public void setAddress(String address) {
		this.address = address;
	}

	// The province code column is non-nullable, so an instance left with null here is rejected
	// when it is written.
	public String getProvinceCode() {
		return provinceCode;
	}

	// Codes and names for each region level are stored independently. Setting a code does not fill
	// in or check the matching name, so callers must set both.
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityCode() {
		return cityCode;
	}

	// Non-nullable like the province fields; a null city code blocks the insert or update.
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	// Accepts any string; nothing here checks that the name matches the code set in setCityCode.
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	// Non-nullable and limited to 32 characters, matching the other region columns.
	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public String getDistrictName() {
		return districtName;
	}

	// Last of the six required region fields; all of them must be non-null before this entity is
	// saved.
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
