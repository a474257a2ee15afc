package com.torvevio.empower.business.visit.repository;

import com.torvevio.empower.business.visit.entity.VisitPicture;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 
 * 走访任务的签单、拍照的图片Repository
 * 
 *
 */
@Repository("_VisitPictureRepository")
public interface VisitPictureRepository extends JpaRepository<VisitPicture, String>, JpaSpecificationExecutor<VisitPicture> {
	
	/**
	 * 根据ID
	 * 
	 * @param id
	 * @return
	 */
	@Query("select distinct visitPicture from VisitPicture visitPicture "
			+ " where visitPicture.id=:id ")
	 public VisitPicture findDetailsById(@Param("id") String id);
	
	/**
	 * 根据走访任务名称Code
	 * 
	 * @param visitTaskCode
	 * @return
	 */
	@Query("select distinct visitPicture from VisitPicture visitPicture "
			+ " where visitPicture.visitTaskCode=:visitTaskCode and visitPicture.tenantCode =:tenantCode")
	 public List<VisitPicture> findByVisitTaskCodeAndTenantCode(@Param("visitTaskCode") String visitTaskCode,
			@Param("tenantCode")String tenantCode);
	
	/**
	 * 根据走访任务,批量获取
	 * @param visitTaskCodes
	 * @param tenantCode
	 * @return
	 */
	@Query("select distinct visitPicture from VisitPicture visitPicture "
			+ " where visitPicture.visitTaskCode in :visitTaskCodes and visitPicture.tenantCode =:tenantCode")
	List<VisitPicture> findByVisitTaskCodesAndTenantCode(@Param("visitTaskCodes")List<String> visitTaskCodes,
														 @Param("tenantCode")String tenantCode);
}
