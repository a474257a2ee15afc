package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.sales.dto.VehicleTaskDto;
import com.torvevio.empower.business.sales.vo.DistributionRouteCustomerVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskPanelVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskVehicleVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskVo;
import com.torvevio.empower.business.vehicle.vo.VehicleProductStockVo;
import com.torvevio.empower.business.vehicle.vo.VehicleTransformProductTypeVo;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 车辆配载任务信息 VoService 定义
 *
 */
public interface VehicleTaskVoService {

    /**
     * 车辆配送信息的创建信息
     * @param vehicleTaskVo         车辆配送任务
     * @return                      配送目标任务受到的影响
     */
    VehicleTaskVo create(VehicleTaskVo vehicleTaskVo);

    /**
     * 配送订单修改信息
     * @param vehicleTaskVo         车辆配送任务
     * @return                      返回车辆配送任务
     */
    public VehicleTaskVo update(VehicleTaskVo vehicleTaskVo);

    /**
     *配送订单详情  响应详细配送订单信息
     * @param id 配送任务编号
     * @return 配送任务信息
     */
    VehicleTaskVo findDetailsById(String id);

    /**
     * 配送订单 配送订单分页
     * @param pageable 配送信息排列
     * @param vehicleTaskDto 查询条件
     * @return         配送订单分页
     */
    Page<VehicleTaskVo> findByConditions(Pageable pageable, VehicleTaskDto vehicleTaskDto);

    /**
     * 车辆详情   响应 车辆列表
     * @return  车辆展示实体作为数据模型
     */
    List<VehicleTaskVehicleVo> findVehicleStatus();

    /**
     * 车辆详情  根据车辆编码  获取对应客户列表实体
     * 可以通过 vehicleCode 查询
     * @param vehicleCode 目标映射编码
     * @return  分销客户列表
     */
    List<DistributionRouteCustomerVo> findCustomersByVehicleCode(String vehicleCode);


    /**
     * 车辆配送任务状态查询
     * @param pageable
     * @param vehicleCode  车辆编码
     * @param tenantCode   租户编码
     * @return
     */
    Page<VehicleTaskVo> findVehicleTaskByDeliver(Pageable pageable, String vehicleCode, String tenantCode);

    /**
     * 车辆配送产品清单   可出货量
     * @param pageable
     * @param vehicleCode
     * @param tenantCode
     * @return
     */
    Page<VehicleProductStockVo> findVehicleProductStock(Pageable pageable, String vehicleCode, String tenantCode);

    /**
     * 商圈管理之车辆配载面板
     * @param pageable
     * @param vehicleTaskDto
     * @return
     */
    List<VehicleTaskPanelVo> findByPanel(Pageable pageable, VehicleTaskDto vehicleTaskDto);

    /**
     *  车辆任务编码查询
     * @param vehicleCode  车辆任务编码
     * @return 车辆载货任务
     */
    VehicleTaskVo findByVehicleTaskCode(String vehicleCode);

    /**
     * 出货计划的定时任务, 批量生产车辆任务保存
     * @param vehicleTaskVos
     */
    void batchSavePlanTask(List<VehicleTaskVo> vehicleTaskVos);

    /**
     * 车辆配送任务添加配送单
     */
    void addDeliverGoodToVehicleTask();

    /**
     * 批量车辆配送任务-处理配送产品规格品转标准品
     * @param vehicleTransformProductTypeVo
     */
    void batachTransforProductType(VehicleTransformProductTypeVo vehicleTransformProductTypeVo);
}
