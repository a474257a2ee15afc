package com.torvevio.empower.business.print.service;

import com.torvevio.empower.business.print.entity.PrintTemplateFieldSource;

/**
 * Field-source rows belong to one print template and are removed per template.
 */
public interface PrintTemplateFieldSourceService {

	/**
	 * 新增打印表体字段相关信息详情
	 * @param printTemplateFieldSource
	 * @return PrintTemplateFieldSource
	 */
	PrintTemplateFieldSource create(PrintTemplateFieldSource printTemplateFieldSource);
	
	/**
	 * Does the actual work behind create, which only delegates here.
	 */
	PrintTemplateFieldSource createForm(PrintTemplateFieldSource printTemplateFieldSource);
	/**
	 * 修改打印表体字段相关信息详情
	 * @param printTemplateFieldSource
	 * @return PrintTemplateFieldSource
	 */
	PrintTemplateFieldSource update(PrintTemplateFieldSource printTemplateFieldSource);
	
	/**
	 * Does the actual work behind update, which only delegates here.
	 */
	PrintTemplateFieldSource updateForm(PrintTemplateFieldSource printTemplateFieldSource);
	/**
	 * 根据id查询打印表体字段相关信息详情
	 * @param id
	 * @return PrintTemplateFieldSource
	 */
	PrintTemplateFieldSource findById(String id);

	/**
	 * 根据对应打印模板id批量删除对应业务对象
	 *
	 * @param id
	 */
	void batchDeleteByPrintTemplateId(String id);
	
}
