package com.torvevio.empower.business.customer.dto;

import java.io.Serializable;

/**
 * 客户导入时一行中的客户分类信息（CustomerExecuteImportDto的组成部分）
 */
public class CategoryExecuteImportDto implements Serializable {

  private static final long serialVersionUID = -3390174652093301827L;
}
