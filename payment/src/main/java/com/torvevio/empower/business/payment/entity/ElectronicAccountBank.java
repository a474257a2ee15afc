/*
 * Maps one bank card attached to an ElectronicAccount, holding its binding state, bank and card
 * identifiers, the holder's identity and reserved mobile, and the province, city and district as
 * code and name pairs. This side owns the electronic_account_id foreign key that
 * ElectronicAccount.banks reads through mappedBy. No uniqueness is declared, so one account may
 * hold many card rows. Only the account reference, state, bankId, bankName and bankCardNo are NOT
 * NULL; every other column may be left null.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.UuidEntity;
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
 * 电子账户银行卡
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`electronic_account_bank`")
@ApiModel(value = "ElectronicAccountBank", description = "电子账户银行卡")
@org.hibernate.annotations.Table(appliesTo = "`electronic_account_bank`", comment = "电子账户银行卡")
public class ElectronicAccountBank extends UuidEntity {

	// Java serialization uses this value as the class version, so changing it breaks reading
	// instances serialized earlier.
	private static final long serialVersionUID = 6127736334037443886L;

	/**
	 * 电子账户
	 */
	@ApiModelProperty("电子账户")
	@SaturnColumn(description = "电子账户")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "electronic_account_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '电子账户'")
	private ElectronicAccount electronicAccount;

	/**
	 * 状态：待验证0、已绑定1、已解绑2
	 */
	@ApiModelProperty("状态：待验证0、已绑定1、已解绑2")
	@SaturnColumn(description = "状态：待验证0、已绑定1、已解绑2")
	@Column(name = "state", nullable = false, columnDefinition = "INT(11) COMMENT '状态：待验证0、已绑定1、已解绑2'")
	private Integer state;

	/**
	 * 银行卡ID
	 */
	@ApiModelProperty("银行卡ID")
	@SaturnColumn(description = "银行卡ID")
	@Column(name = "bank_id", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '银行卡ID'")
	private String bankId;

	/**
	 * 开户银行
	 */
	@ApiModelProperty("开户银行")
	@SaturnColumn(description = "开户银行")
	@Column(name = "bank_name", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '开户银行'")
	private String bankName;

	/**
	 * 分支行名称
	 */
	@ApiModelProperty("分支行名称")
	@SaturnColumn(description = "分支行名称")
	@Column(name = "bank_branch_name", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '分支行名称'")
	private String bankBranchName;

	/**
	 * 银行卡号
	 */
	@ApiModelProperty("银行卡号")
	@SaturnColumn(description = "银行卡号")
	@Column(name = "bank_card_no", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '银行卡号'")
	private String bankCardNo;

	/**
	 * 银行卡账户名称
	 */
	@ApiModelProperty("银行卡账户名称")
	@SaturnColumn(description = "银行卡账户名称")
	@Column(name = "bank_card_account_name", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '银行卡账户名称'")
	private String bankCardAccountName;

	/**
	 * 身份证号
	 */
	@ApiModelProperty("身份证号")
	@SaturnColumn(description = "身份证号")
	@Column(name = "id_card_no", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '身份证号'")
	private String idCardNo;

	/**
	 * 银行卡预留手机号
	 */
	@ApiModelProperty("银行卡预留手机号")
	@SaturnColumn(description = "银行卡预留手机号")
	@Column(name = "mobile", nullable = true, length = 11, columnDefinition = "VARCHAR(11) COMMENT '银行卡预留手机号'")
	private String mobile;

	/**
	 * 经营者姓名
	 */
	@ApiModelProperty("经营者姓名")
	@SaturnColumn(description = "经营者姓名")
	@Column(name = "management_name", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '经营者姓名'")
	private String managementName;

	/**
	 * 省编码
	 */
	@ApiModelProperty("省编码")
	@SaturnColumn(description = "省编码")
	@Column(name = "province_code", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '省编码'")
	private String provinceCode;

	/**
	 * 省名称
	 */
	@ApiModelProperty("省名称")
	@SaturnColumn(description = "省名称")
	@Column(name = "province_name", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '省名称'")
	private String provinceName;

	/**
	 * 市编码
	 */
	@ApiModelProperty("市编码")
	@SaturnColumn(description = "市编码")
	@Column(name = "city_code", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '市编码'")
	private String cityCode;

	/**
	 * 市名称
	 */
	@ApiModelProperty("市名称")
	@SaturnColumn(description = "市名称")
	@Column(name = "city_name", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '市名称'")
	private String cityName;

	/**
	 * 区编码
	 */
	@ApiModelProperty("区编码")
	@SaturnColumn(description = "区编码")
	@Column(name = "district_code", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '区编码'")
	private String districtCode;

	/**
	 * 区名称
	 */
	@ApiModelProperty("区名称")
	@SaturnColumn(description = "区名称")
	@Column(name = "district_name", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '区名称'")
	private String districtName;

	// The association loads lazily and may return a proxy that can only be read while the session
	// is open.
	public ElectronicAccount getElectronicAccount() {
		return electronicAccount;
	}

	// This setter alone decides which account a card belongs to, because the foreign key is
	// written from this side. The column is NOT NULL, so a card saved without an account fails
	// when it is written.
	public void setElectronicAccount(ElectronicAccount electronicAccount) {
		this.electronicAccount = electronicAccount;
	}

	// The column is NOT NULL and nothing here enforces the documented codes, so callers must use
	// the right values.
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	// NOT NULL and at most 32 characters. It is kept as text, apart from the entity's own key
	// inherited from UuidEntity.
	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankBranchName() {
		return bankBranchName;
	}

	public void setBankBranchName(String bankBranchName) {
		this.bankBranchName = bankBranchName;
	}

	// NOT NULL with a limit of 32 characters. The number is stored as text, so leading zeros are
	// kept.
	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankCardAccountName() {
		return bankCardAccountName;
	}

	public void setBankCardAccountName(String bankCardAccountName) {
		this.bankCardAccountName = bankCardAccountName;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	// Limited to 11 characters, so a mobile number with a country prefix or separators will not
	// fit.
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getManagementName() {
		return managementName;
	}

	public void setManagementName(String managementName) {
		this.managementName = managementName;
	}

	// Each region is kept as a separate code and name column, each up to 32 characters and
	// nullable. Nothing here checks that a code matches its name.
	public String getProvinceCode() {
		return provinceCode;
	}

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

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	// This is the last part of the region; it is nullable like the province and city fields above
	// it.
	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
