package com.torvevio.empower.business.distribution.service;

import com.torvevio.empower.business.distribution.entity.DeliverAttachment;

import java.util.Set;

public interface DeliverAttachmentService {
	
	/**
	* 新增数据
	*
	* @param deliverAttachment
	* @return 返回新增后的对象
	*/
	public DeliverAttachment create(DeliverAttachment deliverAttachment);

	/**
	 * 新增数据
	 * 
	 * @param deliverAttachment
	 * @return 返回新增后的对象
	 */
	public DeliverAttachment createForm(DeliverAttachment deliverAttachment);
	
	/**
	* 更新数据
	*
	* @param deliverAttachment
	* @return 返回更新后的对象
	*/
	public DeliverAttachment update(DeliverAttachment deliverAttachment);

	/**
	 * 更新数据
	 * 
	 * @param deliverAttachment
	 * @return 返回更新后的对象
	 */
	public DeliverAttachment updateForm(DeliverAttachment deliverAttachment);
	
	/**
	 * Takes the id of the delivery good, not a code, and returns its attachments.
	 */
	public Set<DeliverAttachment> findDetailsByDeliverGood(String deliverGoodId);
	
	/**
	* 查询详细明细信息根据 id
	* @param id
	* @return 查询到的实例
	*/
	public DeliverAttachment findDetailsById(String id);

	/**
	 * 查询对象根据 id
	 * 
	 * @param id
	 * @return 查询到的实例
	 */
	public DeliverAttachment findById(String id);

	/**
	 * Takes the attachment id, not the id of its delivery good.
	 */
	public void deleteById(String deliverAttachmentId);
}
