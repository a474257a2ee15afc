package com.torvevio.empower.business.customer.dto;

import java.io.Serializable;

/**
 * 客户导入时一行中的客户级别信息（CustomerExecuteImportDto的组成部分）
 */
public class LevelExecuteImportDto implements Serializable {

  private static final long serialVersionUID = 6728103947562810394L;
}
