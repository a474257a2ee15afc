package com.torvevio.empower.business.sales.repository.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleTaskExpenseMapping;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆费用与车辆关系表仓库接口定义
 *
 */
@Repository("_VehicleTaskExpenseMappingRepository")
public interface VehicleTaskExpenseMappingRepository
    extends JpaRepository<VehicleTaskExpenseMapping, String>, JpaSpecificationExecutor<VehicleTaskExpenseMapping> {
    /**
     * 车辆费用与车辆关系表详情,只查询一级.
     *
     * @param id
     *              车辆费用与车辆关系表的Id
     * @return 车辆费用与车辆关系表详情
     */
    @Query("select distinct vehicleTaskExpenseMapping from VehicleTaskExpenseMapping vehicleTaskExpenseMapping "
        + " where vehicleTaskExpenseMapping.id=:id ")
    public VehicleTaskExpenseMapping findDetailsById(@Param("id") String id);

    /**
     * 根据车辆任务code和租户查询车辆费用关联表
     * @param vehicleTaskCode
     * @param tenantCode
     * @return
     */
    @Query("from VehicleTaskExpenseMapping e where e.vehicleTaskCode = :vehicleTaskCode and e.tenantCode=:tenantCode ")
	List<VehicleTaskExpenseMapping> findByVehicleTaskCodeAndTenantCode(@Param("vehicleTaskCode") String vehicleTaskCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 根据车辆任务和租户删除车辆费用与车辆关系
     * @param vehicleTaskCode
     * @param tenantCode
     */
    @Modifying
    @Query(value="delete from vehicle_task_expense_mapping where vehicle_task_code = :vehicleTaskCode and tenant_code = :tenantCode",nativeQuery = true)
    public void deleteByVehicleTaskCodeAndTenantCode(@Param("vehicleTaskCode") String vehicleTaskCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 根据出货单code,租户和车辆任务状态查询车辆费用关联表
     * @param deliverGoodCodeList
     * @param tenantCode
     * @param vehicleTaskStatus
     * @return
     */
    @Query(value="select * from vehicle_task_expense_mapping e inner join vehicle_task v on v.vehicle_task_code = e.vehicle_task_code where e.tenant_code =:tenantCode and e.deliver_good_code in (:deliverGoodCodeList) and v.vehicle_task_status <> :vehicleTaskStatus and v.vehicle_task_status <> 6",nativeQuery = true)
	List<VehicleTaskExpenseMapping> findByDeliverGoodCodesAndTenantCode(@Param("deliverGoodCodeList")List<String> deliverGoodCodeList, @Param("tenantCode")String tenantCode, @Param("vehicleTaskStatus")Integer vehicleTaskStatus);
    
	/**
     * 根据出货单code,租户和车辆任务状态查询车辆费用关联表
     * @param deliverGoodCode
     * @param tenantCode
     * @param vehicleTaskStatus
     * @return
     */
    @Query(value="select * from vehicle_task_expense_mapping e inner join vehicle_task v on v.vehicle_task_code = e.vehicle_task_code where e.tenant_code =:tenantCode and e.deliver_good_code = :deliverGoodCode and v.vehicle_task_status <> :vehicleTaskStatus",nativeQuery = true)
	VehicleTaskExpenseMapping findByDeliverGoodCodeAndTenantCode(@Param("deliverGoodCode")String deliverGoodCode, @Param("tenantCode")String tenantCode, @Param("vehicleTaskStatus")Integer vehicleTaskStatus);
    
    /**
     * 根据配送任务CODE和租户Code查询车辆费用关联表
     * @param distributionTaskCode
     * @param tenantCode
     * @return
     */
    @Query("from VehicleTaskExpenseMapping e where e.distributionTaskCode = :distributionTaskCode and e.tenantCode=:tenantCode ")
	public VehicleTaskExpenseMapping findByDistributionTaskCodeAndTenantCode(@Param("distributionTaskCode") String distributionTaskCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 根据车辆任务code,出货单code和租户查询车辆费用关联表
     * @param vehicleTaskCode
     * @param deliverGoodCode
     * @param tenantCode
     * @return
     */
    @Query("from VehicleTaskExpenseMapping e where e.vehicleTaskCode = :vehicleTaskCode and e.deliverGoodCode =:deliverGoodCode and e.tenantCode=:tenantCode ")
	public VehicleTaskExpenseMapping findByVehicleTaskCodeAndDeliverGoodCodeAndTenantCode(@Param("vehicleTaskCode") String vehicleTaskCode,@Param("deliverGoodCode") String deliverGoodCode,@Param("tenantCode") String tenantCode);
    
}
