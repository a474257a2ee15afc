package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleReturn;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskStatusEnum;
import com.torvevio.empower.business.sales.vo.vehicle.ApplyVehicleReturnVo;

/**
 * 车辆退货信息 Service 定义
 *
 */
public interface VehicleReturnService {

    /**
     * 创建车辆退货信息
     *
     * @param vehicleReturn 车辆退货信息信息
     * @return 创建后带有ID的车辆退货信息
     */
    public VehicleReturn create(VehicleReturn vehicleReturn);

    /**
     * 创建车辆退货信息，该方法主要用于添加车辆退货信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleReturn 车辆退货信息信息
     * @return 创建后带有ID的车辆退货信息
     */
    public VehicleReturn createForm(VehicleReturn vehicleReturn);

    /**
     * 更新车辆退货信息
     *
     * @param vehicleReturn 车辆退货信息信息
     * @return 更新后的车辆退货信息
     */
    public VehicleReturn update(VehicleReturn vehicleReturn);

    /**
     * 更新车辆退货信息，该方法主要用于更新车辆退货信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleReturn 车辆退货信息信息
     * @return 更新后的车辆退货信息
     */
    public VehicleReturn updateForm(VehicleReturn vehicleReturn);

    /**
     * 根据车辆退货信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 车辆退货信息ID
     * @return 完整的车辆退货信息
     */
    public VehicleReturn findDetailsById(String id);

    /**
     * 根据车辆退货信息ID获取对象信息
     *
     * @param id 车辆退货信息ID
     * @return 车辆退货信息
     */
    public VehicleReturn findById(String id);

    /**
     * 根据车辆退货信息ID删除车辆退货信息
     *
     * @param id 车辆退货信息ID
     */
    public void deleteById(String id);

    /**
     * APP 申请车辆退货
     * @param applyVehicleReturnVo
     */
    void applyVehicleReturn(ApplyVehicleReturnVo applyVehicleReturnVo);

    /**
     * 根据车辆任务编码更新退车单状态
     * @param vehicleTaskCode
     * @param status
     */
    void updateVehicleReturnStatusByVehicleTaskCode(String vehicleTaskCode, VehicleTaskStatusEnum status);
}
