package com.torvevio.empower.business.visit.repository;

import com.torvevio.empower.business.visit.entity.VisitPlan;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 
 * 走访计划表Repository
 * 
 *
 */
@Repository("_VisitPlanRepository")
public interface VisitPlanRepository extends JpaRepository<VisitPlan, String>, JpaSpecificationExecutor<VisitPlan> {
	
	/**
	 * 根据拜访频次ID
	 * 
	 * @param id
	 * @return
	 */
	@Query("select distinct visitPlan from VisitPlan visitPlan "
			+ " left join fetch visitPlan.planFrequency visitPlan_planFrequency "
			+ " where visitPlan_planFrequency.id = :id")
	 public VisitPlan findDetailsByPlanFrequency(@Param("id") String id);
		
	/**
	 * 根据ID
	 * 
	 * @param id
	 * @return
	 */
	@Query("select distinct visitPlan from VisitPlan visitPlan "
			+ " where visitPlan.id=:id ")
	 public VisitPlan findDetailsById(@Param("id") String id);

	/**
	 * 走访计划Code
	 * @param code
	 * @param tenantCode
	 * @return
	 */
	@Query("select distinct visitPlan from VisitPlan visitPlan "
			+ " where visitPlan.code=:code and visitPlan.tenantCode =:tenantCode ")
	 public VisitPlan findByCodeAndTenantCode(@Param("code") String code,
			 @Param("tenantCode")String tenantCode);
	
	/**
	 * 计划状态=生效的
	 * @return
	 */
	@Query("select visitPlan from VisitPlan visitPlan "
			+ " where visitPlan.visitPlanStatus =1 ")
	 public List<VisitPlan> findAllByEnable();
}
