/*
 * One row of the marketing SMS customer import sheet, read from the workbook's first sheet
 * (sheetIndex 0). It reuses CustomerImportDto's columns for customer name and mobile.
 */
package com.torvevio.empower.business.marketing.dto;

import com.torvevio.empower.business.customer.dto.CustomerImportDto;
import com.torvevio.platform.imports.local.annotations.NebulaExcelImport;

/**
 * 营销短信导入客户模板（工作表“发送营销短信的客户数据”）中的一行：客户名称、手机号码
 */
@NebulaExcelImport(sheetIndex = 0)
public class SmsCustomerImportDto extends CustomerImportDto {

  private static final long serialVersionUID = -3618450930147762055L;
}
