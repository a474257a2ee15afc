package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleTaskExpenseMapping;

import java.util.List;

/**
 * 车辆任务出库单关联信息 Service 定义
 *
 */
public interface VehicleTaskExpenseMappingService {

    /**
     * 创建车辆任务出库单关联信息
     *
     * @param vehicleTaskExpenseMapping 车辆任务出库单关联信息信息
     * @return 创建后带有ID的车辆任务出库单关联信息
     */
    public VehicleTaskExpenseMapping create(VehicleTaskExpenseMapping vehicleTaskExpenseMapping);

    /**
     * 创建车辆任务出库单关联信息，该方法主要用于添加车辆任务出库单关联信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleTaskExpenseMapping 车辆任务出库单关联信息信息
     * @return 创建后带有ID的车辆任务出库单关联信息
     */
    public VehicleTaskExpenseMapping createForm(VehicleTaskExpenseMapping vehicleTaskExpenseMapping);

    /**
     * 更新车辆任务出库单关联信息
     *
     * @param vehicleTaskExpenseMapping 车辆任务出库单关联信息信息
     * @return 更新后的车辆任务出库单关联信息
     */
    public VehicleTaskExpenseMapping update(VehicleTaskExpenseMapping vehicleTaskExpenseMapping);

    /**
     * 更新车辆任务出库单关联信息，该方法主要用于更新车辆任务出库单关联信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleTaskExpenseMapping 车辆任务出库单关联信息信息
     * @return 更新后的车辆任务出库单关联信息
     */
    public VehicleTaskExpenseMapping updateForm(VehicleTaskExpenseMapping vehicleTaskExpenseMapping);

    /**
     * 根据车辆任务出库单关联信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 车辆任务出库单关联信息ID
     * @return 完整的车辆任务出库单关联信息
     */
    public VehicleTaskExpenseMapping findDetailsById(String id);

    /**
     * 根据车辆任务出库单关联信息ID获取对象信息
     *
     * @param id 车辆任务出库单关联信息ID
     * @return 车辆任务出库单关联信息
     */
    public VehicleTaskExpenseMapping findById(String id);

    /**
     * 根据车辆任务出库单关联信息ID删除车辆任务出库单关联信息
     *
     * @param id 车辆任务出库单关联信息ID
     */
    public void deleteById(String id);

    /**
     * 根据车辆任务Code 获取对应的出库单子表集合
     * @param vehicleTaskCode
     * @return
     */
    List<VehicleTaskExpenseMapping> findByVehicleTaskCode(String vehicleTaskCode);

    /**
     * 根据车辆任务编码删除对应出库单子表关联记录
     * @param code
     */
    void deleteByVehicleTaskCode(String code);

    /**
     * 批量新增出库单 子表
     * @param vehicleTaskExpenseMappings
     */
    void batchSave(List<VehicleTaskExpenseMapping> vehicleTaskExpenseMappings);

    /**
     * 根据配送单编码 获取其下关联挂靠的关联列表
     * @param deliverGoodCodes
     * @return
     */
    List<VehicleTaskExpenseMapping> findByDeliverGoodCodes(List<String> deliverGoodCodes);

    /**
     * 配送延迟
     *
     * @param distributionTaskCode 分销编码
     */
    void delayed(String distributionTaskCode);

    /**
     * 再次配送   单据重置 车辆任务，业务员
     *
     * @param distributionTaskCode 分销编码
     */
    void againDistribution(String distributionTaskCode);

    /**
     * 配送订单的相关信息
     * 1. 更改出库单信息
     * 2. 更改当前车辆任务的配送确认状态
     * 3. 先判断配送主单是否被车辆任务完整关联，
     * 4. 若是已经被车辆任务完整关联，则检查车辆任务的确认配送子单是否都完成了配送，
     * 5. 若是已经所有配送订单确认完毕，则更新当前 整个出货信息表为可以配送状态
     *
     * @param distributionTaskCode 配送单编码
     */
    void delivery(String distributionTaskCode);


    /**
     * 确认收货     司机登录   业务人员，仓库工作人员
     *
     * @param distributionTaskCode 分销编码
     */
    void receivingGood(String distributionTaskCode);

    /**
     * 根据分销编码查询
     * @param distributionTaskCode
     * @return
     */
    VehicleTaskExpenseMapping findByDistributionTaskCode(String distributionTaskCode);


    /***
     * 车载预下单 -- 编辑车辆任务的配送清单
     * 车载类型需要在结束之后，耀才任务又给配送任务，司机结束运输任务，业务员转移产品
     * 修改车辆配送来源时 ，同时修改 构建的配送单明细 的实际配送量
     *
     * @param deliverGoodCode 配送单编码(配送主单)
     */
    void receivingGoodByDeliverGoodCode(String deliverGoodCode);



    /**
     *获取车辆任务配送单和出库单信息
     * @param vehicleTaskCode
     * @param tenantCode
     * @return
     */
    List<VehicleTaskExpenseMapping> findByVehicleTaskCodeAndTenantCode(String vehicleTaskCode, String tenantCode);

    /**
     * 配送明细 --质检合格到自售货台
     *
     * @param distributionTaskCode
     */
    void deliverGoodToVehicleSaleByDistributionTaskCode(String distributionTaskCode);
}
