package com.torvevio.empower.business.customer.dto;

import java.io.Serializable;

/**
 * 客户导入时一行中的销售区域信息（CustomerExecuteImportDto的组成部分）
 */
public class SalesAreaExecuteImportDto implements Serializable {

  private static final long serialVersionUID = -1029384756102938475L;
}
