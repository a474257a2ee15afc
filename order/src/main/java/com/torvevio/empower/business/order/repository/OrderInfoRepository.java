package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.repository.internal.OrderInfoRepositoryCustom;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Most counts and sums leave out orders with orderStatus 200. countByTenantCodeAndOrderStatus does
 * not, so it counts those orders too.
 */
@Repository("_OrderInfoRepository")
public interface OrderInfoRepository
    extends
    JpaRepository<OrderInfo, String>,
    JpaSpecificationExecutor<OrderInfo>,
    OrderInfoRepositoryCustom{
	/**
	 * Fetching four associations at once repeats the order row, and distinct collapses those
	 * repeats into one order. Status logs come newest first and products by id.
	 */
	@Query("select distinct orderInfo from OrderInfo orderInfo "
			+ " left join fetch orderInfo.logisticsInfo orderInfo_logisticsInfo "
			+ " left join fetch orderInfo.orderProducts op "
			+ " left join fetch orderInfo.orderFiles ofs "
			+ " left join fetch orderInfo.orderStatusLoggers osl "
			+ " where orderInfo.id = :id order by osl.loggerTime desc , op.id  ") 
	public OrderInfo findDetailsById(@Param("id") String id);

	/**
	 * Same fetch graph as findDetailsById, matched on order code within one tenant. The same code
	 * under another tenant is not returned.
	 */
	@Query("select distinct orderInfo from OrderInfo orderInfo "
			+ " left join fetch orderInfo.logisticsInfo orderInfo_logisticsInfo "
			+ " left join fetch orderInfo.orderProducts op "
			+ " left join fetch orderInfo.orderFiles ofs "
			+ " left join fetch orderInfo.orderStatusLoggers osl "
			+ " where orderInfo.orderCode = :orderCode AND orderInfo.tenantCode =:tenantCode order by osl.loggerTime desc , op.id ")
	public OrderInfo findDetailsByOrderCodeAndTenantCode(@Param("orderCode") String orderCode,@Param("tenantCode") String tenantCode);

	/**
	 * 根据订单类型和关联code以及租户code查询
	 * @param orderType
	 * @param relevanceCode
	 * @param tenantCode
	 * @return
	 */
	OrderInfo findByOrderTypeAndRelevanceCodeAndTenantCode(Integer orderType, String relevanceCode, String tenantCode);

	/**
     * 根据订单code查询
     * @param orderCode orderCode
     * @param tenantCode 租户
     * @return
     */
	OrderInfo findByOrderCodeAndTenantCode(String orderCode, String tenantCode);

	/**
	 * 查询当前部门当前用户下当前日期内的订单总数
	 * @param tenantCode 租户ID
	 * @param orderType 订单类型
	 * @param createAccount 创建人
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return
	 */
	@Query("select count(*) from OrderInfo o " +
			"where o.tenantCode = :tenantCode and o.createTime >= :start and o.createTime <= :end " +
			"and o.orderType = :orderType and o.createAccount = :createAccount and o.orderStatus <> 200")
	long countByTenantCodeAndOrderTypeAndCreateTimeBetween(
			@Param("tenantCode") String tenantCode,
			@Param("orderType")  Integer orderType,
			@Param("createAccount") String createAccount,
			@Param("start") Date start ,
			@Param("end") Date end);

	/**
	 * 查询当前租户下指定时间内的订单总数
	 * @param tenantCode 租户ID
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return
	 */
	@Query("select count(*) from OrderInfo o " +
			"where o.tenantCode = :tenantCode and o.createTime >= :start and o.createTime <= :end and o.orderStatus <> 200")
	long countByTenantCodeAndCreateTimeBetween(
			@Param("tenantCode") String tenantCode,
			@Param("start") Date start ,
			@Param("end") Date end);

	/**
	 * 查询当前部门当前用户下当前日期内的订单金额总数
	 * @param tenantCode 租户ID
	 * @param orderType 订单类型
	 * @param createAccount 创建人
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return
	 */
	@Query("select sum(o.orderTotalPrice) from OrderInfo o " +
			"where o.tenantCode = :tenantCode and o.createTime >= :start and o.createTime <= :end " +
			"and o.orderType = :orderType and o.createAccount = :createAccount and o.orderStatus <> 200")
	BigDecimal sumOrderTotalPriceByTenantCodeAndOrderTypeAndCreateTimeBetween(
			@Param("tenantCode") String tenantCode,
			@Param("orderType")  Integer orderType,
			@Param("createAccount") String createAccount,
			@Param("start") Date start ,
			@Param("end") Date end);

	/**
	 * 查询当前租户下指定时间内的订单金额总数
	 * @param tenantCode 租户ID
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return
	 */
	@Query("select sum(o.orderTotalPrice) from OrderInfo o " +
			"where o.tenantCode = :tenantCode and o.createTime >= :start and o.createTime <= :end and o.orderStatus <> 200")
	BigDecimal sumOrderTotalPriceByTenantCodeAndCreateTimeBetween(
			@Param("tenantCode") String tenantCode,
			@Param("start") Date start ,
			@Param("end") Date end);

	/**
	 * 查询当前租户下指定时间内的下单客户数
	 * @param tenantCode 租户ID
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return
	 */
	@Query("select count(distinct o.customerCode) from OrderInfo o " +
			"where o.tenantCode = :tenantCode and o.createTime >= :start and o.createTime <= :end and o.orderStatus <> 200")
	long countCustomerByTenantCodeAndCreateTimeBetween(
			@Param("tenantCode") String tenantCode,
			@Param("start") Date start ,
			@Param("end") Date end);

	/**
	 * 查询当前租户下指定时间内指定订单状态的订单总数
	 * @param tenantCode 租户ID
	 * @param orderStatus 订单状态
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return
	 */
	@Query("select count(*) from OrderInfo o " +
			"where o.tenantCode = :tenantCode and o.orderStatus = :orderStatus " +
			"and o.createTime >= :start and o.createTime <= :end and o.orderStatus <> 200")
	long countByTenantCodeAndOrderStatusAndCreateTimeBetween(
			@Param("tenantCode") String tenantCode,
			@Param("orderStatus")  Integer orderStatus,
			@Param("start") Date start ,
			@Param("end") Date end);

	/**
	 * 查询当前租户下指定订单状态的订单总数
	 * @param tenantCode 租户ID
	 * @param orderStatus 订单状态
	 * @return
	 */
	@Query("select count(*) from OrderInfo o " +
			"where o.tenantCode = :tenantCode and o.orderStatus = :orderStatus ")
	long countByTenantCodeAndOrderStatus(
			@Param("tenantCode") String tenantCode,
			@Param("orderStatus")  Integer orderStatus);


	/**
	 * 查询当前租户下指定发货状态的订单总数
	 * @param tenantCode 租户ID
	 * @param deliveryStatus 发货状态
	 * @return
	 */
	@Query("select count(*) from OrderInfo o " +
			"where o.tenantCode = :tenantCode and o.deliveryStatus = :deliveryStatus and o.orderStatus <> 200")
	long countByTenantCodeAndDeliveryStatus(
			@Param("tenantCode") String tenantCode,
			@Param("deliveryStatus")  Integer deliveryStatus);

	/**
	 * 查询未完成的订单应收总数
	 * @param tenantCode 租户ID
	 * @return
	 */
	@Query("select count(*) from OrderInfo o " +
			"where o.tenantCode = :tenantCode and o.receivableStatus <> 3 and o.orderStatus <> 200 ")
	long countReceivableUndoneByTenantCode(@Param("tenantCode") String tenantCode);

	/**
	 * 查询有效订单总数
	 * @param tenantCode 租户ID
	 * @return
	 */
	@Query("select count(*) from OrderInfo o " +
			"where o.tenantCode = :tenantCode and o.orderStatus <> 200 ")
	long countEffectiveOrderByTenantCode(@Param("tenantCode") String tenantCode);

	/**
	 * 查询指定应收状态的订单总数
	 * @param receivableStatus 应收完成状态
	 * @param tenantCode 租户ID
	 * @return
	 */
	@Query("select count(*) from OrderInfo o " +
			"where o.tenantCode = :tenantCode and o.receivableStatus = :receivableStatus and o.orderStatus <> 200 ")
	long countByTenantCodeAndReceivableStatus(@Param("tenantCode") String tenantCode,@Param("receivableStatus")Integer receivableStatus);

	/**
	 * 根据订单ID更新订单全部退货完成的状态
	 * @param orderId 订单ID
	 */
	@Modifying
	@Query("update OrderInfo e set e.returnAllCompleted = true where e.id = :orderId")
	void updateReturnAllCompleted(@Param("orderId") String orderId);

	/**
	 * 根据客户code查询当前租户下客户已完成订单数量
	 * @param tenantCode 当前租户
	 * @param customerCode 客户code
	 * @return
	 */
	@Query("select count(*) from OrderInfo o where o.tenantCode = :tenantCode and o.customerCode = :customerCode and o.orderStatus = 999")
	long countByTenantCodeAndCustomerCode(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode);

	/**
	 * 查询当前租户下客户在指定时间内已完成的订单
	 * @param tenantCode 租户编码
	 * @param customerCode 客户编码
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return
	 */
	@Query("select oi from OrderInfo oi where oi.tenantCode = :tenantCode and oi.customerCode = :customerCode and oi.orderStatus = 999 and oi.createTime between :start and :end")
	List<OrderInfo> findByTenantCodeAndCustomerCodeAndCreateTimeBetween(
			@Param("tenantCode") String tenantCode,
			@Param("customerCode") String customerCode,
			@Param("start") Date start,
			@Param("end") Date end);

	/**
	 * 根据租户code和客户code查询该客户的订单金额总和
	 * @param tenantCode
	 * @param customerCode
	 * @return
	 */
	@Query("select sum(oi.orderTotalPrice) from OrderInfo oi where oi.tenantCode = :tenantCode and oi.customerCode = :customerCode and oi.orderStatus = 999")
	BigDecimal sumCustomerOrderAmount(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode);

	/**
	 * 根据租户code和客户code查询该客户在指定时间内的订单金额总和
	 * @param tenantCode
	 * @param customerCode
	 * @param start
	 * @param end
	 * @return
	 */
	@Query("select sum(oi.orderTotalPrice) from OrderInfo oi where oi.tenantCode =:tenantCode and oi.customerCode = :customerCode and oi.orderStatus = 999 and oi.createTime between :start and :end")
	BigDecimal sumCustomerOrderAmountAndCreateTimeBetween(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode, @Param("start") Date start, @Param("end") Date end);

	/**
	 * 根据租户code、客户code以及订单来源订单状态查询该客户订单数量
	 * @param tenantCode
	 * @param customerCode
	 * @param orderSource
	 * @param orderStatus
	 * @return
	 */
	long countByTenantCodeAndCustomerCodeAndOrderSourceAndOrderStatus(@Param("tenantCode") String tenantCode,
																	  @Param("customerCode") String customerCode,
																	  @Param("orderSource") String orderSource,
																	  @Param("orderStatus") Integer orderStatus);

	/**
	 * 通过客户code查询订单数据
	 * @param tenantCode
	 * @param customerCode
	 * @param orderStatus
	 * @return
	 */
	List<OrderInfo> findByTenantCodeAndCustomerCodeAndOrderStatus(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode, @Param("orderStatus") Integer orderStatus);
}
