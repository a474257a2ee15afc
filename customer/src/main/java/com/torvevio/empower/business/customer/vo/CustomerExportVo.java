/*
 * Flat, string-only row for the customer spreadsheet export, where each field carries an order
 * index from 0 to 8 and a column title. Unlike CustomerVo, category, level and sales area are
 * plain text here, and the enabled state is a String rather than a Boolean. Whatever fills this
 * row must therefore turn those objects and that flag into text first. No field links to another
 * entity.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.imports.local.annotations.NebulaExcelColumn;
import com.torvevio.platform.imports.local.annotations.NebulaExcelExport;

import java.io.Serializable;

@NebulaExcelExport(excelName = "客户信息")
public class CustomerExportVo implements Serializable{

  /**
   * Serializable is declared directly on this class; changing this number makes instances
   * serialized with the old value fail to deserialize.
   */
  private static final long serialVersionUID = -3105636976256404020L;

  /**
   * Order values run 0 through 8 in declaration order; a column added in the middle needs the
   * order of every later field raised by one to keep that sequence.
   */
  @NebulaExcelColumn(order = 0, title = "客户编码")
  private String customerCode;

  @NebulaExcelColumn(order = 1, title = "客户名称")
  private String customerName;

  @NebulaExcelColumn(order = 2, title = "客户分类")
  private String category;

  @NebulaExcelColumn(order = 3, title = "客户级别")
  private String level;

  @NebulaExcelColumn(order = 4, title = "销售区域")
  private String salesArea;

  @NebulaExcelColumn(order = 5, title = "客户联系人")
  private String contactPerson;

  @NebulaExcelColumn(order = 6, title = "手机号")
  private String phone;

  @NebulaExcelColumn(order = 7, title = "状态")
  private String enabledState;

  @NebulaExcelColumn(order = 8, title = "备注")
  private String remark;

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

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getLevel() {
    return level;
  }

  public void setLevel(String level) {
    this.level = level;
  }

  public String getSalesArea() {
    return salesArea;
  }

  public void setSalesArea(String salesArea) {
    this.salesArea = salesArea;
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

  public String getEnabledState() {
    return enabledState;
  }

  public void setEnabledState(String enabledState) {
    this.enabledState = enabledState;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }
}
