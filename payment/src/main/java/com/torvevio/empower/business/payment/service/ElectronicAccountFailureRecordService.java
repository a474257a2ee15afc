package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.ElectronicAccountFailureRecord;

import java.util.List;

/**
 * 电子账户失败记录 Service 接口
 *
 */
public interface ElectronicAccountFailureRecordService {

	/**
	 * 创建电子账户失败记录实体
	 *
	 * @param entity 电子账户失败记录实体
	 * @return 返回创建后的实体
	 */
	public ElectronicAccountFailureRecord create(ElectronicAccountFailureRecord entity);

	/**
	 * 根据电子账户获取失败记录列表
	 *
	 * @param id 电子账户编号
	 * @return 返回失败列表
	 */
	public List<ElectronicAccountFailureRecord> findByElectronicAccountId(String id);

	/**
	 * 根据电子账户创建失败记录
	 *
	 * @param id 电子账户编号
	 * @param message 失败记录
	 * @return 返回创建后的失败记录
	 */
	public ElectronicAccountFailureRecord create(String id, String message);
}
