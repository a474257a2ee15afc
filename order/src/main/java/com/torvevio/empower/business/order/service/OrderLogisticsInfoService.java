package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.entity.OrderLogisticsInfo;

/**
 * 物流信息 服务API
 * 
 */
public interface OrderLogisticsInfoService {

	/**
	 * 物流信息创建
	 * 
	 * @param orderLogisticsInfo
	 *            物流信息
	 * @return 物流信息
	 */
	OrderLogisticsInfo create(OrderLogisticsInfo orderLogisticsInfo);

	/**
	 * 物流信息创建
	 * 
	 * @param orderLogisticsInfo
	 *            物流信息
	 * @return 物流信息
	 */
	OrderLogisticsInfo createForm(OrderLogisticsInfo orderLogisticsInfo);

	/**
	 * 物流信息修改
	 * 
	 * @param orderLogisticsInfo
	 *            物流信息
	 * @return 物流信息
	 */
	OrderLogisticsInfo update(OrderLogisticsInfo orderLogisticsInfo);

	/**
	 * 物流信息修改
	 * 
	 * @param orderLogisticsInfo
	 *            物流信息
	 * @return 物流信息
	 */
	OrderLogisticsInfo updateForm(OrderLogisticsInfo orderLogisticsInfo);

	/**
	 * 通过订单信息id查询
	 * 
	 * @param orderInfoId
	 *            订单信息id
	 * @return 物流信息
	 */
	OrderLogisticsInfo findDetailsByOrderInfo(String orderInfoId);

	/**
	 * 通过id查询
	 * 
	 * @param id
	 *            物流信息id
	 * @return 物流信息
	 */
	OrderLogisticsInfo findDetailsById(String id);

	/**
	 * 通过id查询
	 * 
	 * @param id
	 *            物流信息id
	 * @return 物流信息
	 */
	OrderLogisticsInfo findById(String id);

	/**
	 * 通过id批量删除
	 * 
	 * @param ids
	 *            物流信息id集
	 */
	void deleteByIds(String[] ids);
}
