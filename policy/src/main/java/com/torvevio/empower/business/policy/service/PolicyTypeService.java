package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.entity.PolicyType;

import java.util.Set;

/**
 * @see：政策类型的服务接口
 */
public interface PolicyTypeService {

	/**
	 * 
	 * @see：创建方法
	 * @param policyType
	 * @return
	 */
	public PolicyType create(PolicyType policyType);
	
	/**
	 * 
	 * @see：创建方法
	 * @param policyType
	 * @return
	 */
	public PolicyType createForm(PolicyType policyType);
	
	/**
	 * 
	 * @see：更新方法
	 * @param policyType
	 * @return
	 */
	public PolicyType update(PolicyType policyType);
	
	/**
	 * 
	 * @see：更新方法
	 * @param policyType
	 * @return
	 */
	public PolicyType updateForm(PolicyType policyType);
	
	/**
	 * 
	 * @see：根据id删除
	 * @param id
	 */
	public void deleteById(String id);
	
	/**
	 * 
	 * @see：根据执行器code查询全部数据
	 * @param policyExecutorCode		：执行器code
	 * @return
	 */
	public Set<PolicyType> findDetailsByPolicyExecutor(String policyExecutorCode);
	
	/**
	 * 
	 * @see：根据id查询完全信息
	 * @param id
	 * @return
	 */
	public PolicyType findDetailsById(String id);
	
	/**
	 * 
	 * @see：根据id查询数据
	 * @param id
	 * @return
	 */
	public PolicyType findById(String id);
	
	/**
	 * 
	 * @see：根据政策类型code查询数据
	 * @param policyTypeCode
	 * @return
	 */
	public PolicyType findByPolicyTypeCode(String policyTypeCode);
	
	
	/**
	 * 
	 * @see：根据政策类型status查询有效或者无效数据
	 * @param policyTypeStatus
	 * @return
	 */
	public Set<PolicyType> findByPolicyTypeStatus(Integer policyTypeStatus);
}
