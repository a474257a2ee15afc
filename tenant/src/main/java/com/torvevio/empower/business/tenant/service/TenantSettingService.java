package com.torvevio.empower.business.tenant.service;

import com.torvevio.empower.business.tenant.entity.TenantSetting;

/**
 * 租户信息设置表的Service接口层 @see com.torvevio.empower.business.tenant.entity.
 * TenantSetting
 * 
 * 
 */
public interface TenantSettingService {

	/**
	 * 修改租户设置信息
	 * 
	 * @param tenantSetting
	 * @return
	 */
	TenantSetting save(TenantSetting tenantSetting);

	/**
	 * 根据id获取租户信息设置详情
	 * 
	 * @param id
	 * @return
	 */
	TenantSetting findById(String id);

	/**
	 * 删除租户设置信息
	 * 
	 * @param id
	 */
	void deleteById(String id);

	/**
	 * 获取当期租户信息
	 * @param tenantCode
	 * @return
	 */
	TenantSetting findByTenantCode(String tenantCode);

	/**
	 * 根据租户编号修改最新的仓库开关状态
	 * 注意：当开关状态变更时，通知该租户下所有处于在线的业务端，变更最新的仓库开关状态
	 *
	 * @param tenantCode
	 * @param openStatus
	 * @return
	 */
	TenantSetting updateWarehouseStatus(String tenantCode, Boolean openStatus);

	/**
	 * 根据租户ID查询租户登录页信息，如登录页背景图、摇滚图、登录页标题等
	 */
	TenantSetting findSettingImgByTenantCode();

	/**
	 * 锁定/解锁租户仓库
	 * @param tenantCode
	 * @param lock
	 */
	void updateLockWarehouses(String tenantCode, Boolean lock);
}
