package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleSaleMan;

import java.util.List;
import java.util.Set;

/**
 * 配送上门人员信息 Service 定义
 *
 */
public interface VehicleSaleManService {

    /**
     * 创建配送上门人员信息
     *
     * @param vehicleSaleMan 配送上门人员信息信息
     * @return 创建后带有ID的配送上门人员信息
     */
    public VehicleSaleMan create(VehicleSaleMan vehicleSaleMan);

    /**
     * 创建配送上门人员信息，该方法主要用于添加配送上门人员信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleSaleMan 配送上门人员信息信息
     * @return 创建后带有ID的配送上门人员信息
     */
    public VehicleSaleMan createForm(VehicleSaleMan vehicleSaleMan);

    /**
     * 更新配送上门人员信息
     *
     * @param vehicleSaleMan 配送上门人员信息信息
     * @return 更新后的配送上门人员信息
     */
    public VehicleSaleMan update(VehicleSaleMan vehicleSaleMan);

    /**
     * 更新配送上门人员信息，该方法主要用于更新配送上门人员信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleSaleMan 配送上门人员信息信息
     * @return 更新后的配送上门人员信息
     */
    public VehicleSaleMan updateForm(VehicleSaleMan vehicleSaleMan);

    /**
     * 根据 分销 编码 获取 分销上门人员信息
     * @param taskCode
     * @return
     */
    Set<VehicleSaleMan> findDetailsByVehicleTask(String taskCode);

    /**
     * 根据配送上门人员信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 配送上门人员信息ID
     * @return 完整的配送上门人员信息
     */
    public VehicleSaleMan findDetailsById(String id);

    /**
     * 根据配送上门人员信息ID获取对象信息
     *
     * @param id 配送上门人员信息ID
     * @return 配送上门人员信息
     */
    public VehicleSaleMan findById(String id);

    /**
     * 根据配送上门人员信息ID删除配送上门人员信息
     *
     * @param id 配送上门人员信息ID
     */
    public void deleteById(String id);

    /**
     *
     *  根据配送 vehicleTask 主表id 删除上门业务员信息
     * @param vehicleTaskId
     */

    void deleteByVehicleTaskId(String vehicleTaskId);

    /**
     * 批量新增配送上门业务员信息
     * @param vehicleTaskId
     * @param vehicleSaleMen
     */
    void batchSave(String vehicleTaskId, List<VehicleSaleMan> vehicleSaleMen);
}
