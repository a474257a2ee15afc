package com.torvevio.empower.business.tenant.service;

import com.torvevio.empower.business.tenant.entity.TenantProcessingFlowSetting;

import java.util.List;

/**
 * 租户处理流程设置表的Service接口层 @see com.torvevio.empower.business.tenant.entity.
 * TenantProcessingFlowSetting
 * 
 *
 */
public interface TenantProcessingFlowSettingService {

	/**
	 * 进行数据添加
	 * 
	 * @param tenantProcessingFlowSetting
	 * @return
	 */
	public TenantProcessingFlowSetting create(
			TenantProcessingFlowSetting tenantProcessingFlowSetting);

	/**
	 * 进行创建表单数据
	 * 
	 * @param tenantProcessingFlowSetting
	 * @return
	 */
	public TenantProcessingFlowSetting createForm(
			TenantProcessingFlowSetting tenantProcessingFlowSetting);

	/**
	 * 进行信息数据修改
	 * 
	 * @param tenantProcessingFlowSetting
	 * @return
	 */
	public TenantProcessingFlowSetting update(
			TenantProcessingFlowSetting tenantProcessingFlowSetting);

	/**
	 * 进行信息数据修改表单
	 * 
	 * @param tenantProcessingFlowSetting
	 * @return
	 */
	public TenantProcessingFlowSetting updateForm(
			TenantProcessingFlowSetting tenantProcessingFlowSetting);

	/**
	 * 根据id获取租户处理流程设置表对象
	 * 
	 * @param id
	 * @return
	 */
	public TenantProcessingFlowSetting findById(String id);

	/**
	 * 根据id删除表数据
	 * 
	 * @param id
	 */
	public void deleteById(String id);

	/**
	 * 获取当前租户设置的流程信息
	 * @return
	 */
	List<TenantProcessingFlowSetting> findByTenantCode();
}
