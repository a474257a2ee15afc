package com.torvevio.empower.business.visit.repository;

import com.torvevio.empower.business.visit.entity.VisitTaskOrderMapping;
import com.torvevio.empower.business.visit.repository.internal.VisitTaskOrderMappingRepositoryCustom;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 
 * 走访任务与订单关联表Repository
 * 
 *
 */
@Repository("_VisitTaskOrderMappingRepository")
public interface VisitTaskOrderMappingRepository
		extends JpaRepository<VisitTaskOrderMapping, String>, JpaSpecificationExecutor<VisitTaskOrderMapping>, VisitTaskOrderMappingRepositoryCustom {

	/**
	 * 根据ID
	 * 
	 * @param id
	 * @return
	 */
	@Query("select distinct visitTaskOrderMapping from VisitTaskOrderMapping visitTaskOrderMapping "
			+ " where visitTaskOrderMapping.id=:id ")
	public VisitTaskOrderMapping findDetailsById(@Param("id") String id);

	/**
	 * 根据走访任务名称Code,查询其关联的多个订单
	 * @param visitTaskCode
	 * @param tenantCode
	 * @return
	 */
	@Query("select distinct visitTaskOrderMapping from VisitTaskOrderMapping visitTaskOrderMapping "
			+ " where visitTaskOrderMapping.visitTaskCode=:visitTaskCode and visitTaskOrderMapping.tenantCode = :tenantCode ")
	public List<VisitTaskOrderMapping> findByVisitTaskCodeAndTenantCode(@Param("visitTaskCode")String visitTaskCode,
			@Param("tenantCode")String tenantCode);
	
	/**
	 * 根据走访任务名称Code,与关联订单CODE,查询其数据
	 * @param visitTaskCode
	 * @param ordercode
	 * @param tenantCode
	 * @return
	 */
	@Query("select distinct visitTaskOrderMapping from VisitTaskOrderMapping visitTaskOrderMapping "
			+ " where visitTaskOrderMapping.visitTaskCode=:visitTaskCode and visitTaskOrderMapping.relevanceCode =:relevanceCode and visitTaskOrderMapping.tenantCode = :tenantCode ")
	public VisitTaskOrderMapping findByVisitTaskCodeAndRelevanceCodeAndTenantCode(@Param("visitTaskCode")String visitTaskCode,
	                                                                              @Param("relevanceCode")String ordercode,
	                                                                              @Param("tenantCode")String tenantCode);
	
	/**
	 * 走访任务code集合
	 * @param visitTaskCodes
	 * @param tenantCode
	 * @return
	 */
	@Query("select distinct visitTaskOrderMapping from VisitTaskOrderMapping visitTaskOrderMapping "
			+ " where visitTaskOrderMapping.visitTaskCode in :visitTaskCodes  and visitTaskOrderMapping.tenantCode = :tenantCode ")
	public List<VisitTaskOrderMapping> findByVisitTaskCodesAndTenantCode(@Param("visitTaskCodes")List<String> visitTaskCodes,
	                                                                     @Param("tenantCode")String tenantCode);
}
