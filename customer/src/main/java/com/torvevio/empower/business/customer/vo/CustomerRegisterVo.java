/*
 * Carries a customer registration application: its code, the customer's name, contact and phone,
 * an address as code and name pairs, the registration channel, the audit state, the inviter's
 * details, a joining reason, one picture, a delete flag and the mobile verification code sent with
 * the request. Tenant and operator data come from TenantOpVo. All fields are plain nullable
 * values, and the class enforces no link between them.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.common.vo.TenantOpVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 客户注册（开户申请）VO，注册时需携带手机验证码
 */
@SaturnEntity(name = "CustomerRegisterVo", description = "客户注册VO")
@ApiModel(value = "CustomerRegisterVo", description = "客户注册VO")
public class CustomerRegisterVo extends TenantOpVo {

	private static final long serialVersionUID = 8237416570264412359L;

	/**
	 * Number that identifies the application. This class neither generates nor checks it.
	 */
	@SaturnColumn(description = "开户申请编号")
	@ApiModelProperty(value = "开户申请编号")
	private String registerCode;

	@SaturnColumn(description = "客户名称")
	@ApiModelProperty(value = "客户名称")
	private String customerName;

	@SaturnColumn(description = "客户联系人")
	@ApiModelProperty(value = "客户联系人")
	private String contactPerson;

	@SaturnColumn(description = "客户手机号")
	@ApiModelProperty(value = "客户手机号")
	private String phone;

	@SaturnColumn(description = "省")
	@ApiModelProperty(value = "省")
	private String province;

	@SaturnColumn(description = "省名称")
	@ApiModelProperty(value = "省名称")
	private String provinceName;

	/**
	 * City and district are stored as a code with a separate name field, and province follows the
	 * same pattern. The two fields of each pair are set independently.
	 */
	@SaturnColumn(description = "市编码")
	@ApiModelProperty(value = "市编码")
	private String city;

	@SaturnColumn(description = "市名称")
	@ApiModelProperty(value = "市名称")
	private String cityName;

	@SaturnColumn(description = "区编码")
	@ApiModelProperty(value = "区编码")
	private String district;

	@SaturnColumn(description = "区名称")
	@ApiModelProperty(value = "区名称")
	private String districtName;

	/**
	 * Free-text street address that completes the province, city and district above.
	 */
	@SaturnColumn(description = "详细地址")
	@ApiModelProperty(value = "详细地址")
	private String address;

	/**
	 * Registration channel code: 0 self registration, 1 staff invitation, 2 user recommendation.
	 * It is boxed and may be null.
	 */
	@SaturnColumn(description = "客户注册方式(0:自主注册,1:员工邀请,2:用户推荐)")
	@ApiModelProperty(value = "客户注册方式(0:自主注册,1:员工邀请,2:用户推荐)")
	private Integer registerType;

	/**
	 * Audit state code that moves between 0 awaiting information, 1 awaiting audit, 2 approved and
	 * 3 rejected. This class does not enforce the transitions.
	 */
	@SaturnColumn(description = "审核状态(0:待完善信息,1:待审核,2:已通过,3:已拒绝)")
	@ApiModelProperty(value = "审核状态(0:待完善信息,1:待审核,2:已通过,3:已拒绝)")
	private Integer auditStatus;

	/**
	 * The invitation code, inviter account and inviter name form one group describing who invited
	 * the customer. They are stored independently of registerType.
	 */
	@SaturnColumn(description = "客户注册邀请码")
	@ApiModelProperty(value = "客户注册邀请码")
	private String invitationCode;

	@SaturnColumn(description = "客户注册邀请人账户")
	@ApiModelProperty(value = "客户注册邀请人账户")
	private String invitationAccount;

	@SaturnColumn(description = "客户注册邀请人名称")
	@ApiModelProperty(value = "客户注册邀请人名称")
	private String invitationName;

	/**
	 * Free-text reason the applicant gives for joining.
	 */
	@SaturnColumn(description = "加盟原因")
	@ApiModelProperty(value = "加盟原因")
	private String reasonsJoining;

	/**
	 * imgPath and imgName together describe one picture, so only a single image can be attached to
	 * an application.
	 */
	@SaturnColumn(description = "图片地址")
	@ApiModelProperty(value = "图片地址")
	private String imgPath;

	@SaturnColumn(description = "图片名称")
	@ApiModelProperty(value = "图片名称")
	private String imgName;

	/**
	 * Soft-delete marker: 0 means a normal record and 1 means deleted, so a deleted application
	 * keeps its data.
	 */
	@SaturnColumn(description = "删除标记(0:正常,1:已删除)")
	@ApiModelProperty(value = "删除标记(0:正常,1:已删除)")
	private Integer deleteFlag;

	/**
	 * Verification code that the registration request carries along with the application data.
	 */
	@SaturnColumn(description = "手机验证码")
	@ApiModelProperty(value = "手机验证码")
	private String mobileValidCode;

	public String getRegisterCode() {
		return registerCode;
	}

	public void setRegisterCode(String registerCode) {
		this.registerCode = registerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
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

	public Integer getRegisterType() {
		return registerType;
	}

	public void setRegisterType(Integer registerType) {
		this.registerType = registerType;
	}

	public Integer getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getInvitationAccount() {
		return invitationAccount;
	}

	public void setInvitationAccount(String invitationAccount) {
		this.invitationAccount = invitationAccount;
	}

	public String getInvitationName() {
		return invitationName;
	}

	public void setInvitationName(String invitationName) {
		this.invitationName = invitationName;
	}

	public String getReasonsJoining() {
		return reasonsJoining;
	}

	public void setReasonsJoining(String reasonsJoining) {
		this.reasonsJoining = reasonsJoining;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public Integer getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(Integer deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Plain accessor that returns whatever code the request supplied, including null.
	 */
	public String getMobileValidCode() {
		return mobileValidCode;
	}

	public void setMobileValidCode(String mobileValidCode) {
		this.mobileValidCode = mobileValidCode;
	}
}
