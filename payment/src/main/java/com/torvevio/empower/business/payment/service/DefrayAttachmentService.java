package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.DefrayAttachment;

import java.util.Set;

/**
 * 出款-附件 Service 接口
 *
 */
public interface DefrayAttachmentService {

	/**
	 * 创建DefrayAttachment实体
	 *
	 * @param defrayAttachment 实体
	 * @return 操作后结果
	 */
	DefrayAttachment create(DefrayAttachment defrayAttachment);

	/**
	 * 来源于前端创建DefrayAttachment实体
	 *
	 * @param defrayAttachment 实体
	 * @return 操作后结果
	 */
	DefrayAttachment createForm(DefrayAttachment defrayAttachment);

	/**
	 * 更新DefrayAttachment实体
	 *
	 * @param defrayAttachment 实体
	 * @return 操作后结果
	 */
	DefrayAttachment update(DefrayAttachment defrayAttachment);

	/**
	 * 来源于前端更新DefrayAttachment实体
	 *
	 * @param defrayAttachment 实体
	 * @return 操作后结果
	 */
	DefrayAttachment updateForm(DefrayAttachment defrayAttachment);

	/**
	 * 根据出款信息查询获取出款-附件信息
	 *
	 * @param defrayInfoId 出款信息实体ID
	 * @return 返回查询而来的数据
	 */
	Set<DefrayAttachment> findDetailsByDefrayInfo(String defrayInfoId);

	/**
	 * 根据实体ID查询获取出款-附件信息
	 *
	 * @param id 出款-附件实体ID
	 * @return 返回查询而来的数据
	 */
	DefrayAttachment findDetailsById(String id);

	/**
	 * 根据实体ID查询获取出款-附件信息
	 *
	 * @param id 出款-附件实体ID
	 * @return 返回查询而来的数据
	 */
	DefrayAttachment findById(String id);

	/**
	 * 根据实体ID删除出款-附件信息
	 *
	 * @param id 出款-附件实体ID
	 */
	void deleteById(String id);
}
