package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.entity.ElectronicAccountBank;

import java.util.Set;

/**
 * 电子账户-银行信息 Service 接口
 *
 */
public interface ElectronicAccountBankService {

	/**
	 * 创建电子账户-银行信息实体
	 *
	 * @param electronicAccountBank 电子账户-银行信息实体
	 * @return 返回创建后的实体
	 */
	ElectronicAccountBank create(ElectronicAccountBank electronicAccountBank);

	/**
	 * 修改 电子账户-银行信息实体
	 *
	 * @param electronicAccountBank 电子账户-银行信息实体
	 * @return 返回修改后的实体
	 */
	ElectronicAccountBank update(ElectronicAccountBank electronicAccountBank);

	/**
	 * 创建/修改 电子账户-银行信息实体
	 *
	 * @param electronicAccount     电子账户
	 * @param electronicAccountBank 电子账户-银行信息实体集合
	 * @return 返回创建或者修改后的实体
	 */
	Set<ElectronicAccountBank> save(ElectronicAccount electronicAccount, Set<ElectronicAccountBank> electronicAccountBank);

	/**
	 * 根据id发送银行验证码
	 *
	 * @param id 银行信息id
	 */
	void sendValidCodeById(String id);

	/**
	 * 根据id绑定银行
	 *
	 * @param id        银行信息id
	 * @param validCode 银行短信验证码
	 */
	void bindById(String id, String validCode);

	/**
	 * 根据id取消绑定银行
	 *
	 * @param id        银行信息id
	 * @param validCode 银行短信验证码
	 */
	void unbindById(String id, String validCode);

	/**
	 * 根据电子账户id启用银行卡绑定
	 *
	 * @param id 电子账户id
	 */
	void bindByElectronicAccountId(String id);

	/**
	 * 根据电子账户id/验证码启用银行卡绑定
	 * 如果电子账户已经解约，则验证码是必要的元素
	 *
	 * @param id        电子账户id
	 * @param validCode 银行短信验证码
	 */
	void bindByElectronicAccountId(String id, String validCode);

	/**
	 * 根据电子账户获取启用的银行信息
	 *
	 * @param electronicAccountId 电子账户编号
	 * @return 返回银行卡信息
	 */
	ElectronicAccountBank findEnableByElectronicAccountId(String electronicAccountId);

	/**
	 * 根据租户编号获取启用状态下的信息
	 *
	 * @return 返回电子账户信息
	 */
	ElectronicAccountBank findEnableByTenant();
}
