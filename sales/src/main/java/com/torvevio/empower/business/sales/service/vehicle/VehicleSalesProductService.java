package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleSalesProduct;

import java.math.BigDecimal;
import java.util.List;

/**
 * 车载商品信息 Service 定义
 *
 */
public interface VehicleSalesProductService {

    /**
     * 创建车载商品信息
     *
     * @param vehicleSalesProduct 车载商品信息信息
     * @return 创建后带有ID的车载商品信息
     */
    public VehicleSalesProduct create(VehicleSalesProduct vehicleSalesProduct);

    /**
     * 创建车载商品信息，该方法主要用于添加车载商品信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleSalesProduct 车载商品信息信息
     * @return 创建后带有ID的车载商品信息
     */
    public VehicleSalesProduct createForm(VehicleSalesProduct vehicleSalesProduct);

    /**
     * 更新车载商品信息
     *
     * @param vehicleSalesProduct 车载商品信息信息
     * @return 更新后的车载商品信息
     */
    public VehicleSalesProduct update(VehicleSalesProduct vehicleSalesProduct);

    /**
     * 更新车载商品信息，该方法主要用于更新车载商品信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleSalesProduct 车载商品信息信息
     * @return 更新后的车载商品信息
     */
    public VehicleSalesProduct updateForm(VehicleSalesProduct vehicleSalesProduct);

    /**
     * 根据车载商品信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 车载商品信息ID
     * @return 完整的车载商品信息
     */
    public VehicleSalesProduct findDetailsById(String id);

    /**
     * 根据车载商品信息ID获取对象信息
     *
     * @param id 车载商品信息ID
     * @return 车载商品信息
     */
    public VehicleSalesProduct findById(String id);

    /**
     * 根据车载商品信息ID删除车载商品信息
     *
     * @param id 车载商品信息ID
     */
    public void deleteById(String id);


    /**
     * 批量插入车辆销售产品
     * @param vehicleSalesProducts
     */
    void batchSave(List<VehicleSalesProduct> vehicleSalesProducts);

    /**
     * 根据车辆任务编码删除车载商品信息
     * @param vehicleTaskCode
     */
    void deleteByVehicleTaskCode(String vehicleTaskCode);

    /**
     * 根据车辆任务编码 获取其下关联的销售产品集合
     * @param vehicleTaskCode
     * @return
     */
    List<VehicleSalesProduct> findByVehicleTaskCode(String vehicleTaskCode);

    /**
     * 车辆盘货信息 生成关联的转移单编码
     * @param vehicleTaskCode
     * @param transferOrderCode
     */
    void updateTransferOrderCodeByVehicleTaskCode(String vehicleTaskCode, String transferOrderCode);


    /**
     * 机选出货更新剩余出货量
     *
     * @param vehicleTaskCode 车载任务code
     * @param productCode     产品code
     * @param deductionQuantity    扣减的数量
     */
    void updateRemainingQuantityByVehicleTaskCode(String vehicleTaskCode, String productCode, BigDecimal deductionQuantity);
}
