package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.entity.PolicyExecutor;

/**
 * @see：政策执行器的服务接口
 */
public interface PolicyExecutorService {

	/**
	 * 
	 * @see：创建方法
	 * @param policyExecutor
	 * @return
	 */
	public PolicyExecutor create(PolicyExecutor policyExecutor);
	
	/**
	 * 
	 * @see：创建方法
	 * @param policyExecutor
	 * @return
	 */
	public PolicyExecutor createForm(PolicyExecutor policyExecutor);
	
	/**
	 * 
	 * @see：更新方法
	 * @param policyExecutor
	 * @return
	 */
	public PolicyExecutor update(PolicyExecutor policyExecutor);
	
	/**
	 * 
	 * @see：更新方法
	 * @param policyExecutor
	 * @return
	 */
	public PolicyExecutor updateForm(PolicyExecutor policyExecutor);
	
	/**
	 * 
	 * @see：根据id删除
	 * @param id
	 */
	public void deleteById(String id);
	

	/**
	 * 
	 * @see：根据id查询全部数据
	 * @param id
	 * @return
	 */
	public PolicyExecutor findDetailsById(String id);
	
	
	/**
	 * 
	 * @see：根据id查询数据
	 * @param id
	 * @return
	 */
	public PolicyExecutor findById(String id);
	
	/**
	 * 
	 * @see：根据code查询完全信息
	 * @param executorCode
	 * @return
	 */
	public PolicyExecutor findByExecutorCode(String executorCode);
	
}
