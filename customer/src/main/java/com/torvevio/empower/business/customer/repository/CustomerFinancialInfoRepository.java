package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.CustomerFinancialInfo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 *客户财务资料Repository对象
 * </p>
 *
 */
@Repository("_CustomerFinancialInfoRepository")
public interface CustomerFinancialInfoRepository extends JpaRepository<CustomerFinancialInfo, String> , JpaSpecificationExecutor<CustomerFinancialInfo>{
	
	/**
	 * customer查询
	 */
  @Query(value = "select distinct customerFinancialInfo from CustomerFinancialInfo customerFinancialInfo  left join fetch customerFinancialInfo.customer customerFinancialInfo_customer  where customerFinancialInfo_customer.id = :id")
  public CustomerFinancialInfo findDetailsByCustomer(@Param("id") String id);
	
	/**
	 * 客户财务资料详细信息查询
	 */
	@Query(value = "select distinct customerFinancialInfo from CustomerFinancialInfo customerFinancialInfo  where customerFinancialInfo.id=:id ")
	public CustomerFinancialInfo findDetailsById(@Param("id") String id);
}
