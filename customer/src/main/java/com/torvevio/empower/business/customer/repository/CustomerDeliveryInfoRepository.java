package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.CustomerDeliveryInfo;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 *客户常用收货人及收货地址信息Repository对象
 * </p>
 *
 */
@Repository("_CustomerDeliveryInfoRepository")
public interface CustomerDeliveryInfoRepository extends JpaRepository<CustomerDeliveryInfo, String> , JpaSpecificationExecutor<CustomerDeliveryInfo>{
	
	/**
	 * 根据客户ID将是否默认地址更新为否
	 * @param customerId
	 */
	@Modifying
	@Query(value = "update customer_delivery_info set is_default_use=0 where customer_id = :customerId", nativeQuery = true)
	void updateDefaultUseFalseByCustomerId(@Param("customerId") String customerId);

	/**
	 * 根据客户ID删除该客户的所有收货地址信息
	 * @param customerId
	 */
	@Modifying
	@Query(value = "delete from customer_delivery_info where customer_id = :customerId", nativeQuery = true)
	void deleteByCustomerId(@Param("customerId") String customerId);
	
	/**
	 * 客户常用收货人地址详情
	 * @param id
	 * @return
	 */
	@Query(value="select distinct customerDeliveryInfo from CustomerDeliveryInfo customerDeliveryInfo  where customerDeliveryInfo.id = :id ")
	public CustomerDeliveryInfo findDetailsById(@Param("id") String id);


	/**
	 * 根据租户编码和客户编码来查询对应的该客户的所有收货地址 并根据是否默认和添加时间排序
	 * @param tenantCode
	 * @param customerCode
	 * @return
	 */
	@Query("select cdi from CustomerDeliveryInfo cdi  inner join cdi.customer c " +
			" where c.tenantCode = :tenantCode  and c.customerCode = :customerCode order by cdi.defaultUse desc, cdi.createTime desc")
	public Set<CustomerDeliveryInfo> findByTenantCodeAndCustomerCode(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode);

	/**
	 * 根据租户编码和客户编码来查询是否存在有默认收货地址
	 * @param tenantCode
	 * @param customerCode
	 * @return
	 */
	@Query("select cdi from CustomerDeliveryInfo cdi  inner join cdi.customer c " +
			" where cdi.defaultUse = 1  and c.tenantCode = :tenantCode  and c.customerCode = :customerCode ")
	public CustomerDeliveryInfo findDefaultByTenantCodeAndCustomerCode(@Param("tenantCode") String tenantCode, @Param("customerCode") String customerCode);

	/**
	 * 根据客户id查询客户的收货人地址信息
	 * @param customerId	客户id
	 * @return
	 */
	@Query("select cdi from CustomerDeliveryInfo cdi inner join cdi.customer c where c.tenantCode =:tenantCode and c.id = :customerId")
	Set<CustomerDeliveryInfo> findByCustomerIdAndTenantCode(@Param("tenantCode") String tenantCode, @Param("customerId") String customerId);
}
