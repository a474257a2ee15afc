package com.torvevio.empower.business.sales.repository.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleSalesProduct;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆任务计划POS销售仓库接口定义
 *
 */
@Repository("_VehicleSalesProductRepository")
public interface VehicleSalesProductRepository
    extends JpaRepository<VehicleSalesProduct, String>, JpaSpecificationExecutor<VehicleSalesProduct> {
    /**
     * 车辆任务计划POS销售详情,只查询一级.
     *
     * @param id
     *              车辆任务计划POS销售的Id
     * @return 车辆任务计划POS销售详情
     */
    @Query("select distinct vehicleSalesProduct from VehicleSalesProduct vehicleSalesProduct "
        + " where vehicleSalesProduct.id=:id ")
    public VehicleSalesProduct findDetailsById(@Param("id") String id);
    
    /**
     * 根据车辆任务Code和租户删除销售产品
     * @param vehicleTaskCode
     * @param tenantCode
     */
    @Modifying
    @Query(value="delete from vehicle_sales_product where vehicle_task_code = :vehicleTaskCode and tenant_code = :tenantCode",nativeQuery = true)
    public void deleteByVehicleTaskCodeAndTenantCode(@Param("vehicleTaskCode") String vehicleTaskCode,@Param("tenantCode") String tenantCode);

    /**
     * 根据车辆任务code和租户查询车辆销售
     * @param vehicleTaskCode
     * @param tenantCode
     * @return
     */
    @Query("from VehicleSalesProduct v  where v.vehicleTaskCode=:vehicleTaskCode and v.tenantCode=:tenantCode")
    List<VehicleSalesProduct> findByVehicleTaskCode(@Param("vehicleTaskCode") String vehicleTaskCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 通过车辆任务修改调拨单Code
     * @param transferOrderCode
     * @param vehicleTaskCode
     * @param tenantCode
     */
    @Modifying
    @Query(value="update vehicle_sales_product set transfer_order_code = :transferOrderCode where vehicle_task_code = :vehicleTaskCode and tenant_code = :tenantCode",nativeQuery = true)
	public void updateTransferOrderCodeByVehicleTaskCode(@Param("transferOrderCode") String transferOrderCode, @Param("vehicleTaskCode")String vehicleTaskCode,@Param("tenantCode") String tenantCode);
   
    /**
     * 通过车辆任务code,产品规格code和租户查询车辆销售
     * @param vehicleTaskCode
     * @param productSpecificationCode
     * @param tenantCode
     * @return
     */
    @Query("select  v from VehicleSalesProduct v where v.vehicleTaskCode=:vehicleTaskCode and v.productSpecificationCode=:productSpecificationCode and v.tenantCode =:tenantCode")
    VehicleSalesProduct findByVehicleTaskCodeAndProductSpecificationCode(@Param("vehicleTaskCode") String vehicleTaskCode,@Param("productSpecificationCode")String productSpecificationCode,@Param("tenantCode") String tenantCode);
}
