package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleDistributionProduct;

import java.math.BigDecimal;
import java.util.List;

/**
 * 配送产品信息 Service 定义
 *
 */
public interface VehicleDistributionProductService {

    /**
     * 创建配送产品信息
     *
     * @param vehicleDistributionProduct 配送产品信息信息
     * @return 创建后带有ID的配送产品信息
     */
    public VehicleDistributionProduct create(VehicleDistributionProduct vehicleDistributionProduct);

    /**
     * 创建配送产品信息，该方法主要用于添加配送产品信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleDistributionProduct 配送产品信息信息
     * @return 创建后带有ID的配送产品信息
     */
    public VehicleDistributionProduct createForm(VehicleDistributionProduct vehicleDistributionProduct);

    /**
     * 更新配送产品信息
     *
     * @param vehicleDistributionProduct 配送产品信息信息
     * @return 更新后的配送产品信息
     */
    public VehicleDistributionProduct update(VehicleDistributionProduct vehicleDistributionProduct);

    /**
     * 更新配送产品信息，该方法主要用于更新配送产品信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleDistributionProduct 配送产品信息信息
     * @return 更新后的配送产品信息
     */
    public VehicleDistributionProduct updateForm(VehicleDistributionProduct vehicleDistributionProduct);

    /**
     * 根据配送产品信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 配送产品信息ID
     * @return 完整的配送产品信息
     */
    public VehicleDistributionProduct findDetailsById(String id);

    /**
     * 根据配送产品信息ID获取对象信息
     *
     * @param id 配送产品信息ID
     * @return 配送产品信息
     */
    public VehicleDistributionProduct findById(String id);

    /**
     * 根据配送产品信息ID删除配送产品信息
     *
     * @param id 配送产品信息ID
     */
    public void deleteById(String id);

    /**
     *删除车辆配送产品
     * @param vehicleTaskCode
     */
    void deleteByVehicleTaskCode(String vehicleTaskCode);

    /**
     * 批量新增车辆配送产品
     * @param vehicleDistributionProducts
     */
    void batchSave(List<VehicleDistributionProduct> vehicleDistributionProducts);

    /**
     * 根据车辆任务编码获取相关配送产品信息
     * @param vehicleTaskCode
     */
    List<VehicleDistributionProduct> findByVehicleTaskCode(String vehicleTaskCode);

    /**
     * 产品转移后更改产品清单对应转移单号
     * @param vehicleTaskCode
     * @param transferOrderCode
     */
    void updateTransferOrderCodeByVehicleTaskCode(String vehicleTaskCode, String transferOrderCode);


    /**
     * 销售出货成功后 更新对应的车辆任务清单的 剩余量
     *
     * @param vehicleTaskCode 车辆任务code
     * @param productCode 产品编码
     * @param deductionQuantity 扣减的数量
     */
    void updateRemainingQuantityByVehicleTaskCode(String vehicleTaskCode, String productCode, BigDecimal deductionQuantity);
}
