package com.torvevio.empower.business.sales.repository.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆任务仓库接口定义
 *
 */
@Repository("_VehicleTaskRepository")
public interface VehicleTaskRepository
    extends JpaRepository<VehicleTask, String>, JpaSpecificationExecutor<VehicleTask> {
    /**
     * 车辆任务详情,只查询一级.
     *
     * @param id
     *              车辆任务的Id
     * @return 车辆任务详情
     */
    @Query("select distinct vehicleTask from VehicleTask vehicleTask "
        + " where vehicleTask.id=:id ")
    public VehicleTask findDetailsById(@Param("id") String id);

    /**
     * 通过车辆任务Code和租户查询车辆任务
     * @param vehicleTaskCode
     * @param tenantCode
     * @return
     */
    @Query("select  vehicleTask from VehicleTask vehicleTask where vehicleTask.vehicleTaskCode=:vehicleTaskCode and vehicleTask.tenantCode = :tenantCode")
	VehicleTask findByVehicleTaskCode(@Param("vehicleTaskCode") String vehicleTaskCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 通过车辆任务Code和租户Code,修改车辆任务状态
     * @param vehicleTaskCode
     * @param vehicleTaskStatus
     * @param tenantCode
     */
    @Modifying
    @Query(value="update vehicle_task  set vehicle_task_status = :vehicleTaskStatus where vehicle_task_code = :vehicleTaskCode and tenant_code = :tenantCode",nativeQuery = true)
    void updateTaskStatusByTaskCodeAndTenantCode(@Param("vehicleTaskCode")String vehicleTaskCode,@Param("vehicleTaskStatus")Integer vehicleTaskStatus,@Param("tenantCode")String tenantCode);
    
    /**
     * 通过车辆任务和租户修改装货时间
     * @param vehicleTaskCode
     * @param loadTime
     * @param tenantCode
     */
    @Modifying
    @Query(value="update vehicle_task  set load_time = :loadTime where vehicle_task_code = :vehicleTaskCode and tenant_code = :tenantCode",nativeQuery = true)
	public void updateLoadTimeByVehicleTaskCode(@Param("vehicleTaskCode")String vehicleTaskCode, @Param("loadTime") Date loadTime,@Param("tenantCode") String tenantCode);
    
    /**
     * 根据车辆任务CODE和租户修改车辆退货状态,时间,销售退货,退货金额
     * @param vehicleTaskCode
     * @param vehicleTaskStatus
     * @param returnTime
     * @param vehicleReturnAmount
     * @param saleOrderQuantity
     * @param tenantCode
     */
    @Modifying
    @Query(value="update vehicle_task  set vehicle_task_status = :vehicleTaskStatus , return_time = :returnTime , vehicle_return_amount =:vehicleReturnAmount , sale_order_quantity =:saleOrderQuantity where vehicle_task_code = :vehicleTaskCode and tenant_code = :tenantCode",nativeQuery = true)
	public void updateVehicleTaskByReturnVehicle(@Param("vehicleTaskCode")String vehicleTaskCode, @Param("vehicleTaskStatus")Integer vehicleTaskStatus, @Param("returnTime")Date returnTime, @Param("vehicleReturnAmount")BigDecimal vehicleReturnAmount, @Param("saleOrderQuantity")BigDecimal saleOrderQuantity, @Param("tenantCode")String tenantCode);
	
    /**
     * 通过车辆Code,车辆任务状态,租户获取车辆任务
     * @param vehicleCode
     * @param vehicleTaskStatus
     * @param tenantCode
     * @return
     */
    @Query("select  vehicleTask from VehicleTask vehicleTask where vehicleTask.vehicleCode=:vehicleCode and vehicleTask.vehicleTaskStatus = :vehicleTaskStatus and vehicleTask.tenantCode = :tenantCode")
	VehicleTask findByVehicleCodeAndTaskStatus(@Param("vehicleCode") String vehicleCode,@Param("vehicleTaskStatus") Integer vehicleTaskStatus,@Param("tenantCode") String tenantCode);

    /**
     * 通过车辆Code和租户查询状态为4或5的车辆任务
     * @param vehicleCode
     * @param tenantCode
     * @return
     */
    @Query("select  vehicleTask from VehicleTask vehicleTask where vehicleTask.vehicleCode=:vehicleCode and vehicleTask.vehicleTaskStatus in (4,5)  and vehicleTask.tenantCode = :tenantCode")
    VehicleTask findVehicleTaskByDriving(@Param("vehicleCode") String vehicleCode,@Param("tenantCode") String tenantCode);

    /**
     * 根据用户账号和租户查询车辆业务员对应车辆任务为运输中,装货中和提货中的车辆
     * @param userAccount
     * @param tenantCode
     * @return
     */
    @Query(value="select distinct vt.vehicle_code from vehicle_task vt inner join vehicle_sale_man vsm  on vsm.vehicle_task_id = vt.id where vsm.user_account = :userAccount and vt.vehicle_task_status  in(3,4,5) and vt.tenant_code = :tenantCode",nativeQuery = true)
    List<String> findByUserAccountAndDriving(@Param("userAccount") String userAccount,@Param("tenantCode") String tenantCode);
    
    /**
     * 通过车辆Code和车辆租户Code获取车辆任务
     * @param vehicleCode
     * @param tenantCode
     * @return
     */
    @Query("select  vehicleTask from VehicleTask vehicleTask where vehicleTask.vehicleCode=:vehicleCode and vehicleTask.tenantCode = :tenantCode")
	List<VehicleTask> findByVehicleCodeAndTenantCode(@Param("vehicleCode") String vehicleCode,@Param("tenantCode") String tenantCode);

    /**
     * 根据车辆code和租户code查询非退货和取消的车辆任务
     * @param vehicleCode
     * @param vehicleReturn
     * @param cancel
     * @param tenantCode
     * @return
     */
    @Query(value="select  * from vehicle_task vehicleTask where vehicleTask.vehicle_code=:vehicleCode and vehicleTask.tenant_code = :tenantCode and vehicleTask.vehicle_task_status not in(:vehicleReturn , :cancel)",nativeQuery = true)
    List<VehicleTask> findByVehicleCodeAndDriving(@Param("vehicleCode") String vehicleCode,@Param("vehicleReturn") Integer vehicleReturn,@Param("cancel") Integer cancel,@Param("tenantCode") String tenantCode);

    /**
     * 根据租户code查询非退货和取消的车辆任务关联的费用code
     * @param vehicleTaskStatus1
     * @param vehicleTaskStatus2
     * @param tenantCode
     * @return
     */
    @Query(value="select  distinct vtem.expense_code from vehicle_task vehicleTask inner join vehicle_task_expense_mapping vtem on vehicleTask.vehicle_task_code = vtem.vehicle_task_code where vehicleTask.tenant_code = :tenantCode and vehicleTask.vehicle_task_status not in(:vehicleReturn , :cancel)",nativeQuery = true)
    List<String> findByDriving(@Param("vehicleReturn") Integer vehicleTaskStatus1, @Param("cancel") Integer vehicleTaskStatus2,@Param("tenantCode") String tenantCode);

    /**
     * 根据路线代码和租户code获取车辆任务
     * @param routeCode
     * @param tenantCode
     * @return
     */
    @Query("select  vehicleTask from VehicleTask vehicleTask where vehicleTask.routeCode=:routeCode and vehicleTask.tenantCode = :tenantCode")
	List<VehicleTask> findVehicleTaskByRouteCodeAndTenantCode(@Param("routeCode") String routeCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 根据车辆任务时间和路线查询状态为新增,自动的车辆任务
     * @param deliverTime
     * @param routeCode
     * @param tenantCode
     * @return
     */
    @Query("select vehicleTask from VehicleTask vehicleTask where vehicleTask.taskTime >=:deliverTime and vehicleTask.routeCode =:routeCode and vehicleTask.vehicleTaskStatus =1 and vehicleTask.vehicleTaskWay =2 and vehicleTask.tenantCode = :tenantCode order by vehicleTask.taskTime asc ")
	List<VehicleTask> findbyTaskTimeBeforeAndTenantCode(@Param("deliverTime")Date deliverTime, @Param("routeCode")String routeCode, @Param("tenantCode")String tenantCode);

    /**
     * 根据创建时间查询状态为新增,自动的车辆任务
     * @param createTime
     * @param tenantCode
     * @return
     */
    @Query("select vehicleTask from VehicleTask vehicleTask where vehicleTask.createTime >=:createTime and vehicleTask.vehicleTaskStatus =1 and vehicleTask.vehicleTaskWay =2 and vehicleTask.tenantCode = :tenantCode order by vehicleTask.taskTime asc ")
    List<VehicleTask> findbyAutomaticAndCreateTimeBefore(@Param("createTime")Date createTime, @Param("tenantCode")String tenantCode);

    /**
     * 通过出库计划列表 任务时间 追踪车辆任务
     * @param planCodes
     * @param taskTimes
     * @return
     */
    @Query("select vehicleTask from VehicleTask vehicleTask where vehicleTask.outwardPlanCode in :planCodes and vehicleTask.taskTime in :taskTimes and vehicleTask.vehicleTaskStatus <>7 and vehicleTask.vehicleTaskWay =2 ")
    List<VehicleTask> findbyOutwardPlanCodeAndTaskTimeAndTenantCode(@Param("planCodes")List<String> planCodes, @Param("taskTimes")List<Date> taskTimes);

    /**
     * 根据出货单code和租户查询车辆任务
     * @param deliverGoodCode
     * @param tenantCode
     * @return
     */
    @Query(value="select distinct * from vehicle_task v left join vehicle_task_expense_mapping e on e.vehicle_task_code = v.vehicle_task_code where v.vehicle_task_status not in(6,7) and e.deliver_good_code = :deliverGoodCode and v.tenant_code = :tenantCode",nativeQuery = true)
	VehicleTask findbyDeliverGoodCodeAndTenantCode(@Param("deliverGoodCode")String deliverGoodCode, @Param("tenantCode")String tenantCode);
}
