package com.torvevio.empower.business.vehicle.service;

import com.torvevio.empower.business.vehicle.entity.VehicleUnload;
import com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleUnloadStatusEnum;

import java.util.List;

/**
 * Service for vehicle unload orders. An order is found by its own unload code or by relevanceCode,
 * the external unique identifier that cancelByRelevanceCode also uses. Stock for an order is
 * reserved by preemption, released by cancelPreemption and closed by preemptionClose, each keyed
 * by the unload code. deliveryVehicleUnload and cancelVehicleUnload act on the unload code too,
 * and delivery returns a single VehicleUnload. List queries filter by task code plus an optional
 * vehicle code, an Integer unload type, or the product type and status enums.
 */
public abstract interface VehicleUnloadService {

    /**
     * 创建车辆卸货单
     *
     * @param vehicleUnload 车辆卸货单
     * @return
     */
    public VehicleUnload create(VehicleUnload vehicleUnload);

    public VehicleUnload createForm(VehicleUnload vehicleUnload);

    public VehicleUnload update(VehicleUnload vehicleUnload);

    public VehicleUnload updateForm(VehicleUnload vehicleUnload);

    /**
     * Lookup by uuid; findByVehicleUnloadCode looks up by the business code instead.
     */
    public VehicleUnload findDetailsById(String uuid);

    public VehicleUnload findById(String uuid);

    /**
     * Deletion is by uuid only; cancelByRelevanceCode cancels by external code instead.
     */
    public void deleteById(String uuid);

    /**
     * 占用车辆卸货单对应的库存
     *
     * @param vehicleUnloadCode 车辆卸货单编号
     * @return 卸货单对象
     */
    public VehicleUnload preemption(String vehicleUnloadCode);

    /**
     * 释放车辆卸货单占用的库存
     *
     * @param vehicleUnloadCode 车辆卸货单编号
     * @return 卸货单对象
     */
    public VehicleUnload cancelPreemption(String vehicleUnloadCode);

    /**
     * 关闭车辆卸货单占用的库存
     *
     * @param vehicleUnloadCode 车辆卸货单编号
     * @return 卸货单对象
     */
    public VehicleUnload preemptionClose(String vehicleUnloadCode);

    /**
     * 通过车辆卸货单编号查询车辆卸货单
     *
     * @param vehicleUnloadCode 车辆卸货单编号
     * @return 卸货单对象
     */
    public VehicleUnload findByVehicleUnloadCode(String vehicleUnloadCode);

    /**
     * 通过外部重要唯一标识查车辆卸货
     *
     * @param relevanceCode 卸货单外部重要标识
     * @return
     */
    public VehicleUnload findByRelevanceCode(String relevanceCode);

    /**
     * 通过外部重要唯一标识进行取消
     *
     * @param relevanceCode
     */
    public void cancelByRelevanceCode(String relevanceCode);

    /**
     * 保存车辆卸货单
     *
     * @param vehicleUnload 车辆卸货单
     * @return
     */
    public VehicleUnload saveVehicleUnload(VehicleUnload vehicleUnload);

    /**
     * 车辆出库
     *
     * @param vehicleUnloadCode 车辆卸货单编号
     * @return
     */
    public VehicleUnload deliveryVehicleUnload(String vehicleUnloadCode);

    /**
     * 取消车辆出库
     *
     * @param vehicleUnloadCode 车辆卸货单编号
     */
    public void cancelVehicleUnload(String vehicleUnloadCode);


    /**
     * 通过车辆任务编号，和车辆卸货单状态来进行车辆卸货单列表的查询
     *
     * @param vehicleTaskCode 车辆task编号
     * @param unloadStatus    车辆卸货单状态
     * @return 车辆卸货单列表
     */
    public List<VehicleUnload> findByVehicleTaskCodeAndUnloadStatus(String vehicleTaskCode, VehicleUnloadStatusEnum unloadStatus);

    /**
     * 通过车辆任务编号，ProductType，和车辆卸货单状态来进行车辆卸货单列表的查询
     *
     * @param vehicleTaskCode 车辆task编号
     * @param productType     库存类型
     * @param unloadStatus    车辆卸货单状态
     * @return 车辆卸货单列表
     */
    public List<VehicleUnload> findByVehicleTaskCodeAndProductTypeAndUnloadStatus(String vehicleTaskCode,
                                                                                  VehicleProductTypeEnum productType,
                                                                                  VehicleUnloadStatusEnum unloadStatus
    );

    /**
     * 通过车辆任务编号和产品类型，来进行车辆卸货单列表的查询
     *
     * @param vehicleTaskCode 车辆task编号
     * @param productType     库存类型
     * @return 车辆卸货单列表
     */
    public List<VehicleUnload> findByVehicleTaskCodeAndProductType(String vehicleTaskCode, VehicleProductTypeEnum productType);


    /**
     * 通过车辆任务编号，来进行车辆卸货单列表的查询
     *
     * @param vehicleTaskCode 车辆任务编号
     * @return 车辆卸货单列表
     */
    public List<VehicleUnload> findByVehicleTaskCode(String vehicleTaskCode);

    /**
     * 通过车辆任务编号，和车辆编号，来进行车辆卸货单列表的查询
     *
     * @param vehicleTaskCode 车辆task编号
     * @param vehicleCode     车辆编号
     * @return 车辆卸货单列表
     */
    public List<VehicleUnload> findByVehicleTaskCodeAndVehicleCode(String vehicleTaskCode, String vehicleCode);

    /**
     * 通过车辆任务编号和卸车类型，来进行车辆卸货单列表的查询
     *
     * @param vehicleTaskCode 车辆task编号
     * @param unloadType      车辆卸货单类型
     * @return 车辆卸货单列表
     */
    public List<VehicleUnload> findByVehicleTaskCodeAndUnloadType(String vehicleTaskCode, Integer unloadType);

}
