/*
 * One exported row of customer categories. The order values put the category code in the first
 * column and the name in the second, under the given titles.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.imports.local.annotations.NebulaExcelColumn;
import com.torvevio.platform.imports.local.annotations.NebulaExcelExport;

import java.io.Serializable;

/**
 * 客户分类导出的一行：分类编号、分类名称
 */
@NebulaExcelExport(excelName = "客户分类")
public class CustomerCategoryExportVo implements Serializable {

	private static final long serialVersionUID = -7712093846651029384L;

	/**
	 * Column positions come from order, not from field position, so changing these values reorders
	 * the exported sheet.
	 */
	@NebulaExcelColumn(order = 0, title = "分类编号")
	private String code;

	@NebulaExcelColumn(order = 1, title = "分类名称")
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
