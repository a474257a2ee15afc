/*
 * Stores the identity and registration details behind an ElectronicAccount: the organization form,
 * credit and registration numbers, the business scope, capital and address, business license and
 * ID card images as folder and filename pairs with their issue and expiry dates, and the legal
 * person's contact data. It is the inverse side of ElectronicAccount.certificate, so the foreign
 * key lives in electronic_account.certificate_id and not in this table. Only idCardNo and
 * idCardIssueDate are NOT NULL, so a row needs these two before it can be saved.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * 电子账户证件信息
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`electronic_account_certificate`")
@ApiModel(value = "ElectronicAccountCertificate", description = "电子账户证件信息")
@org.hibernate.annotations.Table(appliesTo = "`electronic_account_certificate`", comment = "电子账户证件信息")
public class ElectronicAccountCertificate extends UuidEntity {

	// Java serialization uses this value as the class version, so changing it breaks reading older
	// serialized instances.
	private static final long serialVersionUID = 1390965984916044345L;

	/**
	 * 电子账户
	 */
	@ApiModelProperty("电子账户")
	@SaturnColumn(description = "电子账户")
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "certificate")
	private ElectronicAccount electronicAccount;

	/**
	 * 组成形式
	 */
	@ApiModelProperty("组成形式")
	@SaturnColumn(description = "组成形式")
	@Column(name = "org_type", nullable = true, length = 11, columnDefinition = "VARCHAR(11) COMMENT '组成形式'")
	private String orgType;

	/**
	 * 统一社会信用代码
	 */
	@ApiModelProperty("统一社会信用代码")
	@SaturnColumn(description = "统一社会信用代码")
	@Column(name = "social_credit_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '统一社会信用代码'")
	private String socialCreditCode;

	/**
	 * 个体工商注册号码
	 */
	@ApiModelProperty("个体工商注册号码")
	@SaturnColumn(description = "个体工商注册号码")
	@Column(name = "business_no", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '个体工商注册号码'")
	private String businessNo;

	/**
	 * 个体工商字号
	 */
	@ApiModelProperty("个体工商字号")
	@SaturnColumn(description = "个体工商字号")
	@Column(name = "business_shop_name", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '个体工商字号'")
	private String businessShopName;

	/**
	 * 经营范围
	 */
	@ApiModelProperty("经营范围")
	@SaturnColumn(description = "经营范围")
	@Column(name = "business_scope", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '经营范围'")
	private String businessScope;

	/**
	 * 注册资本
	 */
	@ApiModelProperty("注册资本")
	@SaturnColumn(description = "注册资本")
	@Column(name = "registered_capital", nullable = true, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '注册资本'")
	private BigDecimal registeredCapital;

	/**
	 * 经营地址
	 */
	@ApiModelProperty("经营地址")
	@SaturnColumn(description = "经营地址")
	@Column(name = "address", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '经营地址'")
	private String address;

	/**
	 * 营业执照图片文件夹
	 */
	@ApiModelProperty("营业执照图片文件夹")
	@SaturnColumn(description = "营业执照图片文件夹")
	@Column(name = "business_license_path", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '营业执照图片文件夹'")
	private String businessLicensePath;

	/**
	 * 营业执照图片文件名
	 */
	@ApiModelProperty("营业执照图片文件名")
	@SaturnColumn(description = "营业执照图片文件名")
	@Column(name = "business_license_filename", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '营业执照图片文件名'")
	private String businessLicenseFilename;

	/**
	 * 营业执照发证日期
	 */
	@ApiModelProperty("营业执照发证日期")
	@SaturnColumn(description = "营业执照发证日期")
	@Column(name = "business_license_issue_date", nullable = true, columnDefinition = "datetime COMMENT '营业执照发证日期'")
	private Date businessLicenseIssueDate;

	/**
	 * 营业执照到期日期
	 */
	@ApiModelProperty("营业执照到期日期")
	@SaturnColumn(description = "营业执照到期日期")
	@Column(name = "business_license_expire_date", nullable = true, columnDefinition = "datetime COMMENT '营业执照到期日期'")
	private Date businessLicenseExpireDate;

	/**
	 * 法人姓名
	 */
	@ApiModelProperty("法人姓名")
	@SaturnColumn(description = "法人姓名")
	@Column(name = "legal_person_name", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '法人姓名'")
	private String legalPersonName;

	/**
	 * 法人手机号
	 */
	@ApiModelProperty("法人手机号")
	@SaturnColumn(description = "法人手机号")
	@Column(name = "legal_person_mobile", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '法人手机号'")
	private String legalPersonMobile;

	/**
	 * 法人邮箱
	 */
	@ApiModelProperty("法人邮箱")
	@SaturnColumn(description = "法人邮箱")
	@Column(name = "legal_person_email", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '法人邮箱'")
	private String legalPersonEmail;

	/**
	 * 身份证号
	 */
	@ApiModelProperty("身份证号")
	@SaturnColumn(description = "身份证号")
	@Column(name = "id_card_no", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '身份证号'")
	private String idCardNo;

	/**
	 * 身份证正面文件夹
	 */
	@ApiModelProperty("身份证正面文件夹")
	@SaturnColumn(description = "身份证正面文件夹")
	@Column(name = "id_card_front_path", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '身份证正面文件夹'")
	private String idCardFrontPath;

	/**
	 * 身份证正面文件名
	 */
	@ApiModelProperty("身份证正面文件名")
	@SaturnColumn(description = "身份证正面文件名")
	@Column(name = "id_card_front_filename", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '身份证正面文件名'")
	private String idCardFrontFilename;

	/**
	 * 身份证背面文件夹
	 */
	@ApiModelProperty("身份证背面文件夹")
	@SaturnColumn(description = "身份证背面文件夹")
	@Column(name = "id_card_back_path", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '身份证背面文件夹'")
	private String idCardBackPath;

	/**
	 * 身份证背面文件名
	 */
	@ApiModelProperty("身份证背面文件名")
	@SaturnColumn(description = "身份证背面文件名")
	@Column(name = "id_card_back_filename", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '身份证背面文件名'")
	private String idCardBackFilename;

	/**
	 * 身份证发证日期
	 */
	@ApiModelProperty("身份证发证日期")
	@SaturnColumn(description = "身份证发证日期")
	@Column(name = "id_card_issue_date", nullable = false, columnDefinition = "datetime COMMENT '身份证发证日期'")
	private Date idCardIssueDate;

	/**
	 * 身份证到期日期
	 */
	@ApiModelProperty("身份证到期日期")
	@SaturnColumn(description = "身份证到期日期")
	@Column(name = "id_card_expire_date", nullable = true, columnDefinition = "datetime COMMENT '身份证到期日期'")
	private Date idCardExpireDate;

	// This is loaded lazily through mappedBy certificate, so Hibernate resolves it from the
	// account row that points here.
	public ElectronicAccount getElectronicAccount() {
		return electronicAccount;
	}

	// Setting this changes only the object in memory. The link is persisted only through
	// ElectronicAccount.setCertificate, which owns the unique certificate_id column.
	public void setElectronicAccount(ElectronicAccount electronicAccount) {
		this.electronicAccount = electronicAccount;
	}

	// The form is kept as a string of at most 11 characters, not as an integer code like the
	// account's status fields.
	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getSocialCreditCode() {
		return socialCreditCode;
	}

	public void setSocialCreditCode(String socialCreditCode) {
		this.socialCreditCode = socialCreditCode;
	}

	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	public String getBusinessShopName() {
		return businessShopName;
	}

	public void setBusinessShopName(String businessShopName) {
		this.businessShopName = businessShopName;
	}

	public String getBusinessScope() {
		return businessScope;
	}

	public void setBusinessScope(String businessScope) {
		this.businessScope = businessScope;
	}

	// Nullable, scale 4, at most sixteen integer digits.
	public BigDecimal getRegisteredCapital() {
		return registeredCapital;
	}

	public void setRegisteredCapital(BigDecimal registeredCapital) {
		this.registeredCapital = registeredCapital;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	// A stored image is identified by this folder together with the filename below, each up to 64
	// characters. Both are needed to locate the file.
	public String getBusinessLicensePath() {
		return businessLicensePath;
	}

	public void setBusinessLicensePath(String businessLicensePath) {
		this.businessLicensePath = businessLicensePath;
	}

	public String getBusinessLicenseFilename() {
		return businessLicenseFilename;
	}

	public void setBusinessLicenseFilename(String businessLicenseFilename) {
		this.businessLicenseFilename = businessLicenseFilename;
	}

	// The license dates are nullable datetimes. The getter returns the stored Date object itself,
	// so mutating the result changes this entity's state.
	public Date getBusinessLicenseIssueDate() {
		return businessLicenseIssueDate;
	}

	public void setBusinessLicenseIssueDate(Date businessLicenseIssueDate) {
		this.businessLicenseIssueDate = businessLicenseIssueDate;
	}

	public Date getBusinessLicenseExpireDate() {
		return businessLicenseExpireDate;
	}

	public void setBusinessLicenseExpireDate(Date businessLicenseExpireDate) {
		this.businessLicenseExpireDate = businessLicenseExpireDate;
	}

	public String getLegalPersonName() {
		return legalPersonName;
	}

	public void setLegalPersonName(String legalPersonName) {
		this.legalPersonName = legalPersonName;
	}

	public String getLegalPersonMobile() {
		return legalPersonMobile;
	}

	public void setLegalPersonMobile(String legalPersonMobile) {
		this.legalPersonMobile = legalPersonMobile;
	}

	// The email is limited to 32 characters, so longer addresses will not fit.
	public String getLegalPersonEmail() {
		return legalPersonEmail;
	}

	public void setLegalPersonEmail(String legalPersonEmail) {
		this.legalPersonEmail = legalPersonEmail;
	}

	// One of only two NOT NULL columns here, up to 32 characters.
	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	// The ID card images follow the same folder and filename pattern as the license, front and
	// back each with their own pair.
	public String getIdCardFrontPath() {
		return idCardFrontPath;
	}

	public void setIdCardFrontPath(String idCardFrontPath) {
		this.idCardFrontPath = idCardFrontPath;
	}

	public String getIdCardFrontFilename() {
		return idCardFrontFilename;
	}

	public void setIdCardFrontFilename(String idCardFrontFilename) {
		this.idCardFrontFilename = idCardFrontFilename;
	}

	public String getIdCardBackPath() {
		return idCardBackPath;
	}

	public void setIdCardBackPath(String idCardBackPath) {
		this.idCardBackPath = idCardBackPath;
	}

	public String getIdCardBackFilename() {
		return idCardBackFilename;
	}

	public void setIdCardBackFilename(String idCardBackFilename) {
		this.idCardBackFilename = idCardBackFilename;
	}

	// NOT NULL, so a certificate cannot be saved until this date is set, even though every other
	// date in the class is optional.
	public Date getIdCardIssueDate() {
		return idCardIssueDate;
	}

	public void setIdCardIssueDate(Date idCardIssueDate) {
		this.idCardIssueDate = idCardIssueDate;
	}

	// The expiry date is nullable, so a check for an expired card must handle a missing value.
	public Date getIdCardExpireDate() {
		return idCardExpireDate;
	}

	public void setIdCardExpireDate(Date idCardExpireDate) {
		this.idCardExpireDate = idCardExpireDate;
	}
}
