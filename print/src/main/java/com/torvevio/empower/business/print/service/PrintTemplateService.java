package com.torvevio.empower.business.print.service;

import com.torvevio.empower.business.print.entity.PrintTemplate;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Service contract for print templates. Create and update each have a Form variant with the same
 * signature.
 */
public interface PrintTemplateService {

	/**
	 * 新增打印模板表信息详情
	 * @param printTemplate
	 * @return PrintTemplate
	 */
	PrintTemplate create(PrintTemplate printTemplate);
	
	PrintTemplate createForm(PrintTemplate printTemplate);
	/**
	 * 修改打印模板表信息详情
	 * @param printTemplate
	 * @return PrintTemplate
	 */
	PrintTemplate update(PrintTemplate printTemplate);
	
	PrintTemplate updateForm(PrintTemplate printTemplate);
	/**
	 * 根据id查询打印模板表信息详情(包含整体信息)
	 * @param id
	 * @return PrintTemplate
	 */
	PrintTemplate findDetailsById(String id);
	/**
	 * 根据主键删除打印模板表信息
	 * @param id
	 */
	void deleteById(String id);

	  /**
     * 根据条件查询，不处理分页
     *
     * @param conditions 查询条件
     * @return 返回查询结果
     */
    List<PrintTemplate> findAllByConditions(Map<String, Object> conditions);
    
    /**
     * 根据条件查询，分页
     *
     * @param pageable 分页信息
     * @param conditions 条件信息
     * @return 返回查询结果
     */
    Page<PrintTemplate> findByConditions(Pageable pageable, Map<String, Object> conditions);
    
    /**
     * This is separate from findDetailsById, whose doc describes a lookup that returns the full
     * information.
     */
    PrintTemplate findById(String id);

}
