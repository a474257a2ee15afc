package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.entity.OrderFile;

import java.util.Set;

/**
 * 订单附件信息 服务API
 * 
 */
public interface OrderFileService {

	/**
	 * 单据附件创建
	 * 
	 * @param orderFile
	 *            单据附件
	 * @return 单据附件
	 */
	OrderFile create(OrderFile orderFile);

	/**
	 * 单据附件创建
	 * 
	 * @param orderFile
	 *            单据附件
	 * @return 单据附件
	 */
	OrderFile createForm(OrderFile orderFile);

	/**
	 * 通过订单信息查询
	 * 
	 * @param orderInfoId
	 *            订单信息id
	 * @return 单据附件
	 */
	Set<OrderFile> findDetailsByOrderInfo(String orderInfoId);

	/**
	 * 通过id查询
	 * 
	 * @param id
	 *            单据附件id
	 * @return 单据附件
	 */
	OrderFile findDetailsById(String id);

	/**
	 * 通过id查询
	 * 
	 * @param id
	 *            单据附件id
	 * @return 单据附件
	 */
	OrderFile findById(String id);

	/**
	 * 通过id批量删除
	 * 
	 * @param ids
	 *            单据附件id集
	 */
	void deleteByIds(String[] ids);
}
