package com.torvevio.empower.business.visit.repository;

import com.torvevio.empower.business.visit.entity.VisitTask;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 
 * 走访任务表Repository
 * 
 *
 */
@Repository("_VisitTaskRepository")
public interface VisitTaskRepository extends JpaRepository<VisitTask, String>, JpaSpecificationExecutor<VisitTask> {
	
	/**
	 * 根据ID
	 * 
	 * @param id
	 * @return
	 */
	@Query("select distinct visitTask from VisitTask visitTask "
			+ " where visitTask.id=:id ")
	 public VisitTask findDetailsById(@Param("id") String id);
	
	/**
	 * 根据走访任务名称Code
	 * 
	 * @param code
	 * @return
	 */
	@Query("select distinct visitTask from VisitTask visitTask "
			+ " where visitTask.code=:code and visitTask.tenantCode =:tenantCode ")
	 public VisitTask findDetailsByCodeAndTenantCode(@Param("code") String code,
			 @Param("tenantCode")String tenantCode);
	
	/**
	 * 根据走访任务名称Code
	 * 
	 * @param code
	 * @return
	 */
	@Query("select distinct visitTask from VisitTask visitTask "
			+ " where visitTask.code=:code and visitTask.tenantCode = :tenantCode")
	 public VisitTask findByCodeAndTenantCode(@Param("code") String code, @Param("tenantCode") String tenantCode);
	
	/**
	 * 根据拜访日期，查询状态不等于指定状态的走访任务
	 * 
	 * @param taskTime
	 * @param tenantCode
	 * @param visitTaskStatus
	 * @return
	 */
	@Query("select distinct visitTask from VisitTask visitTask "
			+ " where visitTask.visitTaskTime=:visitTaskTime and visitTask.tenantCode = :tenantCode and visitTask.visitTaskStatus <> :visitTaskStatus")
	public List<VisitTask> findByVisitTaskTimeAndTenantCodeNotCancel(@Param("visitTaskTime")Date taskTime,
			@Param("tenantCode")String tenantCode, @Param("visitTaskStatus")Integer visitTaskStatus);
	

	/**
	 * 根据申请人及状态查询走访任务
	 * 
	 * @param saleManAccount
	 * @param tenantCode
	 * @param visitTaskStatus
	 * @return
	 */
	@Query("select distinct visitTask from VisitTask visitTask "
			+ " where visitTask.saleManAccount=:saleManAccount and visitTask.tenantCode = :tenantCode and visitTask.visitTaskStatus = :visitTaskStatus")
	public List<VisitTask> findBySaleManAccountAndTenantCodeAndStatus(@Param("saleManAccount")String saleManAccount,
			@Param("tenantCode")String tenantCode,
			@Param("visitTaskStatus")Integer visitTaskStatus);
	
	/**
	 * 根据走访计划code,获取走访计划中拜访时间最新的走访任务
	 * @param visitPlanCode
	 * @param tenantCode
	 * @return
	 */
	@Query(value = "select visitTask.* from visit_task visitTask "
			+ " where visitTask.plan_code=:planCode and visitTask.tenant_code = :tenantCode order by visitTask.visit_task_time desc LIMIT 1",nativeQuery = true)
	public VisitTask findFirstByVisitPlanCodeAndTenantCode(
			@Param("planCode") String visitPlanCode,
			@Param("tenantCode") String tenantCode);

	/**
	 * 拜访时间早于todayStart且状态为1的拜访都变更为状态4（拜访过期）
	 */
	@Query(value="update visit_task visitTask set visitTask.visit_task_status= 4 where visitTask.visit_task_status = 1 and visitTask.visit_task_time <:todayStart",nativeQuery = true)
	@Modifying
	public void updateVisitTaskStatusByOverdueTime(@Param("todayStart")Date todayStart);


	/**
	 * 根据计划code集合,拜访日期集合，客户code集合，拜访方式=2，拜访状态不等于5，查询
	 * @param planCodes
	 * @param taskTimes
	 * @param customerCodes
	 * @return
	 */
	@Query("select visitTask from VisitTask visitTask where visitTask.planCode in :planCodes and visitTask.visitTaskTime in :taskTimes and visitTask.customerCode in :customerCodes " +
			" and visitTask.visitTaskWay =2 and visitTask.visitTaskStatus <>5 ")
	List<VisitTask> findByPlanCodesAndTaskTimesAndCustomerCodes(@Param("planCodes") List<String> planCodes,@Param("taskTimes") List<Date> taskTimes,
																@Param("customerCodes") List<String> customerCodes);
}
