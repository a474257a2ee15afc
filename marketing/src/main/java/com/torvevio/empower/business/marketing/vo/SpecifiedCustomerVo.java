/*
 * Describes one customer targeted by a marketing SMS: contact details, descriptive level, area and
 * category names, and a sendCustomerType code telling how the customer was chosen.
 * SmsCustomerImportValidationProcess fills only name, phone and the type for each imported
 * spreadsheet row and leaves the rest null. The class itself is plain getters and setters over
 * TenantVo.
 */
package com.torvevio.empower.business.marketing.vo;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @description 营销短信指定客户VO
 */
@ApiModel(value = "SpecifiedCustomerVo", description = "营销短信指定客户VO")
public class SpecifiedCustomerVo extends TenantVo {

  /**
   * Fixed serialization version; changing it breaks deserialization of instances serialized
   * earlier.
   */
  private static final long serialVersionUID = 8717876932240440119L;

  /**
   * The importer sets this from SendCustomerType.IMPORT_CUSTOMER, so imported rows carry that
   * enum's type value.
   */
  @ApiModelProperty(value = "发送客户类型 1客户范围 2指定客户 3导入客户")
  private Integer sendCustomerType;

  @ApiModelProperty(value = "客户编码")
  private String customerCode;

  @ApiModelProperty(value = "客户名称")
  private String customerName;

  /**
   * Level, area and category are held as display names rather than codes or ids.
   */
  @ApiModelProperty(value = "客户级别")
  private String customerLevelName;

  @ApiModelProperty(value = "区域")
  private String salesAreaName;

  @ApiModelProperty(value = "分类")
  private String customerCategoryName;

  /**
   * Separate from customerName; the importer never sets it, so it is null for imported rows.
   */
  @ApiModelProperty(value = "联系人")
  private String contactPerson;

  /**
   * For imported rows this holds the phone column value, copied verbatim by toExecuteDto.
   */
  @ApiModelProperty(value = "联系电话")
  private String phone;

  @ApiModelProperty(value = "地址")
  private String address;

  public Integer getSendCustomerType() {
    return sendCustomerType;
  }

  public void setSendCustomerType(Integer sendCustomerType) {
    this.sendCustomerType = sendCustomerType;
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

  public String getCustomerLevelName() {
    return customerLevelName;
  }

  public void setCustomerLevelName(String customerLevelName) {
    this.customerLevelName = customerLevelName;
  }

  public String getSalesAreaName() {
    return salesAreaName;
  }

  public void setSalesAreaName(String salesAreaName) {
    this.salesAreaName = salesAreaName;
  }

  public String getCustomerCategoryName() {
    return customerCategoryName;
  }

  public void setCustomerCategoryName(String customerCategoryName) {
    this.customerCategoryName = customerCategoryName;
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

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }
}
