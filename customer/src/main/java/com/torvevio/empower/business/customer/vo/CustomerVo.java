/*
 * Central customer record for a tenant. It combines plain attributes (code, name, contact, phone,
 * warehouse code, linked user account, remark, location strings) with references to its category,
 * level, sales area, buyable list, tags, delivery addresses and financial info. The relation
 * annotations set each link's cardinality: category, level, sales area and buyable list are
 * many-to-one, delivery infos one-to-many, tags many-to-many and financial info one-to-one. The
 * category, level and tag VOs hold customer sets pointing back here, so a fully filled graph is
 * cyclic. Every accessor only stores or returns its field, so no call order matters.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.empower.business.customer.entity.CustomerFinancialInfo;
import com.torvevio.platform.common.vo.TenantVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumnRelation;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

/**
 * 客户信息相关的VO对象定义
 */
@SaturnEntity(name = "CustomerVo", description = "客户信息VO")
@ApiModel(value = "CustomerVo", description = "客户信息")
public class CustomerVo extends TenantVo {
	/**
	 * Changing this value stops previously serialized CustomerVo instances from deserializing.
	 */
	private static final long serialVersionUID = 511010404621332536L;

	@SaturnColumn(description = "客户编号")
	@ApiModelProperty(value = "客户编号")
	private String customerCode;

	@SaturnColumn(description = "客户名称")
	@ApiModelProperty(value = "客户名称")
	private String customerName;

	@SaturnColumn(description = "客户分类")
	@ApiModelProperty(value = "客户分类")
	@SaturnColumnRelation(type = SaturnColumnRelation.RelationType.ManyToOne)
	private CustomerCategoryVo customerCategory;

	@SaturnColumn(description = "客户级别")
	@ApiModelProperty(value = "客户级别")
	@SaturnColumnRelation(type = SaturnColumnRelation.RelationType.ManyToOne)
	private CustomerLevelVo customerLevel;

	@SaturnColumn(description = "销售区域")
	@ApiModelProperty(value = "销售区域")
	@SaturnColumnRelation(type = SaturnColumnRelation.RelationType.ManyToOne)
	private SalesAreaVo salesArea;

	@SaturnColumn(description = "客户联系人")
	@ApiModelProperty(value = "客户联系人")
	private String contactPerson;

	@SaturnColumn(description = "发货仓库")
	@ApiModelProperty(value = "发货仓库")
	private String warehouseCode;

	@SaturnColumn(description = "关联员工")
	@ApiModelProperty(value = "关联员工")
	private String relevanceUserAccount;

	@SaturnColumn(description = "手机号")
	@ApiModelProperty(value = "手机号")
	private String phone;

	/**
	 * As a Boolean it has three states: true, false, and null when never set. CustomerExportVo
	 * holds the same state as a String, so export code must map all three to text.
	 */
	@SaturnColumn(description = "启用状态")
	@ApiModelProperty(value = "启用状态")
	private Boolean enabledState;

	@SaturnColumn(description = "备注")
	@ApiModelProperty(value = "备注")
	private String remark;

	@ApiModelProperty(value = "收货信息")
	@SaturnColumn(description = "收货信息")
	@SaturnColumnRelation(type = SaturnColumnRelation.RelationType.OneToMany)
	private Set<CustomerDeliveryInfoVo> deliveryInfos;

	/**
	 * Many-to-one, so several customers may share one CustomerBuyableVo. That class keeps no link
	 * back to its customers, so finding the customers of a buyable list cannot start from that
	 * object.
	 */
	@ApiModelProperty(value = "可购清单")
	@SaturnColumn(description = "可购清单")
	@SaturnColumnRelation(type = SaturnColumnRelation.RelationType.ManyToOne)
	private CustomerBuyableVo customerBuyable;

	/**
	 * Longitude, latitude and address are kept as Strings with only Swagger annotations and no
	 * SaturnColumn; nothing here parses or range-checks the coordinates.
	 */
	@ApiModelProperty(value = "客户位置经度")
	private String longitude;

	@ApiModelProperty(value = "客户地址纬度")
	private String latitude;

	@ApiModelProperty(value = "客户地址")
	private String detailAddress;

    @ApiModelProperty(value = "客户标签")
    @SaturnColumn( description = "客户标签")
    @SaturnColumnRelation(type = SaturnColumnRelation.RelationType.ManyToMany)
    private Set<CustomerTagVo> tags;

