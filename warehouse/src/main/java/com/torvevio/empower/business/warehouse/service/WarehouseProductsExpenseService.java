package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.dto.OrderLogisticInfoDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Outbound documents. Lookups go by id, expense code, relevance code or warehouse id.
 */
public interface WarehouseProductsExpenseService {
    WarehouseProductsExpense create(WarehouseProductsExpense warehouseProductsExpense);

    WarehouseProductsExpense createForm(WarehouseProductsExpense warehouseProductsExpense);

    WarehouseProductsExpense update(WarehouseProductsExpense warehouseProductsExpense);

    WarehouseProductsExpense updateForm(WarehouseProductsExpense warehouseProductsExpense);

    /**
     * Takes the warehouse id, not the warehouse code that most other lookups here use.
     */
    Set<WarehouseProductsExpense> findDetailsByWarehouseInfo(String warehouseInfoId);

    WarehouseProductsExpense findDetailsById(String id);

    WarehouseProductsExpense findById(String id);

    void deleteById(String id);

    /**
     * Same parameters as updateDeliveryInfoByComplete. The two differ only by name, so the caller
     * decides which path applies.
     */
    WarehouseProductsExpense updateDeliveryInfo(String expenseCode, Date deliveryTime, String deliveryCompany, String deliveryNumber);

    /**
     * 按发货信息更新订单的信息
     *
     * @param expenseCode     出库单的编号
     * @param deliveryTime    时间
     * @param deliveryCompany 发货的企业
     * @param deliveryNumber  物流编号
     * @return 出库单的信息
     */
    WarehouseProductsExpense updateDeliveryInfoByComplete(String expenseCode, Date deliveryTime, String deliveryCompany, String deliveryNumber);

    /**
     * 根据关联单号获取所有的出库单
     *
     * @param relevanceCode 对应的协同编号
     * @return 对应的协同的信息数据
     */
    List<WarehouseProductsExpense> findByRelevanceCode(String relevanceCode);

    /**
     * 通过关联编码以及出库的类型来获取到出库单信息
     *
     * @param code          关联单号
     * @param expenseType   出库的类型
     * @return 出库单信息
     */
    List<WarehouseProductsExpense> findByRelevanceCode(String code, Integer expenseType);

    /**
     * 分页查询出库单
     *
     * @param pageable
     * @param invokeParams
     * @return
     */
    Page<WarehouseProductsExpense> findByConditions(Pageable pageable, InvokeParams invokeParams);

    /**
     * 统计有效的出库单的个数
     *
     * @return 数据的个数
     */
    long countEffective();

    /**
     * 根据状态统计需要处理的订单的个数
     *
     * @param status 对应的状态值
     * @return 真实的数值
     */
    long countByState(Integer status);

    /**
     * 根据编号列表查询出库单数据.
     *
     * @param expenseCodes
     * @return
     */
    List<WarehouseProductsExpense> findByExpenseCodeList(List<String> expenseCodes);

    /**
     * 构建发货单
     *
     * @param relevanceExpense 对应的出库单对象
     * @param logisticsInfo    物流的信息
     */
    void generateDeliverGood(WarehouseProductsExpense relevanceExpense, OrderLogisticInfoDto logisticsInfo);

    /**
     * 通过出库单的编号获取到对应的出库单的信息
     *
     * @param expenseCode 出库单的编号
     * @return 出库单的信息
     */
    WarehouseProductsExpense findByExpenseCode(String expenseCode);
}
