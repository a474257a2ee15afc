package com.torvevio.empower.business.sales.service.vehicle;

import com.torvevio.empower.business.order.dto.OrderInfoConditionDto;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.vo.ReceiptInfoVo;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.empower.business.sales.dto.AllowAndExistVehicleProductDto;
import com.torvevio.empower.business.sales.dto.VehicleSalesOrderDto;
import com.torvevio.empower.business.sales.vo.vehicle.CurdateStatisticsVo;
import com.torvevio.empower.business.sales.vo.vehicle.IncomeExpenditureDetailsVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSalesOrderForCopyVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSalesOrderVo;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 合同信息 VoService 定义
 *
 */
public interface VehicleSalesOrderVoService {

    /**
     * 订单浏览     根据合同号 客户名称 客户 code 订单时间 查询
     * 根据车辆 编码 匹配销售订单 车辆任务code
     * @param orderInfoCondition
     * @param pageable
     * @param scanCode
     * @param startDate
     * @param endDate
     * @return
     */
    Page<VehicleSalesOrderVo> findByConditions(OrderInfoConditionDto orderInfoCondition, Pageable pageable, String scanCode, String startDate, String endDate);

    /**
     * 车载订单复制
     *
     * @param vehicleCode 车辆编码
     * @param orderInfoCode 订单code
     */
    VehicleSalesOrderForCopyVo copy(String vehicleCode, String orderInfoCode);

    /**
     * 销售单信息 订单确认
     * @param vehicleSalesOrderDto 数据传输实体
     */
    public void confirm(VehicleSalesOrderDto vehicleSalesOrderDto);

    /**
     * 销售单信息 订单取消
     * @param code 车载销售单编码
     */
    public void cancel(String code);

    /**
     * 车载确认出货
     * @param code  车载销售订单编码
     */
    void confirmDelivery(String code);

    /**
     * 确认收款
     *
     * @param receiptInfo
     * @param vehicleOrderCode
     */
    void createReceipt(ReceiptInfo receiptInfo, String vehicleOrderCode);

    /**
     * 单个回款确认查询
     */
    void confirmReceipt(String vehicleCode);

    /**
     * 批量回款确认
     */
    void confirmReceipts(String vehicleCode);

    /**
     * 回单取消
     * @param vehicleCode
     */
    void cancelReceipt(String vehicleCode);

    /**
     * 回单查询
     * @param deliverGoodFormId
     * @param customerCode
     */
    Set<ReceiptInfoVo> findReceiptInfoByTaskCodeAndVehicleCode(String deliverGoodFormId, String customerCode);

    /**
     * 根据车载订单code 查询订单详情
     * @param vehicleOrderCode 车载订单code
     * @return
     */
    VehicleSalesOrderVo findDetailsByVehicleOrderCode(String vehicleOrderCode);

    /**
     * 车载订单统计 之今日车载统计 之累计销售
     *
     * @return
     */
    CurdateStatisticsVo sumAndCountVehicleSalesToday();

    /**
     * 收支 之当日收支明细
     *
     * @return
     */
    IncomeExpenditureDetailsVo incomeExpenditureDetailsToday();

    /**
     * 可转移装车的货 和 车载可以销售的产品
     * @Param allowAndExistVehicleProductDto
     * @Param pageable
     * @return
     */
    Page<ProductVo> findAllowAndExistVehicleProductsByConditions(AllowAndExistVehicleProductDto allowAndExistVehicleProductDto, Pageable pageable);


    /**
     * 可转移装车的货 和 车载可以销售的产品
     * @Param allowAndExistVehicleProductDto
     * @Param pageable
     * @return
     */
    Page<ProductVo> findAllowProductsByConditions(AllowAndExistVehicleProductDto allowAndExistVehicleProductDto, Pageable pageable);

    /**
     * 查询集合可转移装车的管控规格品的集合
     * @param specificationCodes
     * @param vehicleCode
     * @return
     */
    List<ProductSpecificationVo> findBySpecificationCodes(List<String> specificationCodes, String vehicleCode);

    /**
     *车载转移下单需要
     *查询车辆可售范围规格品
     * @Param barCode
     * @Param vehicleCode
     * @Param tenantCode
     * @return
     */
    ProductSpecificationVo findByBarCode(String barCode, String vehicleCode,String tenantCode);




}
