package com.torvevio.empower.business.sales.repository.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleReturn;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆退货仓库接口定义
 *
 */
@Repository("_VehicleReturnRepository")
public interface VehicleReturnRepository
    extends JpaRepository<VehicleReturn, String>, JpaSpecificationExecutor<VehicleReturn> {
    /**
     * 车辆任务退货单详情,只查询一级.
     *
     * @param id
     *              车辆任务退货单的Id
     * @return 车辆任务退货单详情
     */
    @Query("select distinct vehicleReturn from VehicleReturn vehicleReturn "
        + " where vehicleReturn.id=:id ")
    public VehicleReturn findDetailsById(@Param("id") String id);

    /**
     * 通过车辆退货单code和租户查询车辆退货单
     * @param vehicleReturnCode
     * @param tenantCode
     * @return
     */
    @Query("select vehicleReturn from VehicleReturn vehicleReturn  where vehicleReturn.vehicleReturnCode=:vehicleReturnCode and vehicleReturn.tenantCode = :tenantCode ")
	public VehicleReturn findByVehicleReturnCode(@Param("vehicleReturnCode") String vehicleReturnCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 根据车辆退货单code和租户修改车辆退货单状态
     * @param vehicleReturnStatus
     * @param vehicleReturnCode
     * @param tenantCode
     */
    @Modifying
    @Query(value="update vehicle_return set vehicle_return_status = :vehicleReturnStatus where vehicle_return_code = :vehicleReturnCode and tenant_code =:tenantCode",nativeQuery = true)
    public void updateVehicleReturnStatusByVehicleReturnCode(@Param("vehicleReturnStatus")Integer vehicleReturnStatus,@Param("vehicleReturnCode")String vehicleReturnCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 根据车辆任务code和租户修改车辆退货单状态
     * @param taskCode
     * @param vehicleReturnStatus
     * @param tenantCode
     */
    @Modifying
    @Query(value="update vehicle_return set vehicle_return_status = :vehicleReturnStatus where vehicle_task_code = :vehicleTaskCode and tenant_code =:tenantCode",nativeQuery = true)
    public void updateVehicleReturnStatusByVehicleTaskCode(@Param("vehicleTaskCode")String taskCode,@Param("vehicleReturnStatus")Integer vehicleReturnStatus,@Param("tenantCode") String tenantCode);
}
