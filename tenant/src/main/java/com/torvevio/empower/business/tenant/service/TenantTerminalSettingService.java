package com.torvevio.empower.business.tenant.service;

import com.torvevio.empower.business.tenant.entity.TenantTerminalSetting;

import java.util.List;

/**
 * 租户端终端设置的Service接口层 @see com.torvevio.empower.business.tenant.entity.
 * TenantTerminalSetting
 * 
 *
 */
public interface TenantTerminalSettingService {

	/**
	 * 回显客户类型录入的基本信息
	 * @param appCode
	 * @return
	 */
	List<TenantTerminalSetting> findByAppCode(String appCode);

	/**
	 * 进行终端信息的确定添加
	 * 
	 * @param tenantTerminalSetting
	 * @return
	 */
	public TenantTerminalSetting create(
			TenantTerminalSetting tenantTerminalSetting);

	/**
	 * 进行表单数据添加
	 * 
	 * @param tenantTerminalSetting
	 * @return
	 */
	public TenantTerminalSetting createForm(
			TenantTerminalSetting tenantTerminalSetting);

	/**
	 * 进行终端设置信息修改
	 * 
	 * @param tenantTerminalSetting
	 * @return
	 */
	public TenantTerminalSetting update(
			TenantTerminalSetting tenantTerminalSetting);

	/**
	 * 进行终端设置信息修改表单
	 * 
	 * @param tenantTerminalSetting
	 * @return
	 */
	public TenantTerminalSetting updateForm(
			TenantTerminalSetting tenantTerminalSetting);

	/**
	 * 进行租户终端设置信息获取，根据数据主键
	 * 
	 * @param id
	 *            需要查询的信息主键
	 * @return 返回的结果集
	 */
	public TenantTerminalSetting findDetailsById(String id);

	/**
	 * 进行租户终端设置信息获取
	 * 
	 * @param id
	 * @return
	 */
	public TenantTerminalSetting findById(String id);

	/**
	 * 根据主键进行租户终端设置信息删除
	 * 
	 * @param id
	 */
	public void deleteById(String id);
	
	/**
	 * 根据应用编号、应用类型获取租户终端配置信息
	 * 
	 * @param appCode
	 * @param appType
	 * @return
	 */
	public TenantTerminalSetting findByAppCodeAndAppType(String appCode, Integer appType);
}
