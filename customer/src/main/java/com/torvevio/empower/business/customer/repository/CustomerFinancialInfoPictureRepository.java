package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.CustomerFinancialInfoPicture;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 *客户财务资料图片Repository对象
 * </p>
 *
 */
@Repository("_CustomerFinancialInfoPictureRepository")
public interface CustomerFinancialInfoPictureRepository extends JpaRepository<CustomerFinancialInfoPicture, String> , JpaSpecificationExecutor<CustomerFinancialInfoPicture>{
	/**
	 * customerFinancialInfo列表查询
	 */
  @Query(value = "select distinct customerFinancialInfoPicture from CustomerFinancialInfoPicture customerFinancialInfoPicture  left join fetch customerFinancialInfoPicture.customerFinancialInfo customerFinancialInfoPicture_customerFinancialInfo  where customerFinancialInfoPicture_customerFinancialInfo.id = :id")
  public Set<CustomerFinancialInfoPicture> findDetailsByCustomerFinancialInfo(@Param("id") String id);
	
	/**
	 * 客户财务资料图片详细信息查询
	 */
	@Query(value = "select distinct customerFinancialInfoPicture from CustomerFinancialInfoPicture customerFinancialInfoPicture  left join fetch customerFinancialInfoPicture.customerFinancialInfo customerFinancialInfoPicture_customerFinancialInfo  where customerFinancialInfoPicture.id=:id ")
	public CustomerFinancialInfoPicture findDetailsById(@Param("id") String id);
}
