package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.entity.PolicyExecutorVar;

import java.util.List;

/**
 * @see：政策执行器变量的服务接口
 */
public interface PolicyExecutorVarService {

	/**
	 * 
	 * @see：创建方法
	 * @param policyExecutorVar
	 * @return
	 */
	public PolicyExecutorVar create(PolicyExecutorVar policyExecutorVar);
	
	/**
	 * 
	 * @see：创建方法
	 * @param policyExecutorVar
	 * @return
	 */
	public PolicyExecutorVar createForm(PolicyExecutorVar policyExecutorVar);
	
	/**
	 * 
	 * @see：更新方法
	 * @param policyExecutorVar
	 * @return
	 */
	public PolicyExecutorVar update(PolicyExecutorVar policyExecutorVar);
	
	/**
	 * 
	 * @see：更新方法
	 * @param policyExecutorVar
	 * @return
	 */
	public PolicyExecutorVar updateForm(PolicyExecutorVar policyExecutorVar);
	
	/**
	 * 
	 * @see：根据执行器code查询全部数据
	 * @param policyExecutorCode
	 * @return
	 */
	public List<PolicyExecutorVar> findDetailsByPolicyExecutor(String policyExecutorCode);
	
	/**
	 * 
	 * @see：根据id查询数据
	 * @param id
	 * @return
	 */
	public PolicyExecutorVar findById(String id);
	
	/**
	 * 
	 * @see：根据id删除
	 * @param id
	 */
	public void deleteById(String id);
	
	/**
	 * 
	 * @see：根据执行器code删除
	 * @param executorCode
	 */
	public void deleteByExecutor(String executorCode);
}
