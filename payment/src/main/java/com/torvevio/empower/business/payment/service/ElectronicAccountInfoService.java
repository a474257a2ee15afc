package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.ElectronicAccountInfo;

/**
 * 电子账户-基本信息 Service 接口
 *
 */
public interface ElectronicAccountInfoService {

	/**
	 * 创建电子账户-基本信息实体
	 *
	 * @param entity 电子账户-基本信息实体
	 * @return 返回创建后的实体
	 */
	ElectronicAccountInfo create(ElectronicAccountInfo entity);

	/**
	 * 创建电子账户-基本信息实体(from form)
	 *
	 * @param entity 电子账户-基本信息实体
	 * @return 返回创建后的实体
	 */
	ElectronicAccountInfo createForm(ElectronicAccountInfo entity);

	/**
	 * 修改 电子账户-基本信息实体
	 *
	 * @param entity 电子账户-基本信息实体
	 * @return 返回修改后的实体
	 */
	ElectronicAccountInfo update(ElectronicAccountInfo entity);

	/**
	 * 修改 电子账户-基本信息实体(from form)
	 *
	 * @param entity 电子账户-基本信息实体
	 * @return 返回修改后的实体
	 */
	ElectronicAccountInfo updateForm(ElectronicAccountInfo entity);
}
