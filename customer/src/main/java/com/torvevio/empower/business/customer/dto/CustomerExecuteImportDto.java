/*
 * Carries one customer row during import execution. Plain strings cover the name, related user,
 * contact and warehouse, and nested DTOs cover category, level, sales area and delivery info. It
 * has only getters and setters, so every field starts as null and stays so until a setter fills
 * it. Because it implements Serializable, instances can be written with Java serialization as long
 * as every nested object that is set is serializable as well.
 */
package com.torvevio.empower.business.customer.dto;

import java.io.Serializable;

public class CustomerExecuteImportDto implements Serializable {

  /**
   * Fixed so that serialized forms stay readable after compatible edits to the class; changing the
   * number makes earlier serialized instances fail to read with InvalidClassException.
   */
  private static final long serialVersionUID = -6485895491817774195L;

  private String customerName;

  /**
   * The category, level, sales area and delivery info DTOs are held by reference, so a getter
   * hands back the very object stored here.
   */
  private CategoryExecuteImportDto customerCategory;

  private LevelExecuteImportDto customerLevel;

  private SalesAreaExecuteImportDto salesArea;

  private DeliveryInfoExecuteImportDto deliveryInfo;

  /**
   * The related user is kept as two separate strings, account and name; nothing here keeps them
   * consistent with each other.
   */
  private String relevanceUserAccount;

  private String relevanceUserName;

  private String contactPerson;

  private String phone;

  private String warehouseCode;

  private String warehouseName;

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public CategoryExecuteImportDto getCustomerCategory() {
    return customerCategory;
  }

  public void setCustomerCategory(CategoryExecuteImportDto customerCategory) {
    this.customerCategory = customerCategory;
  }

  public LevelExecuteImportDto getCustomerLevel() {
    return customerLevel;
  }

  public void setCustomerLevel(LevelExecuteImportDto customerLevel) {
    this.customerLevel = customerLevel;
  }

  public SalesAreaExecuteImportDto getSalesArea() {
    return salesArea;
  }

  public void setSalesArea(SalesAreaExecuteImportDto salesArea) {
    this.salesArea = salesArea;
  }

  public String getRelevanceUserAccount() {
    return relevanceUserAccount;
  }

  public void setRelevanceUserAccount(String relevanceUserAccount) {
    this.relevanceUserAccount = relevanceUserAccount;
  }

  public String getRelevanceUserName() {
    return relevanceUserName;
  }

  public void setRelevanceUserName(String relevanceUserName) {
    this.relevanceUserName = relevanceUserName;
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

  public String getWarehouseCode() {
    return warehouseCode;
  }

  public void setWarehouseCode(String warehouseCode) {
    this.warehouseCode = warehouseCode;
  }

  public String getWarehouseName() {
    return warehouseName;
  }

  public void setWarehouseName(String warehouseName) {
    this.warehouseName = warehouseName;
  }

  public DeliveryInfoExecuteImportDto getDeliveryInfo() {
    return deliveryInfo;
  }

  public void setDeliveryInfo(DeliveryInfoExecuteImportDto deliveryInfo) {
    this.deliveryInfo = deliveryInfo;
  }
}
