package com.torvevio.empower.business.sales.repository.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleDistributionProduct;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 车辆任务配货仓库接口定义
 *
 */
@Repository("_VehicleDistributionProductRepository")
public interface VehicleDistributionProductRepository
    extends JpaRepository<VehicleDistributionProduct, String>, JpaSpecificationExecutor<VehicleDistributionProduct> {
    /**
     * 车辆任务配货详情,只查询一级.
     *
     * @param id
     *              车辆任务配货的Id
     * @return 车辆任务配货详情
     */
    @Query("select distinct vehicleProduct from VehicleDistributionProduct vehicleProduct "
        + " where vehicleProduct.id=:id ")
    public VehicleDistributionProduct findDetailsById(@Param("id") String id);

    /**
     * 根据车辆任务code和租户删除车辆配货
     * @param vehicleTaskCode
     * @param tenantCode
     */
	@Modifying
    @Query(value="delete from vehicle_distribution_product where vehicle_task_code = :vehicleTaskCode and tenant_code = :tenantCode",nativeQuery = true)
    public void deleteByVehicleTaskCodeAndTenantCode(@Param("vehicleTaskCode") String vehicleTaskCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 根据车辆任务code和租户查询车辆配货
     * @param vehicleTaskCode
     * @param tenantCode
     * @return
     */
    @Query("from VehicleDistributionProduct v  where v.vehicleTaskCode=:vehicleTaskCode and v.tenantCode=:tenantCode")
    List<VehicleDistributionProduct> findByVehicleTaskCode(@Param("vehicleTaskCode") String vehicleTaskCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 通过车辆任务code修改调拨单code
     * @param transferOrderCode
     * @param vehicleTaskCode
     * @param tenantCode
     */
    @Modifying
    @Query(value="update vehicle_distribution_product set transfer_order_code = :transferOrderCode where vehicle_task_code = :vehicleTaskCode and tenant_code = :tenantCode",nativeQuery = true)
	public void updateTransferOrderCodeByVehicleTaskCode(@Param("transferOrderCode") String transferOrderCode, @Param("vehicleTaskCode")String vehicleTaskCode,@Param("tenantCode") String tenantCode);
    
    /**
     * 通过车辆任务code,产品规格code和租户查询车辆配货
     * @param vehicleTaskCode
     * @param productSpecificationCode
     * @param tenantCode
     * @return
     */
    @Query("select  v from VehicleDistributionProduct v where v.vehicleTaskCode=:vehicleTaskCode and v.productSpecificationCode=:productSpecificationCode and v.tenantCode =:tenantCode")
    VehicleDistributionProduct findByVehicleTaskCodeAndProductSpecificationCode(@Param("vehicleTaskCode") String vehicleTaskCode,@Param("productSpecificationCode") String productSpecificationCode,@Param("tenantCode") String tenantCode);
}
