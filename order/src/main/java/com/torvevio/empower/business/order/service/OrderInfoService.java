package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.dto.OrderInfoDto;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.service.strategy.OrderStrategyEvent;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 订单信息 服务API
 * 
 */
public interface OrderInfoService {

	/**
	 * Takes no order identifier, so the returned String cannot refer to any particular order
	 * passed in.
	 */
	String preModify();

	/**
	 * 订单信息创建
	 * 
	 * @param orderInfo
	 *            订单信息
	 * @return 订单信息
	 */
	OrderInfo create(OrderInfo orderInfo);

	/**
	 * 订单信息创建
	 *
	 * @param orderInfo
	 *            订单信息
	 * @return 订单信息
	 */
	OrderInfo create(OrderInfoDto orderInfo);

	/**
	 * 订单信息修改
	 *
	 * @param orderInfo
	 *            订单信息
	 * @return 订单信息
	 */
	OrderInfo update(OrderInfo orderInfo);

	/**
	 * 通过id查询
	 * 
	 * @param id
	 *            主键id
	 * @return 订单信息
	 */
	OrderInfo findDetailsById(String id);

	/**
	 * 通过订单编号查询
	 * 
	 * @param orderCode
	 *            订单编号
	 * @return 订单信息
	 */
	OrderInfo findDetailsByOrderCode(String orderCode);

	/**
	 * 通过id查询
	 * 
	 * @param id
	 *            主键id
	 * @return 订单信息
	 */
	OrderInfo findById(String id);

	/**
	 * 通过订单编号查询
	 * 
	 * @param orderCode
	 *            订单编号
	 * @return 订单信息
	 */
	OrderInfo findByOrderCode(String orderCode);

	/**
	 * 变更订单状态
	 * 
	 * @param orderCode
	 *            订单编号
	 * @return 订单信息
	 */
	OrderInfo nextOrderStatus(String orderCode, OrderStrategyEvent event);

	/**
	 * 变更订单状态
	 * 
	 * @param id
	 *            主键id
	 * @return 订单信息
	 */
	OrderInfo nextOrderStatusById(String id, OrderStrategyEvent event);
	
	/**
	 * 变更订单状态
	 * 
	 * @param orderCode
	 *            订单编号
	 * @return 订单信息
	 */
	OrderInfo nextOrderStatus(String orderCode);
	
	/**
	 * 查询指定时间范围内创建的订单信息条数
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	long countByCreateTimeBetween(Date startTime,Date endTime);
	
	/**
	 * 查询指定时间范围内指定门店订单或二级经销商订单创建条数
	 * @param orderType
	 * @param orderTypeCode
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	long countByOrderTypeAndCreateTimeBetween(Integer orderType, String orderTypeCode,Date startTime,Date endTime);
	
	/**
	 * 查询指定时间范围内创建的订单总金额
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	BigDecimal sumOrderTotalPriceByCreateTimeBetween(Date startTime,Date endTime);

	/**
	 * 查询指定时间范围内指定门店订单或二级经销商订单创建金额
	 * @param orderType
	 * @param orderTypeCode
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	BigDecimal sumOrderTotalPriceByOrderTypeAndCreateTimeBetween(Integer orderType, String orderTypeCode,Date startTime,Date endTime);

	/**
	 * 查询指定时间范围内下单的总客户数量
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	long countCustomerByCreateTimeBetween(Date startTime,Date endTime);

	/**
	 * 根据订单状态和指定的时间范围统计订单数量，按订单下单时间区间
	 * @param orderStatus
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	long countByOrderStatusAndCreateTimeBetween(Integer orderStatus,Date startTime,Date endTime);

	/**
	 * 根据订单状态统计订单数量
	 * @param orderStatus
	 * @return
	 */
	long countByOrderStatus(Integer orderStatus);

	/**
	 * 根据交货状态统计(包含)特定状态的订单数量
	 * @param deliveryStatus
	 * @return
	 */
    long countByDeliveryStatus(Integer deliveryStatus);

	/**
	 * 统计目前未结清的应收款的订单数
	 * @return
	 */
	long countReceivableUndone();

	/**
	 * 按应收款状态统计有效订单数
	 * @param receivableStatus 应收款状态
	 * @return 订单数量
	 */
	long countByReceivableStatus(Integer receivableStatus);

	/**
	 * 查询有效订单数
	 * @return 订单数量
	 */
	long countEffectiveOrder();

	/**
	 * 订单撤销
	 * @param orderCode
	 */
	void cancel(String orderCode);

	/**
	 * 统计客户下单数
	 * @param customerCode 客户编码
	 * @return 订单数
	 */
	long countByCustomerCode(String customerCode);

	/**
	 * 查询客户在指定时间范围下的订单列表
	 * @param customerCode  客户编码
	 * @param startTime
	 * @param endTime
	 * @return List<OrderInfo>
	 */
	List<OrderInfo> findByCustomerCodeAndCreateTimeBetween(String customerCode,Date startTime,Date endTime);

	/**
	 * 统计指定客户的订单金额总额
	 * @param customerCode
	 * @return
	 */
	BigDecimal sumCustomerOrderAmount(String customerCode);

	/**
	 * 查询客户在指定时间范围下的订单金额总额
	 * @param customerCode  客户编码
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	BigDecimal sumCustomerOrderAmountAndCreateTimeBetween(String customerCode,Date startTime,Date endTime);

	/**
	 * 查询指定客户中以某个来源下单的总数量
	 * @param customerCode
	 * @param orderSource
	 * @return
	 */
	long countCustomerCodeAndOrderSource(String customerCode,String orderSource);

	/**
	 * 查询客户已完成的订单
	 * @param customerCode
	 * @return
	 */
	List<OrderInfo> findCustomerCompleteOrder(String customerCode);
}
