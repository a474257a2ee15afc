package com.torvevio.empower.business.visit.repository;

import com.torvevio.empower.business.visit.entity.VisitPlanCustomerMapping;
import com.torvevio.empower.business.visit.repository.internal.VisitPlanCustomerMappingRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 
 * 走访计划客户表Repository
 * 
 *
 */
@Repository("_VisitPlanCustomerMappingRepository")
public interface VisitPlanCustomerMappingRepository
		extends JpaRepository<VisitPlanCustomerMapping, String>, JpaSpecificationExecutor<VisitPlanCustomerMapping>, VisitPlanCustomerMappingRepositoryCustom {

	/**
	 * 根据ID
	 * 
	 * @param id
	 * @return
	 */
	@Query("select distinct visitPlanCustomerMapping from VisitPlanCustomerMapping visitPlanCustomerMapping "
			+ " where visitPlanCustomerMapping.id=:id ")
	public VisitPlanCustomerMapping findDetailsById(@Param("id") String id);

	/**
	 * 根据走访计划Code
	 * @param visitPlanCode
	 * @param tenantCode
	 * @return
	 */
	@Query("select distinct visitPlanCustomerMapping from VisitPlanCustomerMapping visitPlanCustomerMapping "
			+ " where visitPlanCustomerMapping.visitPlanCode=:visitPlanCode and visitPlanCustomerMapping.tenantCode = :tenantCode ")
	public List<VisitPlanCustomerMapping> findByVisitPlanCodeAndTenantCode(@Param("visitPlanCode") String visitPlanCode,
			@Param("tenantCode")String tenantCode);
	
	/**
	 * 根据走访计划code集合
	 * @param visitPlanCodes
	 * @param tenantCode
	 * @return
	 */
	@Query("select visitPlanCustomerMapping from VisitPlanCustomerMapping visitPlanCustomerMapping "
			+ " where visitPlanCustomerMapping.visitPlanCode in(:visitPlanCodes) and visitPlanCustomerMapping.tenantCode = :tenantCode ")
	public List<VisitPlanCustomerMapping> findByVisitPlanCodesAndTenantCode(@Param("visitPlanCodes") List<String> visitPlanCodes,
	                                                                        @Param("tenantCode")String tenantCode);
	
	/**
	 * 删除计划与客户的对应关系
	 * @param visitPlanCode
	 * @param tenantCode
	 */
	@Query(value = "delete from visit_plan_customer_mapping where visit_plan_code =:visitPlanCode and tenant_code = :tenantCode",nativeQuery = true)
	@Modifying
	public void deleteByVisitPlanCode(@Param("visitPlanCode") String visitPlanCode, @Param("tenantCode") String tenantCode);
}
