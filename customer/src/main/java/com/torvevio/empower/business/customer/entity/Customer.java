/*
 * JPA entity holding one tenant-scoped customer record in the customer table, with contact,
 * address, payment and login data plus links to category, level, sales area, tags, delivery
 * addresses, WeChat data and financial data. The three unique indexes pair tenant_code with name,
 * code and phone, so each of these must be distinct within one tenant but may repeat across
 * tenants. Customer owns the category, level, sales area and tag links, while delivery infos,
 * WeChat data and financial info are mapped from their own side through a customer field. All
 * methods are plain accessors with no checks.
 */
package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * @类描述： 客户信息
 */
@Entity
@ApiModel(value = "Customer", description = "客户信息")
@Table(name = "`customer`", indexes = { @Index(columnList = "tenant_code ,customer_name", unique = true),
		@Index(columnList = "tenant_code ,customer_code", unique = true),
		@Index(columnList = "tenant_code ,phone", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "`customer`", comment = "客户信息")
public class Customer extends TenantOpEntity {
	// Fixed value so Java serialization of this entity does not depend on a hash computed from the
	// class shape.
	private static final long serialVersionUID = 3979003233044365231L;

	// Required, and unique per tenant through the tenant_code and customer_code index.
	@Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户编号 '")
	@SaturnColumn(description = "客户编号")
	@ApiModelProperty("客户编号")
	private String customerCode;

	// Required, and unique per tenant through the tenant_code and customer_name index.
	@Column(name = "customer_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 客户名称 '")
	@SaturnColumn(description = "客户名称")
	@ApiModelProperty("客户名称")
	private String customerName;

	// Kept as a plain code string rather than a JPA relation, so nothing here checks that the
	// warehouse exists.
	@Column(name = "warehouse_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 发货仓库 '")
	@SaturnColumn(description = "发货仓库")
	@ApiModelProperty("发货仓库")
	private String warehouseCode;

	// Optional account string, stored by value with no relation to a user entity.
	@Column(name = "relevance_user_account", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 关联员工 '")
	@SaturnColumn(description = "关联员工")
	@ApiModelProperty("关联员工")
	private String relevanceUserAccount;

	// Required, and unique per tenant through the tenant_code and phone index, so two customers of
	// one tenant cannot share a number.
	@Column(name = "phone", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 手机号 '")
	@SaturnColumn(description = "手机号")
	@ApiModelProperty("手机号")
	private String phone;

	// Separate optional column, capped at 32 characters, not tied to phone or its index.
	@ApiModelProperty("账户安全手机号")
	@SaturnColumn(description = "账户安全手机号")
	@Column(name = "security_mobile", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT ' 账户安全手机号 '")
	private String securityMobile;

	@Column(name = "contact_person", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 客户联系人 '")
	@SaturnColumn(description = "客户联系人")
	@ApiModelProperty("客户联系人")
	private String contactPerson;

	// Stored as tinyint(1); CustomerCategory orders its customers by this property descending,
	// which puts true (1) before false (0).
	@Column(name = "enabled_state", nullable = false, length = 1, columnDefinition = "tinyint(1) COMMENT ' 启用状态 '")
	@SaturnColumn(description = "启用状态")
	@ApiModelProperty("启用状态")
	private Boolean enabledState;

	@Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
	@SaturnColumn(description = "备注")
	@ApiModelProperty("备注")
	private String remark;

	// The bit(1) default 0 applies only to SQL inserts that leave the column out; the Java field
	// itself starts as null.
	@Column(name = "default_use", nullable = false, length = 1, columnDefinition = "bit(1) default 0 COMMENT ' 是否默认使用 '")
	@SaturnColumn(description = "是否默认使用")
	@ApiModelProperty("是否默认使用")
	private Boolean defaultUse;

	// Customer is the owning side of this link, so setting this field is what changes the stored
	// category; CustomerCategory.customers only mirrors it. Being lazy, the category is fetched on
	// first access and needs an open persistence context then.
	@JoinColumn(name = "customer_category", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 客户分类 '")
	@SaturnColumn(description = "客户分类")
	@ApiModelProperty("客户分类")
	@ManyToOne(fetch = FetchType.LAZY)
	private CustomerCategory customerCategory;

	// Owning, lazily fetched link to the level; same loading rule as customerCategory.
	@JoinColumn(name = "customer_level", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 客户级别 '")
	@SaturnColumn(description = "客户级别")
	@ApiModelProperty("客户级别")
	@ManyToOne(fetch = FetchType.LAZY)
	private CustomerLevel customerLevel;

	// Owning, lazily fetched link to the sales area through sales_area_id.
	@SaturnColumn(description = "销售区域")
	@ApiModelProperty("销售区域")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sales_area_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 销售区域 '")
	private SalesArea salesArea;

	// Inverse side keyed on CustomerDeliveryInfo.customer, so adding to this set alone stores
	// nothing; the delivery info's own customer field must be set. When loaded, entries whose
	// defaultUse is true come first, then newest by createTime.
	@ApiModelProperty("收货信息")
	@OrderBy("defaultUse desc, createTime desc")
	@SaturnColumn(description = "收货信息")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "customer")
	private Set<CustomerDeliveryInfo> deliveryInfos;

	// Inverse one-to-one keyed on CustomerWechat.customer; the link is stored on that side.
	@SaturnColumn(description = "客户微信相关信息")
	@ApiModelProperty("客户微信相关信息")
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "customer")
	private CustomerWechat customerWechat;

	// Required and stored as text; this class does no parsing or range check on the value.
	@SaturnColumn(description = "客户地址经度")
	@ApiModelProperty("客户位置经度")
	@Column(name = "longitude", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT '客户地址经度 '")
	private String longitude;

	// Required text like longitude, with no parsing or range check here.
	@SaturnColumn(description = "客户地址纬度")
	@ApiModelProperty("客户地址纬度")
	@Column(name = "latitude", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT '客户地址纬度 '")
	private String latitude;

	@SaturnColumn(description = "客户详细地址")
	@ApiModelProperty("客户地址")
	@Column(name = "detail_address", length = 255, columnDefinition = "VARCHAR(255) COMMENT '客户详细地址 '")
	private String detailAddress;

	// No Java initializer, so a new instance holds null until set; the SQL default of 1 applies
	// only when an insert leaves the column out.
	@SaturnColumn(description = "客户付款时机 1 先付 2 后付 默认为先付")
	@ApiModelProperty("客户付款时机 1 先付 2 后付 默认为先付")
	@Column(name = "time_of_payment", nullable = false, columnDefinition = "INT default 1 COMMENT '客户付款时机 1 先付 2 后付 默认为先付'")
	private Integer timeOfPayment;

	// @JsonIgnore keeps this value out of Jackson output and makes Jackson skip it on input, so it
	// can be changed only through setCustomerPassword.
	@JsonIgnore
	@SaturnColumn(description = "客户密码,初始密码为客户手机号码")
	@ApiModelProperty("客户密码，初始密码为客户手机号码")
	@Column(name = "customer_password", length = 255, columnDefinition = "VARCHAR(255) COMMENT '客户密码，初始密码为客户手机号码'")
	private String customerPassword;

	// Owning side of the many-to-many: each element becomes a row in customer_customer_tag holding
	// customer_id and tags_id, so edits to this set drive that join table.
	@SaturnColumn(description = "客户标签")
	@ApiModelProperty("客户标签")
	@ManyToMany(fetch = FetchType.LAZY, targetEntity = CustomerTag.class)
	@JoinTable(name = "customer_customer_tag", joinColumns = @JoinColumn(name = "customer_id"), inverseJoinColumns = @JoinColumn(name = "tags_id"))
	private Set<CustomerTag> tags;

	// Java name differs from the column name deliver_routes; one string of up to 255 characters.
	@Column(name = "deliver_routes", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT '关联配送路线 '")
	@SaturnColumn(description = "关联配送路线")
	@ApiModelProperty("关联的配送路线")
	private String deliveryRoutes;

	// Starts as true so a new customer inserts true even if the setter is never called, the same
	// value as the column default b'1'.
	@ApiModelProperty("是否允许自助订货")
	@SaturnColumn(description = "是否允许自助订货")
	@Column(name = "self_ordering_allowed",  nullable = false, columnDefinition = "bit(1) NULL DEFAULT b'1' COMMENT ' 是否对允许自助订货：false否，true是 '")
	private Boolean selfOrderingAllowed = true;

	// Inverse one-to-one keyed on CustomerFinancialInfo.customer; no fetch type is given, so the
	// JPA default for one-to-one, eager, applies.
	@OneToOne(mappedBy = "customer")
	@SaturnColumn(description = "客户财务信息" )
	@ApiModelProperty("客户财务信息")
	private CustomerFinancialInfo customerFinancialInfo;

	// Optional; nothing in this class sets it.
	@ApiModelProperty(name = "lastLoginDate", value = "上次登录时间")
	@Column(name = "last_login_date", nullable = true, columnDefinition = "datetime COMMENT '上次登录时间'")
	@SaturnColumn(description = "上次登录时间")
	private Date lastLoginDate;

	// Optional free text capped at 64 characters by the column.
	@ApiModelProperty(name = "lastOrderInfo", value = "上次下单信息")
	@Column(name = "last_order_info", nullable = true, columnDefinition = "VARCHAR(64) COMMENT '上次下单信息'")
	@SaturnColumn(description = "上次下单信息")
	private String lastOrderInfo;

	// Optional free text capped at 64 characters, set only through its setter.
	@ApiModelProperty(name = "lastVisitInfo", value = "上次拜访信息")
	@Column(name = "last_visit_info", nullable = true, columnDefinition = "VARCHAR(64) COMMENT '上次拜访信息'")
	@SaturnColumn(description = "上次拜访信息")
	private String lastVisitInfo;

	// Optional text; kept as a string, with no link to any customer or user entity.
	@Column(name = "referees_person", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT '推荐人信息 '")
	@SaturnColumn(description = "推荐人信息")
	@ApiModelProperty("推荐人信息")
	private String refereesPerson;

	// Each accessor below reads or writes its field directly, with no validation, defaulting or
	// copying.
	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getRefereesPerson() {
		return refereesPerson;
	}

	public void setRefereesPerson(String refereesPerson) {
		this.refereesPerson = refereesPerson;
	}

	public Integer getTimeOfPayment() {
		return timeOfPayment;
	}

	public void setTimeOfPayment(Integer timeOfPayment) {
		this.timeOfPayment = timeOfPayment;
	}

	public Date getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(Date lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public String getLastOrderInfo() {
		return lastOrderInfo;
	}

	public void setLastOrderInfo(String lastOrderInfo) {
		this.lastOrderInfo = lastOrderInfo;
	}

	public String getLastVisitInfo() {
		return lastVisitInfo;
	}

	public void setLastVisitInfo(String lastVisitInfo) {
		this.lastVisitInfo = lastVisitInfo;
	}

	public Boolean getSelfOrderingAllowed() {
		return selfOrderingAllowed;
	}

	public void setSelfOrderingAllowed(Boolean selfOrderingAllowed) {
		this.selfOrderingAllowed = selfOrderingAllowed;
	}

	public String getDeliveryRoutes() {
		return deliveryRoutes;
	}

	public void setDeliveryRoutes(String deliveryRoutes) {
		this.deliveryRoutes = deliveryRoutes;
	}

	public CustomerFinancialInfo getCustomerFinancialInfo() {
		return customerFinancialInfo;
	}

	public void setCustomerFinancialInfo(CustomerFinancialInfo customerFinancialInfo) {
		this.customerFinancialInfo = customerFinancialInfo;
	}

	// Returns the stored set itself, so changing it on a managed entity changes join table rows at
	// flush.
	public Set<CustomerTag> getTags() {
		return tags;
	}

	public void setTags(Set<CustomerTag> tags) {
		this.tags = tags;
	}

	// Still readable in Java even though JSON skips the field.
	public String getCustomerPassword() {
		return customerPassword;
	}

	public void setCustomerPassword(String customerPassword) {
		this.customerPassword = customerPassword;
	}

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

	public CustomerCategory getCustomerCategory() {
		return customerCategory;
	}

	public void setCustomerCategory(CustomerCategory customerCategory) {
		this.customerCategory = customerCategory;
	}

	public CustomerLevel getCustomerLevel() {
		return customerLevel;
	}

	public void setCustomerLevel(CustomerLevel customerLevel) {
		this.customerLevel = customerLevel;
	}

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	public String getRelevanceUserAccount() {
		return relevanceUserAccount;
	}

	public void setRelevanceUserAccount(String relevanceUserAccount) {
		this.relevanceUserAccount = relevanceUserAccount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSecurityMobile() {
		return securityMobile;
	}

	public void setSecurityMobile(String securityMobile) {
		this.securityMobile = securityMobile;
	}

	public Boolean getEnabledState() {
		return enabledState;
	}

	public void setEnabledState(Boolean enabledState) {
		this.enabledState = enabledState;
	}

	public Boolean getDefaultUse() {
		return defaultUse;
	}

	public void setDefaultUse(Boolean defaultUse) {
		this.defaultUse = defaultUse;
	}

	public SalesArea getSalesArea() {
		return salesArea;
	}

	public void setSalesArea(SalesArea salesArea) {
		this.salesArea = salesArea;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	// Returns the inverse set itself; changes to it are not written back to the database.
	public Set<CustomerDeliveryInfo> getDeliveryInfos() {
		return deliveryInfos;
	}

	public void setDeliveryInfos(Set<CustomerDeliveryInfo> deliveryInfos) {
		this.deliveryInfos = deliveryInfos;
	}

	public CustomerWechat getCustomerWechat() {
		return customerWechat;
	}

	public void setCustomerWechat(CustomerWechat customerWechat) {
		this.customerWechat = customerWechat;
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

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

}
