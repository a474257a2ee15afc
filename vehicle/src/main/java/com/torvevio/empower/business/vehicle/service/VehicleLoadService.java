package com.torvevio.empower.business.vehicle.service;

import com.torvevio.empower.business.vehicle.entity.VehicleLoad;
import com.torvevio.empower.business.vehicle.enums.VehicleLoadStatusEnum;

import java.util.List;

/**
 * Service for vehicle load orders. Single records are found by uuid. Lists are found by vehicle
 * task code, optionally narrowed by vehicle code or by the load type as an Integer code. Status
 * changes go through the load code with a VehicleLoadStatusEnum value rather than a raw number.
 * create and saveVehicleLoad both return the saved object, so callers should continue with the
 * returned instance.
 */
public abstract interface VehicleLoadService {
    /**
     * 保存装车单
     *
     * @param vehicleLoad 需要保存的对象
     * @return 保存之后的对象
     */
    public VehicleLoad create(VehicleLoad vehicleLoad);

    /**
     * 保存装车单
     *
     * @param vehicleLoad
     * @return
     */
    public VehicleLoad createForm(VehicleLoad vehicleLoad);

    /**
     * 更新装车单
     *
     * @param vehicleLoad
     * @return
     */
    public VehicleLoad update(VehicleLoad vehicleLoad);

    /**
     * 更新装车单
     *
     * @param vehicleLoad
     * @return
     */
    public VehicleLoad updateForm(VehicleLoad vehicleLoad);

    /**
     * 按id查询装车单详情
     *
     * @param uuid
     * @return
     */
    public VehicleLoad findDetailsById(String uuid);

    /**
     * 按id查询装车单
     *
     * @param uuid
     * @return
     */
    public VehicleLoad findById(String uuid);

    /**
     * 按id删除装车单
     *
     * @param uuid
     */
    public void deleteById(String uuid);

    /**
     * 保存车辆装载单
     *
     * @param vehicleLoad
     * @return
     */
    public VehicleLoad saveVehicleLoad(VehicleLoad vehicleLoad);

    /**
     * 通过车辆任务编号，来进行车辆装载单列表的查询
     *
     * @param vehicleTaskCode 车辆task编号
     * @return 车辆装载单列表
     */
    public List<VehicleLoad> findByVehicleTaskCode(String vehicleTaskCode);

    /**
     * 通过车辆任务编号和车辆编号，来进行车辆装载单列表的查询
     *
     * @param vehicleTaskCode 车辆task编号
     * @param vehicleCode     车辆编号
     * @return 车辆装载单列表
     */
    public List<VehicleLoad> findByVehicleTaskCodeAndVehicleCode(String vehicleTaskCode, String vehicleCode);

    /**
     * 通过车辆装车编号，来更新车辆装车的状态
     *
     * @param loadCode   车辆装车编号
     * @param loadStatus 车辆装车状态
     */
    public void updateStatusByVehicleLoadCode(String loadCode, VehicleLoadStatusEnum loadStatus);

    /**
     * 通过车辆任务编号和装车类型，来进行车辆装载单列表的查询
     *
     * @param vehicleTaskCode   车辆task编号
     * @param vehicleLoadType   装车类型
     * @return 车辆装载单列表
     */
    public List<VehicleLoad> findByVehicleTaskCodeAndVehicleLoadType(String vehicleTaskCode, Integer vehicleLoadType);
}
