package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.vo.vehicle.DeliverGoodProductVo;
import com.torvevio.empower.business.sales.vo.vehicle.WarehouseExpenseProductVo;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 车辆配载任务信息 Service 定义
 *
 */
public interface VehicleTaskService {

    /**
     * 创建车辆配载任务信息
     *
     * @param vehicleTask 车辆配载任务信息信息
     * @return 创建后带有ID的车辆配载任务信息
     */
    public VehicleTask create(VehicleTask vehicleTask);

    /**
     * 创建车辆配载任务信息，该方法主要用于添加车辆配载任务信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleTask 车辆配载任务信息信息
     * @return 创建后带有ID的车辆配载任务信息
     */
    public VehicleTask createForm(VehicleTask vehicleTask);

    /**
     * 更新车辆配载任务信息
     *
     * @param vehicleTask 车辆配载任务信息信息
     * @return 更新后的车辆配载任务信息
     */
    public VehicleTask update(VehicleTask vehicleTask);

    /**
     * 更新车辆配载任务信息，该方法主要用于更新车辆配载任务信息，并同时进行缓存更新操作，适合前端提交的数据
     *
     * @param vehicleTask 车辆配载任务信息信息
     * @return 更新后的车辆配载任务信息
     */
    public VehicleTask updateForm(VehicleTask vehicleTask);

    /**
     * 根据车辆配载任务信息ID获取包含关联对象集合在内的完整对象
     *
     * @param id 车辆配载任务信息ID
     * @return 完整的车辆配载任务信息
     */
    public VehicleTask findDetailsById(String id);

    /**
     * 根据车辆配载任务信息ID获取对象信息
     *
     * @param id 车辆配载任务信息ID
     * @return 车辆配载任务信息
     */
    public VehicleTask findById(String id);

    /**
     * 根据车辆配载任务code 获取信息对象
     *
     * @param vehicleTaskCode,
     * @return 车辆配载任务信息
     */
    public VehicleTask findByVehicleTaskCode(String vehicleTaskCode);

    /**
     * 根据车辆配载任务信息ID删除车辆配载任务信息
     *
     * @param id 车辆配载任务信息ID
     */
    public void deleteById(String id);

    /**
     *  原保存到车辆保存任务 提交的方法，会开始计算排车量（计算所有转移的商品、车载商品、
     *  车载配送商品的实时库存），修改主表状态
     *  调整为 确认车辆任务
     * @param taskCode
     */
    void confirm(String taskCode);

    /**
     * 取消车辆任务， 返车，业务员 盘货
     * @param taskCode
     */
    void cancel(String taskCode);

    /**
     * 完成提货，提货单据变成已经配送，配送商品，修改车辆产品清单成 剩余，配送单据 变成使用，更新配送单产品已排车量，维护业务员关系
     *
     * @param taskCode
     */
    void completePick(String taskCode);

    /**
     * 可以配送的单据传入参数， 配送单据 变成配送，业务员的转移调拨单变成交付
     *
     * @param taskCode
     */
    void deliverGoods(String taskCode);

    /**
     *     业务员 归还退车信息
     * 业务员配送超时调用清理相关关联信息的方法，
     * 更新分销车辆任务为 挂起，业务员的转移调拨单变成 签收，配送单据变成对应的配送可配送
     *
     * @param distributionTaskCode 清理编码
     */
    void returnVehicle(String distributionTaskCode);

    /**
     * 车辆盘货 之增加车辆任务 之添加配送
     *
     * @param vehicleTaskCode 车辆任务code
     * @param distributionTaskCode 车辆配载任务编码
     */
    void addDeliverToVehicleTask(String vehicleTaskCode, String distributionTaskCode);

    /**
     * 配送任务删除触发
     *
     * @param deliverGood 配送
     */
    void removeDeliverToVehicleTask(DeliverGood deliverGood);

    /**
     * 根据车辆任务编码更新车辆任务状态
     *
     * @param vehicleTaskCode 车辆配送任务
     * @param status 状态
     */
    void updateVehicleTaskStatusByVehicleTaskCode(String vehicleTaskCode, Integer status);

    /**
     * 根据车辆编码查询车辆任务
     * @param vehicleCode
     * @return
     */
    VehicleTask findVehicleTaskByVehicleCode(String vehicleCode);

    /**
     * 根据司机编码查询车辆任务
     * @param drivingCode
     * @return
     */
    VehicleTask findVehicleTaskByDriving(String drivingCode);

    /**
     * 查询车辆配载任务清单 配送单是否还在配送状态
     *
     * @param deliverGoodCodes 配送单编码
     */
    void checkVehicleTaskDeliverGood( List<String> deliverGoodCodes);

    /**
     * 根据业务员编码 查询车辆信息
     * 所属车辆    2. 根据所属车辆编码，查询对应所关联的车辆 信息列表
     * @param userAccount 业务员编码
     */
    List<Vehicle> findVehicleByUserAccount(String userAccount);

    /**
     *  车辆盘货  转移产品选择
     * @param conditions       过滤系统编码
     * @param vehicleCode     车辆编码
     * @param pageable          分页条件
     * @param invokeParams      查询后增强的参数
     * @return
     */
    Page<WarehouseProductsExpense> findExpenseByConditions(String conditions, String vehicleCode, Pageable pageable, InvokeParams invokeParams);

    /**
     * 车辆盘货  配送任务添加配送单选择
     * @param conditions       过滤系统编码
     * @param vehicleCode     车辆编码
     * @param DeliverGoodNumber 配送单号
     * @param pageable          分页条件
     * @return
     */
    Page<DeliverGoodVo> findDeliverGoodByConditions(String conditions, String vehicleCode, String DeliverGoodNumber, Pageable pageable);

    /**
     * 车辆盘货  可售范围添加产品选择
     * @param conditions       过滤系统编码
     * @param pageable          分页条件
     * @param invokeParams      查询后增强的参数
     * @return
     */
    Page<ProductSpecificationVo> findProductByConditions(String conditions,Pageable pageable, InvokeParams invokeParams);

    /**
     * 车辆盘货  产品清单明细生成单据编码
     * @param expenseCodes
     * @return
     */
    List<WarehouseExpenseProductVo> findByExpenseCodeList(List<String> expenseCodes);

    /**
     * 车辆盘货  配送清单明细生成单据编码
     * @param deliverGoodCodes
     * @return
     */
    List<DeliverGoodProductVo> findBydeliverGoodCodeList(List<String> deliverGoodCodes);

    /**
     * 根据车辆路线编码，编辑将要生效的车辆任务
     * @param routeCode
     * @return
     */
    List<VehicleTask> findVehicleTaskByRouteCode(String routeCode);

    /**
     * 自动创建车辆任务
     * @param code
     * @param routeCode
     * @param vehicleCode
     */
    void autoCreateByOutwardPlan(String code, String routeCode, String vehicleCode);
}
