package com.torvevio.empower.business.visit.service;

import com.torvevio.empower.business.visit.entity.VisitPlanCustomerMapping;

import java.util.List;

/**
 * 拜访计划客户对应关系表(VisitPlanCustomerMapping)实体业务逻辑接口
 *
 */
public interface VisitPlanCustomerMappingService {

	/**
	 * 新增对象
	 * 
	 * @param visitPlanCustomerMapping
	 * @return
	 */
	VisitPlanCustomerMapping create(VisitPlanCustomerMapping visitPlanCustomerMapping);

	/**
	 * 表单新增方法
	 * 
	 * @param visitPlanCustomerMapping
	 * @return
	 */
	VisitPlanCustomerMapping createForm(VisitPlanCustomerMapping visitPlanCustomerMapping);

	/**
	 * 更新对象
	 * 
	 * @param visitPlanCustomerMapping
	 * @return
	 */
	VisitPlanCustomerMapping update(VisitPlanCustomerMapping visitPlanCustomerMapping);

	/**
	 * 表单更新方法
	 * 
	 * @param visitPlanCustomerMapping
	 * @return
	 */
	VisitPlanCustomerMapping updateForm(VisitPlanCustomerMapping visitPlanCustomerMapping);

	/**
	 * 根据标识找到对应对象（包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitPlanCustomerMapping findDetailsById(String id);

	/**
	 * 根据标识找到对应对象（不包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitPlanCustomerMapping findById(String id);

	/**
	 * 根据标识删除对应对象
	 * 
	 * @param id
	 */
	void deleteById(String id);

	/**
	 * Saves a list of plan-customer mappings in one call. Unlike the single create, nothing is
	 * returned.
	 */
	void batchSave(List<VisitPlanCustomerMapping> visitPlanCustomerMappings);

	/**
	 * All customer mappings belonging to one visit plan code.
	 */
	List<VisitPlanCustomerMapping> findByVisitPlanCode(String visitPlanCode);

	/**
	 * Mappings for several plan codes in one lookup.
	 */
	List<VisitPlanCustomerMapping> findByVisitPlanCodes(List<String> visitPlanCodes);

	/**
	 * 根据拜访计划编码删除对应关系
	 * 
	 * @param visitPlanCode
	 */
	void deleteByVisitPlanCode(String visitPlanCode);

	/**
	 * Same as findByVisitPlanCode but also restricted to one tenant code.
	 */
	List<VisitPlanCustomerMapping> findByVisitPlanCodeAndTenantCode(String visitPlanCode, String tenantCode);
}
