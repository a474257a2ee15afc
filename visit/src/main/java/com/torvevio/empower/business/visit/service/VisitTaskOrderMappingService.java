package com.torvevio.empower.business.visit.service;

import com.torvevio.empower.business.visit.entity.VisitTaskOrderMapping;

import java.util.List;

/**
 * 拜访任务　单据对应关系表(VisitTaskOrderMapping)实体业务逻辑接口
 *
 */
public interface VisitTaskOrderMappingService {

	/**
	 * 新增对象
	 * 
	 * @param visitTaskOrderMapping
	 * @return
	 */
	VisitTaskOrderMapping create(VisitTaskOrderMapping visitTaskOrderMapping);

	/**
	 * 表单新增方法
	 * 
	 * @param visitTaskOrderMapping
	 * @return
	 */
	VisitTaskOrderMapping createForm(VisitTaskOrderMapping visitTaskOrderMapping);

	/**
	 * 更新对象
	 * 
	 * @param visitTaskOrderMapping
	 * @return
	 */
	VisitTaskOrderMapping update(VisitTaskOrderMapping visitTaskOrderMapping);

	/**
	 * 表单更新方法
	 * 
	 * @param visitTaskOrderMapping
	 * @return
	 */
	VisitTaskOrderMapping updateForm(VisitTaskOrderMapping visitTaskOrderMapping);

	/**
	 * 根据标识找到对应对象（包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitTaskOrderMapping findDetailsById(String id);

	/**
	 * 根据标识找到对应对象（不包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitTaskOrderMapping findById(String id);

	/**
	 * 根据标识删除对应对象
	 * 
	 * @param id
	 */
	void deleteById(String id);

	/**
	 * All document mappings recorded against one visit task code.
	 */
	List<VisitTaskOrderMapping> findByVisitTaskCode(String visitTaskCode);

	/**
	 * Deletes only the mapping that matches both the task code and the related document code.
	 */
	void deleteByVisitTaskCodeAndRelevanceCode(String visitTaskCode, String relevanceCode);

	/**
	 * Mappings for several task codes in one lookup.
	 */
	List<VisitTaskOrderMapping> findByVisitTaskCodes(List<String> visitTaskCodes);
}
