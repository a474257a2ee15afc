package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehiclePickUpLoad;

/**
 * 提车装货 Service 定义
 *
 */
public interface VehiclePickUpLoadService {

    /**
     * 创建提车装货
     *
     * @param vehiclePickUpLoad 提车装货信息
     * @return 创建后带有ID的提车装货
     */
    public VehiclePickUpLoad create(VehiclePickUpLoad vehiclePickUpLoad);

    /**
     * 创建提车装货，该方法主要用于添加提车装货，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehiclePickUpLoad 提车装货信息
     * @return 创建后带有ID的提车装货
     */
    public VehiclePickUpLoad createForm(VehiclePickUpLoad vehiclePickUpLoad);

    /**
     * 更新提车装货
     *
     * @param vehiclePickUpLoad 提车装货信息
     * @return 更新后的提车装货
     */
    public VehiclePickUpLoad update(VehiclePickUpLoad vehiclePickUpLoad);

    /**
     * 更新提车装货，该方法主要用于更新提车装货，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehiclePickUpLoad 提车装货信息
     * @return 更新后的提车装货
     */
    public VehiclePickUpLoad updateForm(VehiclePickUpLoad vehiclePickUpLoad);

    /**
     * 根据提车装货ID获取包含关联对象集合在内的完整对象
     *
     * @param id 提车装货ID
     * @return 完整的提车装货
     */
    public VehiclePickUpLoad findDetailsById(String id);

    /**
     * 根据提车装货ID获取对象信息
     *
     * @param id 提车装货ID
     * @return 提车装货信息
     */
    public VehiclePickUpLoad findById(String id);

    /**
     * 根据提车装货ID删除提车装货信息
     *
     * @param id 提车装货ID
     */
    public void deleteById(String id);

    /**
     * 交付货物
     * 驾驶员登录或业务人员交付
     *
     * @param code
     */
    void deliverGoods(String code);

    /**
     * 更新配送单据状态
     *
     * @param pickUpLoadCode
     * @param status
     */
    void updateVehicleLoadStatus(String pickUpLoadCode, Integer status);


    /**
     * 根据车辆任务编码更新配送单据状态
     *
     * @param vehicleTaskCode
     * @param status
     */
    String updateVehicleLoadStatusByVehicleTaskCode(String vehicleTaskCode, Integer status);

    /**
     * 根据车辆任务编码获取记录
     *
     * @param vehicleTaskCode
     * @return
     */
    VehiclePickUpLoad findByVehicleTaskCode(String vehicleTaskCode);
}
