package com.torvevio.empower.business.customer.dto;

import com.torvevio.empower.business.customer.vo.CustomerExportVo;
import com.torvevio.platform.imports.local.annotations.NebulaExcelColumn;
import com.torvevio.platform.imports.local.annotations.NebulaExcelImport;

/**
 * 客户导入模板中的一行：客户导出的各列（客户编码由系统生成，状态不导入），其后为发货仓库（编码或名称）和默认收货地址
 */
@NebulaExcelImport(sheetIndex = 0)
public class CustomerImportSheetDto extends CustomerExportVo {

  private static final long serialVersionUID = 5081946237310862417L;

  @NebulaExcelColumn(order = 9, title = "发货仓库")
  private String warehouse;

  @NebulaExcelColumn(order = 10, title = "发货方式（1:装车,2:自提,3:物流）")
  private String deliveryMethod;

  @NebulaExcelColumn(order = 11, title = "省编码")
  private String province;

  @NebulaExcelColumn(order = 12, title = "省")
  private String provinceName;

  @NebulaExcelColumn(order = 13, title = "市编码")
  private String city;

  @NebulaExcelColumn(order = 14, title = "市")
  private String cityName;

  @NebulaExcelColumn(order = 15, title = "区编码")
  private String district;

  @NebulaExcelColumn(order = 16, title = "区")
  private String districtName;

  @NebulaExcelColumn(order = 17, title = "详细地址")
  private String address;

  public String getWarehouse() {
    return warehouse;
  }

  public void setWarehouse(String warehouse) {
    this.warehouse = warehouse;
  }

  public String getDeliveryMethod() {
    return deliveryMethod;
  }

  public void setDeliveryMethod(String deliveryMethod) {
    this.deliveryMethod = deliveryMethod;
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
}
