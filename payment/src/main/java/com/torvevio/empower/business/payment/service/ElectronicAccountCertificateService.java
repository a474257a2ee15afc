package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.ElectronicAccountCertificate;

/**
 * 电子账户-证件信息 Service 接口
 *
 */
public interface ElectronicAccountCertificateService {

	/**
	 * 创建电子账户-证件信息实体
	 *
	 * @param entity 电子账户-证件信息实体
	 * @return 返回创建后的实体
	 */
	ElectronicAccountCertificate create(ElectronicAccountCertificate entity);

	/**
	 * 创建电子账户-证件信息实体(from form)
	 *
	 * @param entity 电子账户-证件信息实体
	 * @return 返回创建后的实体
	 */
	ElectronicAccountCertificate createForm(ElectronicAccountCertificate entity);

	/**
	 * 修改 电子账户-证件信息实体
	 *
	 * @param entity 电子账户-证件信息实体
	 * @return 返回修改后的实体
	 */
	ElectronicAccountCertificate update(ElectronicAccountCertificate entity);

	/**
	 * 修改 电子账户-证件信息实体(from form)
	 *
	 * @param entity 电子账户-证件信息实体
	 * @return 返回修改后的实体
	 */
	ElectronicAccountCertificate updateForm(ElectronicAccountCertificate entity);
}
