package com.torvevio.empower.business.visit.repository;

import com.torvevio.empower.business.visit.entity.VisitPlanFrequency;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 
 * 外出拜访的频次的表Repository
 * 
 *
 */
@Repository("_VisitPlanFrequencyRepository")
public interface VisitPlanFrequencyRepository extends JpaRepository<VisitPlanFrequency, String>, JpaSpecificationExecutor<VisitPlanFrequency> {
	
	/**
	 * 根据ID
	 * 
	 * @param id
	 * @return
	 */
	@Query("select distinct visitPlanFrequency from VisitPlanFrequency visitPlanFrequency "
			+ " where visitPlanFrequency.id=:id ")
	 public VisitPlanFrequency findDetailsById(@Param("id") String id);

	/**
	 * 根据计划
	 * @param visitPlanCode
	 * @param tenantCode
	 */
	@Query(value = "delete from visit_plan_frequency where vis",nativeQuery = true)
	void deleteByVisitPlanCodeAndTenantCode(@Param("visitPlanCode") String visitPlanCode, @Param("tenantCode") String tenantCode);

}
