/*
 * Carries one electronic account across the API. Scalar fields hold its codes, balance, merchant,
 * signer and lifecycle times, and three nested entity objects hold the account details, the
 * certificate and the set of bound bank cards. Every accessor reads or writes the field directly,
 * so the Date, entity and Set instances handed out are the ones the DTO holds, and changes made
 * through them show up in the DTO.
 */
package com.torvevio.empower.business.payment.dto;

import com.torvevio.empower.business.payment.entity.ElectronicAccountBank;
import com.torvevio.empower.business.payment.entity.ElectronicAccountCertificate;
import com.torvevio.empower.business.payment.entity.ElectronicAccountInfo;
import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * 电子账户dto
 */
@ApiModel(value = "ElectronicAccountDto", description = "电子账户dto")
public class ElectronicAccountDto extends TenantOpVo {

	/**
	 * Fixed so that serialized instances stay readable across builds; changing it makes earlier
	 * serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6412243124530795560L;

	/**
	 * Type, state, apply state and card-binding status are raw Integer codes with no enum attached
	 * in this class, so callers compare the numbers themselves, and null means unset.
	 */
	@ApiModelProperty("账户类型")
	private Integer type;

	@ApiModelProperty("账户状态")
	private Integer state;

	@ApiModelProperty("申请状态")
	private Integer applyState;

	@ApiModelProperty("绑卡状态")
	private Integer tiedCardStatus;

	/**
	 * Balance is a BigDecimal, so compare it with compareTo: 10.0 and 10.00 are equal by compareTo
	 * but not by equals, because equals also checks scale.
	 */
	@ApiModelProperty("余额")
	private BigDecimal balance;

	/**
	 * showBalance is a boxed Boolean and may be null; writing if (dto.getShowBalance()) on a null
	 * value throws NullPointerException while unboxing, whereas Boolean.TRUE.equals(...) treats
	 * null as false.
	 */
	@ApiModelProperty("是否显示余额")
	private Boolean showBalance;

	@ApiModelProperty("商户编码")
	private String merchantCode;

	@ApiModelProperty("商户名称")
	private String merchantName;

	@ApiModelProperty("结算周期")
	private String billingCycle;

	@ApiModelProperty("小程序appId")
	private String appId;

	@ApiModelProperty("支付平台账户标识")
	private String userId;

	@ApiModelProperty("安全手机号")
	private String securityMobile;

	/**
	 * The signer type and the three signer fields describe the person who handles signing; the ID
	 * card number and mobile are plain strings, and this class does not check their format.
	 */
	@ApiModelProperty("签约人类型")
	private Integer signerType;

	@ApiModelProperty("经办人姓名")
	private String signerName;

	@ApiModelProperty("经办人手机号码")
	private String signerMobile;

	@ApiModelProperty("经办人身份证号")
	private String signerIdCardNo;

	/**
	 * Keeps only the most recent failure reason; each set overwrites it, so earlier reasons are
	 * not retained here.
	 */
	@ApiModelProperty("最近一次失败原因")
	private String latestFailureReason;

	/**
	 * Five timestamps track the lifecycle: pre-apply, repeated apply, signing, opening and expiry.
	 * Each is a mutable java.util.Date returned by reference, so copy it before altering it.
	 */
	@ApiModelProperty("预申请时间")
	private Date preApplyTime;

	@ApiModelProperty("复申请时间")
	private Date repeatedApplyTime;

	@ApiModelProperty("签约时间")
	private Date signTime;

	@ApiModelProperty("开户时间")
	private Date openTime;

	@ApiModelProperty("过期时间")
	private Date expireTime;

	@ApiModelProperty("账户信息")
	private ElectronicAccountInfo accountInfo;

	@ApiModelProperty("证件信息")
	private ElectronicAccountCertificate certificate;

	/**
	 * Whether two bank entries count as duplicates in this Set depends on ElectronicAccountBank's
	 * equals and hashCode.
	 */
	@ApiModelProperty("银行卡信息")
	private Set<ElectronicAccountBank> banks;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getApplyState() {
		return applyState;
	}

	public void setApplyState(Integer applyState) {
		this.applyState = applyState;
	}

	public Integer getTiedCardStatus() {
		return tiedCardStatus;
	}

	public void setTiedCardStatus(Integer tiedCardStatus) {
		this.tiedCardStatus = tiedCardStatus;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public Boolean getShowBalance() {
		return showBalance;
	}

	public void setShowBalance(Boolean showBalance) {
		this.showBalance = showBalance;
	}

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

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	public ElectronicAccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(ElectronicAccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public ElectronicAccountCertificate getCertificate() {
		return certificate;
	}

	public void setCertificate(ElectronicAccountCertificate certificate) {
		this.certificate = certificate;
	}

	/**
	 * Returns the live set, not a copy, so adding to it changes this DTO; it stays null until
	 * setBanks is called.
	 */
	public Set<ElectronicAccountBank> getBanks() {
		return banks;
	}

	public void setBanks(Set<ElectronicAccountBank> banks) {
		this.banks = banks;
	}
}
