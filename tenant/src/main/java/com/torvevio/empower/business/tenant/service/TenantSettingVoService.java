package com.torvevio.empower.business.tenant.service;

import com.torvevio.empower.business.tenant.common.enums.TenantSettingSwitchEnum;
import com.torvevio.empower.business.tenant.vo.TenantSettingVo;

/**
 * 租户信息设置数据视图接口
 * 
 * 
 */
public interface TenantSettingVoService {

	/**
	 * 根据id获取租户信息
	 * 
	 * @param id
	 * @return
	 */
	TenantSettingVo findDetailsVoById(String id);

	/**
	 * 根据枚举类型，获取租户信息
	 * 
	 * @param tenantSettingSwitchEnum
	 * @return
	 */
	TenantSettingVo findTenantSettingSwitchByEnum(
			TenantSettingSwitchEnum tenantSettingSwitchEnum);

	/**
	 * 根据租户编号及枚举类型，获取租户信息
	 * 
	 * @param tenantCode
	 * @param tenantSettingSwitchEnum
	 * @return
	 */
	TenantSettingVo findTenantSettingSwitchByEnum(String tenantCode,
			TenantSettingSwitchEnum tenantSettingSwitchEnum);

	/**
	 * 获取当前租户的所有信息
	 * 
	 * @return
	 */
	TenantSettingVo findByTenantCode();

	/**
	 *通过详情id获取详情
	 * @param id
	 * @return
	 */
    TenantSettingVo findById(String id);

	/**
	 * 根据租户编号获取当前租户的登录信息
	 * @return
	 */
	TenantSettingVo findSettingImgByTenantCode();

}
