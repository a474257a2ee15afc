package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 销售客户注册信息（客户开户申请）
 */
@Entity
@ApiModel(value = "CustomerRegister", description = "销售客户注册信息")
@Table(name = "`customer_register`", indexes = {
		@Index(columnList = "tenant_code ,register_code", unique = true),
		@Index(columnList = "tenant_code ,phone"),
		@Index(columnList = "tenant_code ,invitation_code")})
@org.hibernate.annotations.Table(appliesTo = "`customer_register`", comment = "销售客户注册信息")
public class CustomerRegister extends TenantOpEntity {

	private static final long serialVersionUID = 4173520691340855213L;

	@SaturnColumn(description = "开户申请编号")
	@ApiModelProperty("开户申请编号")
	@Column(name = "register_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 开户申请编号 '")
	private String registerCode;

	@SaturnColumn(description = "客户名称")
	@ApiModelProperty("客户名称")
	@Column(name = "customer_name", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 客户名称 '")
	private String customerName;

	@SaturnColumn(description = "客户联系人")
	@ApiModelProperty("客户联系人")
	@Column(name = "contact_person", length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 客户联系人 '")
	private String contactPerson;

	@SaturnColumn(description = "客户手机号")
	@ApiModelProperty("客户手机号")
	@Column(name = "phone", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT ' 客户手机号 '")
	private String phone;

	@SaturnColumn(description = "省")
	@ApiModelProperty("省")
	@Column(name = "province", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 省 '")
	private String province;

	@SaturnColumn(description = "省名称")
	@ApiModelProperty("省名称")
	@Column(name = "province_name", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 省名称 '")
	private String provinceName;

	@SaturnColumn(description = "市编码")
	@ApiModelProperty("市编码")
	@Column(name = "city", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 市编码 '")
	private String city;

	@SaturnColumn(description = "市名称")
	@ApiModelProperty("市名称")
	@Column(name = "city_name", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 市名称 '")
	private String cityName;

	@SaturnColumn(description = "区编码")
	@ApiModelProperty("区编码")
	@Column(name = "district", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 区编码 '")
	private String district;

	@SaturnColumn(description = "区名称")
	@ApiModelProperty("区名称")
	@Column(name = "district_name", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 区名称 '")
	private String districtName;

	@SaturnColumn(description = "详细地址")
	@ApiModelProperty("详细地址")
	@Column(name = "address", length = 1024, columnDefinition = "VARCHAR(1024) COMMENT ' 详细地址 '")
	private String address;

	@SaturnColumn(description = "客户注册方式(0:自主注册,1:员工邀请,2:用户推荐)")
	@ApiModelProperty("客户注册方式(0:自主注册,1:员工邀请,2:用户推荐)")
	@Column(name = "register_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 客户注册方式(0:自主注册,1:员工邀请,2:用户推荐) '")
	private Integer registerType;

	@SaturnColumn(description = "审核状态(0:待完善信息,1:待审核,2:已通过,3:已拒绝)")
	@ApiModelProperty("审核状态(0:待完善信息,1:待审核,2:已通过,3:已拒绝)")
	@Column(name = "audit_status", nullable = false, columnDefinition = "INT(11) COMMENT ' 审核状态(0:待完善信息,1:待审核,2:已通过,3:已拒绝) '")
	private Integer auditStatus;

	@SaturnColumn(description = "客户注册邀请码")
	@ApiModelProperty("客户注册邀请码")
	@Column(name = "invitation_code", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户注册邀请码 '")
	private String invitationCode;

	@SaturnColumn(description = "客户注册邀请人账户")
	@ApiModelProperty("客户注册邀请人账户")
	@Column(name = "invitation_account", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户注册邀请人账户 '")
	private String invitationAccount;

	@SaturnColumn(description = "客户注册邀请人名称")
	@ApiModelProperty("客户注册邀请人名称")
	@Column(name = "invitation_name", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户注册邀请人名称 '")
	private String invitationName;

	@SaturnColumn(description = "加盟原因")
	@ApiModelProperty("加盟原因")
	@Column(name = "reasons_joining", length = 1024, columnDefinition = "VARCHAR(1024) COMMENT ' 加盟原因 '")
	private String reasonsJoining;

	@SaturnColumn(description = "图片地址")
	@ApiModelProperty("图片地址")
	@Column(name = "img_path", length = 1024, columnDefinition = "VARCHAR(1024) COMMENT ' 图片地址 '")
	private String imgPath;

	@SaturnColumn(description = "图片名称")
	@ApiModelProperty("图片名称")
	@Column(name = "img_name", length = 1024, columnDefinition = "VARCHAR(1024) COMMENT ' 图片名称 '")
	private String imgName;

	@SaturnColumn(description = "删除标记(0:正常,1:已删除)")
	@ApiModelProperty("删除标记(0:正常,1:已删除)")
	@Column(name = "delete_flag", nullable = false, columnDefinition = "INT(11) default 0 COMMENT ' 删除标记(0:正常,1:已删除) '")
	private Integer deleteFlag;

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
}
