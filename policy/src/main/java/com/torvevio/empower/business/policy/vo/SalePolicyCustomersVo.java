/*
 * Describes one customer attached to a sale policy: code and name, category, level and sales area
 * as nested objects, plus shipping warehouse code and contact details. Its accessors only store
 * and return fields, and the nested objects are held by reference, not copied.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.empower.business.customer.vo.CustomerCategoryVo;
import com.torvevio.empower.business.customer.vo.CustomerLevelVo;
import com.torvevio.empower.business.customer.vo.SalesAreaVo;
import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModelProperty;

public class SalePolicyCustomersVo extends UuidVo {

	private static final long serialVersionUID = -5550138589501528110L;

	@ApiModelProperty("客户编号")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	/**
	 * Category, level and sales area are whole objects rather than codes, so setting one shares
	 * that instance with the caller, and null leaves the attribute unset.
	 */
	@ApiModelProperty("客户分类")
	private CustomerCategoryVo customerCategory;

	@ApiModelProperty("客户级别")
	private CustomerLevelVo customerLevel;

	@ApiModelProperty("销售区域")
	private SalesAreaVo salesArea;

	/**
	 * The warehouse is kept only as a code string, unlike the nested classification objects above.
	 */
	@ApiModelProperty("发货仓库")
	private String warehouseCode;

	@ApiModelProperty("客户联系人")
	private String contactPerson;

	/**
	 * Held as a String so leading zeros and symbols survive; no format check is made.
	 */
	@ApiModelProperty("手机号")
	private String phone;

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

	public SalesAreaVo getSalesArea() {
		return salesArea;
	}

	public void setSalesArea(SalesAreaVo salesArea) {
		this.salesArea = salesArea;
	}

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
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
}
