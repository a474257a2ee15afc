package com.torvevio.empower.business.vehicle.service;

import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

/**
 * Stock held on a vehicle. The single-result finder treats vehicle code, product type and
 * specification code as naming one stock record. Quantities are BigDecimal, so fractional amounts
 * are carried without floating-point rounding. Product type is an Integer code from
 * VehicleProductTypeEnum here, while unload lookups take the enum itself. preemption,
 * cancelPreemption and preemptionClose take the same five arguments as validateVehicleStock:
 * specification code, vehicle code, quantity, unitCode and product type. The quantity is given in
 * the unit named by unitCode, and
 * conversionUnit turns a quantity in such a unit into the actual quantity. validateVehicleStock
 * returns a boxed Boolean, so unboxing it directly assumes a non-null result.
 */
public abstract interface VehicleProductStockService {

	/**
	 * 为这个车辆，添加一个新的库存
	 * 
	 * @param vehicleProductStock
	 * @return
	 */
	public VehicleProductStock create(VehicleProductStock vehicleProductStock);

	/**
	 * 为这个车辆，添加一个新的库存
	 * 
	 * @param vehicleProductStock
	 * @return
	 */
	public VehicleProductStock createForm(VehicleProductStock vehicleProductStock);

	/**
	 * No document code is passed here; reserving stock for a document goes through preemption and
	 * its counterparts below.
	 */
	public VehicleProductStock update(VehicleProductStock vehicleProductStock);

	public VehicleProductStock updateForm(VehicleProductStock vehicleProductStock);

	/**
	 * 查询这个车辆上的所有的库存信息
	 * 
	 * @param vehicle
	 * @return
	 */
	public Set<VehicleProductStock> findDetailsByVehicle(String vehicle);

	/**
	 * 按商品类型和产品规格查询这个车辆上的库存信息
	 * 
	 * @param vehicleCode
	 * @param productType
	 * @param productSpecificationCodes
	 * @return
	 */
	public List<VehicleProductStock> findByVehicleCodeAndProductTypeAndProductSpecificationCodes(String vehicleCode,
			Integer productType, List<String> productSpecificationCodes);

    /**
     * <p>通过车辆code、商品类型和产品规格获取VehicleProductStock</p>
     *
     * @param vehicleCode                车辆code
     * @param productType                商品类型
     * @param productSpecificationCode   产品规格
     * @return VehicleProductStock
     */
    VehicleProductStock findByVehicleCodeAndProductTypeAndProductSpecificationCode(String vehicleCode, Integer productType, String productSpecificationCode);

	/**
	 * Lookup and deletion here are by record uuid, while the business-key finders above use
	 * vehicle code, product type and specification code.
	 */
	public VehicleProductStock findDetailsById(String uuid);

	public VehicleProductStock findById(String uuid);

	public void deleteById(String uuid);

    /**
     * <p>占用车辆库存</p>
     *
     * @param productSpecificationCode   规格code
     * @param vehicleCode                车辆code
     * @param quantity                   实际占用数量
     * @param unitCode                   单位code
     * @param productType                商品类型，参考 {@link com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum VehicleProductTypeEnum}
     * @return VehicleProductStock
     *
     */
	public VehicleProductStock preemption(String productSpecificationCode, String vehicleCode, BigDecimal quantity,
                                          String unitCode, Integer productType);

    /**
     * <p>取消占用车辆库存</p>
     *
     * @param productSpecificationCode   产品规格code
     * @param vehicleCode                车辆code
     * @param quantity                   实际占用数量
     * @param unitCode                   单位code
     * @param productType                商品类型，参考 {@link com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum VehicleProductTypeEnum}
     * @return VehicleProductStock
     *
     */
	public VehicleProductStock cancelPreemption(String productSpecificationCode, String vehicleCode,
                                                BigDecimal quantity, String unitCode, Integer productType);

    /**
     * <p>批量保存车辆库存集合</p>
     *
     * @param vehicleCode            车辆CODE
     * @param vehicleProductStocks   车辆上的库存情况
     */
	public void batchSave(String vehicleCode, List<VehicleProductStock> vehicleProductStocks);

    /**
     * <p>批量添加车辆库存集合</p>
     *
     * @param vehicleCode            车辆CODE
     * @param vehicleProductStocks   车辆上的库存情况
     */
	public void batchAdd(String vehicleCode, List<VehicleProductStock> vehicleProductStocks);

    /**
     * <p>关闭占用车辆库存</p>
     *
     * @param productSpecificationCode   产品规格code
     * @param vehicleCode                车辆code
     * @param quantity                   实际占用数量
     * @param unitCode                   单位code
     * @param productType                商品类型，参考 {@link com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum VehicleProductTypeEnum}
     * @return VehicleProductStock
     *
     */
	public VehicleProductStock preemptionClose(String productSpecificationCode, String vehicleCode,
                                               BigDecimal quantity, String unitCode, Integer productType);

    /**
     * <p>校验车辆库存</p>
     *
     * @param productSpecificationCode 产品规格代码
     * @param vehicleCode              车辆code
     * @param quantity                 校验数量
     * @param unitCode                 单位code
     * @param productType              商品类型，参考 {@link com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum VehicleProductTypeEnum}
     *
     */
	public Boolean validateVehicleStock(String productSpecificationCode, String vehicleCode, BigDecimal quantity,
                                        String unitCode,Integer productType);

    /**
     * <p>规格单位转换</p>
     *
     * @param productSpecificationCode 产品规格code
     * @param quantity                 数量
     * @param unitCode                 单位code
     * @return 转换后的实际数量
     *
     */
	BigDecimal conversionUnit(String productSpecificationCode, BigDecimal quantity, String unitCode);

    /**
     * <p>根据车辆code获取可销售的车辆库存情况</p>
     *
     * @param vehicleCode 车辆编号
     * @return 车辆库存列表
     *
     */
	public List<VehicleProductStock> findEffectiveVehicleSaleStockByVehicleCode(String vehicleCode);

    /**
     * <p>转换车辆库存的商品类型</p>
     *
     * @param vehicleCode              车辆code
     * @param productSpecificationCode 产品规格代码
     * @param quantity                 转换数量
     * @param oldProductType           原商品类型，参考 {@link com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum VehicleProductTypeEnum}
     * @param newProductType           新商品类型，参考 {@link com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum VehicleProductTypeEnum}
     */
	public void transforVehicleProductType(String vehicleCode, String productSpecificationCode, BigDecimal quantity,
                                           Integer oldProductType, Integer newProductType);

}
