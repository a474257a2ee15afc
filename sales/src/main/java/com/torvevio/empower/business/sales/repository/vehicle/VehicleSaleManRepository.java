package com.torvevio.empower.business.sales.repository.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleSaleMan;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆任务业务员仓库接口定义
 *
 */
@Repository("_VehicleSaleManRepository")
public interface VehicleSaleManRepository
    extends JpaRepository<VehicleSaleMan, String>, JpaSpecificationExecutor<VehicleSaleMan> {
    /**
     * 车辆任务业务员详情,将一直查询到最后一级为止.
     *
     * @param id
     *              车辆任务的Id
     * @return 车辆任务业务员详情
     */
    @Query("select distinct vehicleSaleMan from VehicleSaleMan vehicleSaleMan "
        + " left join fetch vehicleSaleMan.vehicleTask vehicleSaleMan_vehicleTask "
        + " where vehicleSaleMan_vehicleTask.id = :id")
    public Set<VehicleSaleMan> findDetailsByVehicleTask(@Param("id") String id);

    /**
     * 车辆任务业务员详情,只查询一级.
     *
     * @param id
     *              车辆任务业务员的Id
     * @return 车辆任务业务员详情
     */
    @Query("select distinct vehicleSaleMan from VehicleSaleMan vehicleSaleMan "
        + " left join fetch vehicleSaleMan.vehicleTask vehicleSaleMan_vehicleTask "
        + " where vehicleSaleMan.id=:id ")
    public VehicleSaleMan findDetailsById(@Param("id") String id);
    
    /**
     * 根据车辆任务Id和租户删除车辆业务员
     * @param vehicleTaskId
     * @param tenantCode
     */
    @Modifying
    @Query(value="delete from vehicle_sale_man where vehicle_task_id = :vehicleTaskId and tenant_code = :tenantCode",nativeQuery = true)
    void deleteByVehicleTaskIdAndTenantCode(@Param("vehicleTaskId")String vehicleTaskId,@Param("tenantCode")String tenantCode);
}
