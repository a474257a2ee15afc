package com.torvevio.empower.business.sales.repository.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehiclePickUpLoad;

import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆任务提货装货表仓库接口定义
 *
 */
@Repository("_VehiclePickUpLoadRepository")
public interface VehiclePickUpLoadRepository
    extends JpaRepository<VehiclePickUpLoad, String>, JpaSpecificationExecutor<VehiclePickUpLoad> {

    /**
     * 车辆任务提货装货表详情,只查询一级.
     *
     * @param id
     *              车辆任务提货装货表的Id
     * @return 车辆任务提货装货表详情
     */
    @Query("select distinct  vehiclePickUpLoad from VehiclePickUpLoad vehiclePickUpLoad "
        + " where vehiclePickUpLoad.id=:id ")
    public VehiclePickUpLoad findDetailsById(@Param("id") String id);

    /**
     * 通过调拨单CODE修改提货装货单状态
     * @param transferOrderCode
     * @param vehicleLoadStatus
     * @param tenantCode
     */
    @Query(value="update vehicle_pick_up_load set vehicle_pick_up_load_status = :vehicleLoadStatus where transfer_order_code =:transferOrderCode and tenant_code = :tenantCode ",nativeQuery = true)
    @Modifying
	public void updateVehicleLoadStatusByTransferOrderCode(@Param("transferOrderCode") String transferOrderCode, @Param("vehicleLoadStatus") Integer vehicleLoadStatus,@Param("tenantCode") String tenantCode);

    /**
     * 通过车辆任务code和租户查询提货装货单
     * @param vehicleTaskCode
     * @param tenantCode
     * @return
     */
    @Query("select vehiclePickUpLoad from VehiclePickUpLoad vehiclePickUpLoad  where vehiclePickUpLoad.vehicleTaskCode=:vehicleTaskCode and vehiclePickUpLoad.tenantCode = :tenantCode")
    VehiclePickUpLoad findByVehicleTaskCode(@Param("vehicleTaskCode") String vehicleTaskCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 根据提货装货code和租户查询提货装货单
     * @param vehiclePickUpLoadCode
     * @param tenantCode
     * @return
     */
    @Query("select vehiclePickUpLoad from VehiclePickUpLoad vehiclePickUpLoad  where vehiclePickUpLoad.transferOrderCode=:vehiclePickUpLoadCode and vehiclePickUpLoad.tenantCode = :tenantCode")
    VehiclePickUpLoad findByVehiclePickUpLoadCode(@Param("vehiclePickUpLoadCode")String vehiclePickUpLoadCode, @Param("tenantCode")String tenantCode);
    
    /**
     * 通过调拨单code和租户修改提货装货时间
     * @param transferOrderCode
     * @param loadTime
     * @param tenantCode
     */
    @Query(value="update vehicle_pick_up_load set load_time = :loadTime where transfer_order_code =:transferOrderCode and tenant_code = :tenantCode ",nativeQuery = true)
    @Modifying
	public void updateLoadTimeByTransferOrderCode(@Param("transferOrderCode") String transferOrderCode, @Param("loadTime") Date loadTime, @Param("tenantCode")String tenantCode);
}
