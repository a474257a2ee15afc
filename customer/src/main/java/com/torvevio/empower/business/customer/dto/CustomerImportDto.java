package com.torvevio.empower.business.customer.dto;

import com.torvevio.platform.imports.local.annotations.NebulaExcelColumn;
import com.torvevio.platform.imports.local.annotations.NebulaExcelImport;

import java.io.Serializable;

/**
 * 客户导入模板中的一行：客户名称、手机号码
 */
@NebulaExcelImport(sheetIndex = 0)
public class CustomerImportDto implements Serializable {

  private static final long serialVersionUID = 1736402918374650192L;

  @NebulaExcelColumn(order = 0, title = "客户名称")
  private String customerName;

  @NebulaExcelColumn(order = 1, title = "手机号码")
  private String phone;

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }
}
