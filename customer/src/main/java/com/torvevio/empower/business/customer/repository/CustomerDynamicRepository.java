/*
 * Spring Data repository for CustomerDynamic records: one JPQL lookup by id, plus two derived
 * queries scoped by tenant and customer code that return records newest first.
 */
package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.CustomerDynamic;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 *销售客户动态信息Repository对象
 * </p>
 *
 */
@Repository("_CustomerDynamicRepository")
public interface CustomerDynamicRepository extends JpaRepository<CustomerDynamic, String> , JpaSpecificationExecutor<CustomerDynamic>{
	/**
	 * 客户动态详细信息查询
	 */
	@Query(value = "select distinct customerDynamic from CustomerDynamic customerDynamic  where customerDynamic.id=:id ")
	public CustomerDynamic findDetailsById(@Param("id") String id);

	/**
	 * Spring Data accepts the Pageable in first position and runs an extra count query to fill the
	 * Page totals; records are sorted by createTime descending.
	 */
	Page<CustomerDynamic> findByCustomerCodeAndTenantCodeOrderByCreateTimeDesc(Pageable pageable, @Param("customerCode")String customerCode, @Param("tenantCode")String tenantCode);

	/**
	 * The findFirst prefix limits the result to the single most recent record of the given event
	 * type, or null when none exists.
	 */
	CustomerDynamic findFirstByTenantCodeAndCustomerCodeAndEventTypeOrderByCreateTimeDesc(@Param("tenantCode")String tenantCode, @Param("customerCode")String customerCode, @Param("eventType") Integer eventType);
}
