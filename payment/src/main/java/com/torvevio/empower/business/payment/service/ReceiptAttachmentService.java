package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.ReceiptAttachment;

import java.util.Set;

/**
 * 电签附件表Service接口
 *
 */
public interface ReceiptAttachmentService {

	/**
	 * 创建db数据
	 * 
	 * @param entity 电签附件表Entity
	 * @return com.torvevio.empower.business.payment.entity.ReceiptAttachment
	 */
	ReceiptAttachment create(ReceiptAttachment entity);

	/**
	 * 创建db数据
	 * 
	 * @param entity 电签附件表Entity
	 * @return com.torvevio.empower.business.payment.entity.ReceiptAttachment
	 */
	ReceiptAttachment createForm (ReceiptAttachment entity);

	/**
	 * 更新db数据
	 * 
	 * @param entity 电签附件表Entity
	 * @return com.torvevio.empower.business.payment.entity.ReceiptAttachment
	 */
	ReceiptAttachment update(ReceiptAttachment entity);

	/**
	 * 更新db数据
	 * 
	 * @param entity 电签附件表Entity
	 * @return com.torvevio.empower.business.payment.entity.ReceiptAttachment
	 */
	ReceiptAttachment updateForm (ReceiptAttachment entity);

	/**
	 * 收款单ID获取相应的db数据及其级联实体
	 * 
	 * @param receiptInfoId 功能资源关联实体收款单ID
	 * @return java.util.Set<com.torvevio.empower.business.payment.entity.ReceiptAttachment>
	 */
	Set<ReceiptAttachment> findDetailsByReceiptInfo(String receiptInfoId);

	/**
	 * 根据主键获取db数据以及级联数据
	 * 
	 * @param id 功能资源关联实体主键
	 * @return com.torvevio.empower.business.payment.entity.ReceiptAttachment
	 */
	ReceiptAttachment findDetailsById(String id);

	/**
	 * 根据主键获取db数据
	 * 
	 * @param id 功能资源关联实体主键
	 * @return com.torvevio.empower.business.payment.entity.ReceiptAttachment
	 */
	ReceiptAttachment findById(String id);

	/**
	 * 根据主键删除db数据
	 * 
	 * @param id 功能资源关联实体主键
	 */
	void deleteById(String id);
}