	/**
	 * Typed with the entity class CustomerFinancialInfo rather than a VO, so this VO exposes that
	 * entity object directly through its getter and setter.
	 */
	@SaturnColumn(description = "客户财务信息")
	@SaturnColumnRelation(type = SaturnColumnRelation.RelationType.OneToOne)
	@ApiModelProperty(value = "客户财务信息")
	private CustomerFinancialInfo customerFinancialInfo;

	/**
	 * This field and selfOrderingAllowed, refereesPerson and sendInitMessage below carry only
	 * Swagger annotations, with no SaturnColumn; the routes are held as one String, not as a set
	 * of route objects.
	 */
	@ApiModelProperty(value = "关联的配送路线")
	private String deliveryRoutes;

	@ApiModelProperty(value = "是否允许自助订货")
	private Boolean selfOrderingAllowed;

	/**
	 * The stated prepay default is not applied here: the field starts null and the setter takes
	 * any Integer, so a customer built without setTimeOfPayment holds null, not 1.
	 */
	@SaturnColumn( description = "客户付款时机 1 先付 2 后付 默认为先付")
	@ApiModelProperty(value = "客户付款时机 1 先付 2 后付 默认为先付")
	private Integer timeOfPayment;

	@ApiModelProperty(value = "推荐人信息")
	private String refereesPerson;

	/**
	 * As a Boolean wrapper it can be null as well as true or false, so any use of it must decide
	 * how to treat null.
	 */
	@ApiModelProperty(value = "是否发送短信告知初始账号与密码")
	private Boolean sendInitMessage;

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

	public Boolean getSendInitMessage() {
		return sendInitMessage;
	}

	public void setSendInitMessage(Boolean sendInitMessage) {
		this.sendInitMessage = sendInitMessage;
	}

	public String getDeliveryRoutes() {
		return deliveryRoutes;
	}

	public void setDeliveryRoutes(String deliveryRoutes) {
		this.deliveryRoutes = deliveryRoutes;
	}

	public Boolean getSelfOrderingAllowed() {
		return selfOrderingAllowed;
	}

	public void setSelfOrderingAllowed(Boolean selfOrderingAllowed) {
		this.selfOrderingAllowed = selfOrderingAllowed;
	}

	public CustomerFinancialInfo getCustomerFinancialInfo() {
		return customerFinancialInfo;
	}

	public void setCustomerFinancialInfo(CustomerFinancialInfo customerFinancialInfo) {
		this.customerFinancialInfo = customerFinancialInfo;
	}

    /**
     * Returns the live tag set. Adding a tag here does not add this customer to that tag's
     * customers set, so the two sides of the many-to-many stay in step only if callers update
     * both.
     */
    public Set<CustomerTagVo> getTags() {
        return tags;
    }

    public void setTags(Set<CustomerTagVo> tags) {
        this.tags = tags;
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

	public CustomerCategoryVo getCustomerCategory() {
		return customerCategory;
	}

	public void setCustomerCategory(CustomerCategoryVo customerCategory) {
		this.customerCategory = customerCategory;
	}

	public CustomerLevelVo getCustomerLevel() {
		return customerLevel;
	}

	public void setCustomerLevel(CustomerLevelVo customerLevel) {
		this.customerLevel = customerLevel;
	}

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Boolean getEnabledState() {
		return enabledState;
	}

	public void setEnabledState(Boolean enabledState) {
		this.enabledState = enabledState;
	}

	public SalesAreaVo getSalesArea() {
		return salesArea;
	}

	public void setSalesArea(SalesAreaVo salesArea) {
		this.salesArea = salesArea;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the stored set itself, null until setDeliveryInfos is called, so callers that
	 * iterate must handle null.
	 */
	public Set<CustomerDeliveryInfoVo> getDeliveryInfos() {
		return deliveryInfos;
	}

	public void setDeliveryInfos(Set<CustomerDeliveryInfoVo> deliveryInfos) {
		this.deliveryInfos = deliveryInfos;
	}

	public CustomerBuyableVo getCustomerBuyable() {
		return customerBuyable;
	}

	public void setCustomerBuyable(CustomerBuyableVo customerBuyable) {
		this.customerBuyable = customerBuyable;
	}

	public String getRelevanceUserAccount() {
		return relevanceUserAccount;
	}

	public void setRelevanceUserAccount(String relevanceUserAccount) {
		this.relevanceUserAccount = relevanceUserAccount;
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
