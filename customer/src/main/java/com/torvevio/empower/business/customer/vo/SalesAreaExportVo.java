/*
 * One exported row of sales areas, with the area code in the first column and the area name in the
 * second, as set by the order values.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.imports.local.annotations.NebulaExcelColumn;
import com.torvevio.platform.imports.local.annotations.NebulaExcelExport;

import java.io.Serializable;

/**
 * 销售区域导出的一行：区域编号、区域名称
 */
@NebulaExcelExport(excelName = "销售区域")
public class SalesAreaExportVo implements Serializable {

	private static final long serialVersionUID = 2093847561029384756L;

	/**
	 * Column placement comes from order rather than field position, so editing these values
	 * reorders the exported sheet.
	 */
	@NebulaExcelColumn(order = 0, title = "区域编号")
	private String salesAreaCode;

	@NebulaExcelColumn(order = 1, title = "区域名称")
	private String salesAreaName;

	public String getSalesAreaCode() {
		return salesAreaCode;
	}

	public void setSalesAreaCode(String salesAreaCode) {
		this.salesAreaCode = salesAreaCode;
	}

	public String getSalesAreaName() {
		return salesAreaName;
	}

	public void setSalesAreaName(String salesAreaName) {
		this.salesAreaName = salesAreaName;
	}
}
