/*
 * Maps one electronic account row, and the table's unique index on tenant_code allows only one
 * such row per tenant code value. The row carries integer status codes for the account, its
 * application and its card binding, a balance, merchant and signer details, and the time of each
 * application step. It holds the foreign keys to one ElectronicAccountInfo and one
 * ElectronicAccountCertificate, each declared unique so no two accounts can share either. Its bank
 * cards are the inverse side of ElectronicAccountBank.electronicAccount. The class has no logic of
 * its own: callers set every code and amount, and all three associations load lazily.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * 电子账户
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`electronic_account`", indexes = {
	@Index(columnList = "tenant_code", unique = true)
})
@ApiModel(value = "ElectronicAccount", description = "电子账户")
@org.hibernate.annotations.Table(appliesTo = "`electronic_account`", comment = "电子账户")
public class ElectronicAccount extends TenantOpEntity {

	// Java serialization uses this value as the class version, so changing it makes instances
	// serialized under the old value unreadable.
	private static final long serialVersionUID = 2319599597027073209L;

	/**
	 * 账户类型：个体工商户1、企业2
	 */
	@ApiModelProperty("账户类型：个体工商户1、企业2")
	@SaturnColumn(description = "账户类型：个体工商户1、企业2")
	@Column(name = "type", nullable = false, columnDefinition = "INT(11) COMMENT '账户类型：个体工商户1、企业2'")
	private Integer type;

	/**
	 * 账户状态：申请中1、已启用2
	 */
	@ApiModelProperty("账户状态：申请中1、已启用2")
	@SaturnColumn(description = "账户状态：申请中1、已启用2")
	@Column(name = "state", nullable = false, columnDefinition = "INT(11) COMMENT '账户状态：申请中1、已启用2'")
	private Integer state;

	/**
	 * 申请状态
	 */
	@ApiModelProperty("申请状态")
	@SaturnColumn(description = "申请状态")
	@Column(name = "apply_state", nullable = false, columnDefinition = "INT(11) COMMENT '申请状态'")
	private Integer applyState;

	/**
	 * 绑卡状态：未绑卡0、绑卡处理中1、待验证2、已绑卡3
	 */
	@ApiModelProperty("绑卡状态：未绑卡0、绑卡处理中1、待验证2、已绑卡3")
	@SaturnColumn(description = "绑卡状态：未绑卡0、绑卡处理中1、待验证2、已绑卡3")
	@Column(name = "tied_card_status", nullable = false, columnDefinition = "INT(11) COMMENT '绑卡状态：未绑卡0、绑卡处理中1、待验证2、已绑卡3'")
	private Integer tiedCardStatus;

	/**
	 * 余额
	 */
	@ApiModelProperty("余额")
	@SaturnColumn(description = "余额")
	@Column(name = "balance", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '余额'")
	private BigDecimal balance;

	/**
	 * 是否显示余额
	 */
	@ApiModelProperty("是否显示余额")
	@SaturnColumn(description = "是否显示余额")
	@Column(name = "show_balance", nullable = true, columnDefinition = "BIT(1) COMMENT '是否显示余额'")
	private Boolean showBalance;

	/**
	 * 商户编码
	 */
	@ApiModelProperty("商户编码")
	@SaturnColumn(description = "商户编码")
	@Column(name = "merchant_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '商户编码'")
	private String merchantCode;

	/**
	 * 商户名称
	 */
	@ApiModelProperty("商户名称")
	@SaturnColumn(description = "商户名称")
	@Column(name = "merchant_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '商户名称'")
	private String merchantName;

	/**
	 * 结算周期
	 */
	@ApiModelProperty("结算周期")
	@SaturnColumn(description = "结算周期")
	@Column(name = "billing_cycle", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '结算周期'")
	private String billingCycle;

	/**
	 * 小程序appId
	 */
	@ApiModelProperty("小程序appId")
	@SaturnColumn(description = "小程序appId")
	@Column(name = "app_id", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '小程序appId'")
	private String appId;

	/**
	 * 支付平台账户标识
	 */
	@ApiModelProperty("支付平台账户标识")
	@SaturnColumn(description = "支付平台账户标识")
	@Column(name = "user_id", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '支付平台账户标识'")
	private String userId;

	/**
	 * 安全手机号
	 */
	@ApiModelProperty("安全手机号")
	@SaturnColumn(description = "安全手机号")
	@Column(name = "security_mobile", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '安全手机号'")
	private String securityMobile;

	/**
	 * 签约人类型：法人1、经办人2
	 */
	@ApiModelProperty("签约人类型：法人1、经办人2")
	@SaturnColumn(description = "签约人类型：法人1、经办人2")
	@Column(name = "signer_type", nullable = false, columnDefinition = "INT(11) COMMENT '签约人类型：法人1、经办人2'")
	private Integer signerType;

	/**
	 * 经办人姓名
	 */
	@ApiModelProperty("经办人姓名")
	@SaturnColumn(description = "经办人姓名")
	@Column(name = "signer_name", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '经办人姓名'")
	private String signerName;

	/**
	 * 经办人手机号码
	 */
	@ApiModelProperty("经办人手机号码")
	@SaturnColumn(description = "经办人手机号码")
	@Column(name = "signer_mobile", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '经办人手机号码'")
	private String signerMobile;

	/**
	 * 经办人身份证号
	 */
	@ApiModelProperty("经办人身份证号")
	@SaturnColumn(description = "经办人身份证号")
	@Column(name = "signer_id_card_no", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '经办人身份证号'")
	private String signerIdCardNo;

	/**
	 * 最近一次失败原因
	 */
	@ApiModelProperty("最近一次失败原因")
	@SaturnColumn(description = "最近一次失败原因")
	@Column(name = "latest_failure_reason", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '最近一次失败原因'")
	private String latestFailureReason;

	/**
	 * 预申请时间
	 */
	@ApiModelProperty("预申请时间")
	@SaturnColumn(description = "预申请时间")
	@Column(name = "pre_apply_time", nullable = true, columnDefinition = "datetime COMMENT '预申请时间'")
	private Date preApplyTime;

	/**
	 * 复申请时间
	 */
	@ApiModelProperty("复申请时间")
	@SaturnColumn(description = "复申请时间")
	@Column(name = "repeated_apply_time", nullable = true, columnDefinition = "datetime COMMENT '复申请时间'")
	private Date repeatedApplyTime;

	/**
	 * 签约时间
	 */
	@ApiModelProperty("签约时间")
	@SaturnColumn(description = "签约时间")
	@Column(name = "sign_time", nullable = true, columnDefinition = "datetime COMMENT '签约时间'")
	private Date signTime;

	/**
	 * 开户时间
	 */
	@ApiModelProperty("开户时间")
	@SaturnColumn(description = "开户时间")
	@Column(name = "open_time", nullable = true, columnDefinition = "datetime COMMENT '开户时间'")
	private Date openTime;

	/**
	 * 过期时间
	 */
	@ApiModelProperty("过期时间")
	@SaturnColumn(description = "过期时间")
	@Column(name = "expire_time", nullable = true, columnDefinition = "datetime COMMENT '过期时间'")
	private Date expireTime;

	/**
	 * 账户信息
	 */
	@ApiModelProperty("账户信息")
	@SaturnColumn(description = "账户信息")
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "account_info_id", nullable = false, unique = true, columnDefinition = "VARCHAR(255) COMMENT '账户信息'")
	private ElectronicAccountInfo accountInfo;

	/**
	 * 证件信息
	 */
	@ApiModelProperty("证件信息")
	@SaturnColumn(description = "证件信息")
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "certificate_id", nullable = false, unique = true, columnDefinition = "VARCHAR(255) COMMENT '证件信息'")
	private ElectronicAccountCertificate certificate;

	/**
	 * 银行卡信息
	 */
	@ApiModelProperty("银行卡信息")
	@SaturnColumn(description = "银行卡信息")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "electronicAccount")
	private Set<ElectronicAccountBank> banks;

	// The column is NOT NULL, so a row without a type fails when it is written. Only codes 1 and 2
	// are documented, but nothing here checks the range, so any Integer is stored as given.
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	// The column is NOT NULL and is set only through the setter; nothing in this class moves the
	// state from one code to the next.
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	// The column is NOT NULL but no codes are documented for it, so its meaning comes only from
	// the callers that set it.
	public Integer getApplyState() {
		return applyState;
	}

	public void setApplyState(Integer applyState) {
		this.applyState = applyState;
	}

	// This is NOT NULL, so a new account must be given a code before it is saved, for example 0
	// before any card is bound.
	public Integer getTiedCardStatus() {
		return tiedCardStatus;
	}

	public void setTiedCardStatus(Integer tiedCardStatus) {
		this.tiedCardStatus = tiedCardStatus;
	}

	// The column is NOT NULL with scale 4, so a new account needs an explicit value such as
	// BigDecimal.ZERO. At most four fractional and sixteen integer digits fit, so a value like
	// 12.34567 cannot be stored exactly.
	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	// This is a nullable Boolean, so it may come back null. Unboxing it straight into a boolean
	// throws NullPointerException in that case.
	public Boolean getShowBalance() {
		return showBalance;
	}

	public void setShowBalance(Boolean showBalance) {
		this.showBalance = showBalance;
	}

	// Up to 64 characters. Unlike the status columns it may be null, for example before a merchant
	// is assigned.
	public String getMerchantCode() {
		return merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	// This is kept as free text of up to 32 characters, and no format is enforced here.
	public String getBillingCycle() {
		return billingCycle;
	}

	public void setBillingCycle(String billingCycle) {
		this.billingCycle = billingCycle;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	// Up to 255 characters and nullable, so an account that is not yet registered with the payment
	// platform can be saved without it.
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSecurityMobile() {
		return securityMobile;
	}

	public void setSecurityMobile(String securityMobile) {
		this.securityMobile = securityMobile;
	}

	// This is the only NOT NULL signer column. The signer name, mobile and ID card number below
	// may all stay null, so code that reads them must allow for that.
	public Integer getSignerType() {
		return signerType;
	}

	public void setSignerType(Integer signerType) {
		this.signerType = signerType;
	}

	public String getSignerName() {
		return signerName;
	}

	public void setSignerName(String signerName) {
		this.signerName = signerName;
	}

	public String getSignerMobile() {
		return signerMobile;
	}

	public void setSignerMobile(String signerMobile) {
		this.signerMobile = signerMobile;
	}

	public String getSignerIdCardNo() {
		return signerIdCardNo;
	}

	public void setSignerIdCardNo(String signerIdCardNo) {
		this.signerIdCardNo = signerIdCardNo;
	}

	public String getLatestFailureReason() {
		return latestFailureReason;
	}

	public void setLatestFailureReason(String latestFailureReason) {
		this.latestFailureReason = latestFailureReason;
	}

	// The getter returns the stored Date object itself, so mutating the returned value changes
	// this entity's state. The same holds for every Date getter in this class.
	public Date getPreApplyTime() {
		return preApplyTime;
	}

	public void setPreApplyTime(Date preApplyTime) {
		this.preApplyTime = preApplyTime;
	}

	public Date getRepeatedApplyTime() {
		return repeatedApplyTime;
	}

	public void setRepeatedApplyTime(Date repeatedApplyTime) {
		this.repeatedApplyTime = repeatedApplyTime;
	}

	public Date getSignTime() {
		return signTime;
	}

	public void setSignTime(Date signTime) {
		this.signTime = signTime;
	}

	public Date getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}

	// Nullable, like the other timestamps here, so a check against the current time has to handle
	// a missing value.
	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	// The association loads lazily, so this may return an uninitialized proxy. Touching its fields
	// after the persistence session has closed raises Hibernate's LazyInitializationException.
	public ElectronicAccountInfo getAccountInfo() {
		return accountInfo;
	}

	// The join column is NOT NULL and unique, and no cascade is declared. The given
	// ElectronicAccountInfo must therefore already be persisted, and not linked to another
	// account, by the time this account is flushed.
	public void setAccountInfo(ElectronicAccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public ElectronicAccountCertificate getCertificate() {
		return certificate;
	}

	public void setCertificate(ElectronicAccountCertificate certificate) {
		this.certificate = certificate;
	}

	// The field has no initializer, so this returns null on a newly constructed account. On a
	// loaded entity it returns a lazy collection that needs an open session to read.
	public Set<ElectronicAccountBank> getBanks() {
		return banks;
	}

	// This is the inverse side of the relation, mappedBy electronicAccount. Putting a card into
	// this set writes nothing to the database; a card is linked only by calling
	// ElectronicAccountBank.setElectronicAccount.
	public void setBanks(Set<ElectronicAccountBank> banks) {
		this.banks = banks;
	}
}
