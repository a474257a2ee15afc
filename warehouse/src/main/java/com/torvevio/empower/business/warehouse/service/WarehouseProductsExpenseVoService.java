/*
 * Declares the view-level lifecycle of outbound documents (WarehouseProductsExpenseVo): creation
 * from a DTO or a relevance DTO, batch creation, and passing, completing and cancelling by code.
 * Cancelling can also go by relevance code. State-changing calls report a Boolean instead of
 * returning the document.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.dto.RelevanceExpenseDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseDto;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductsExpenseProductVo;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductsExpenseVo;

import java.util.List;

public interface WarehouseProductsExpenseVoService {
    WarehouseProductsExpenseVo create(WarehouseProductsExpenseDto warehouseProductsExpenseDto);

    /**
     * Takes only the expense code and answers with a Boolean, so a caller that needs the new state
     * must load the document again.
     */
    Boolean pass(String expenseCode);

    Boolean cancel(String expenseCode);

    Boolean cancelByRelevanceCode(String relevanceCode);

    /**
     * Returns product line views for a relevance code to read completed quantities. The next
     * method does the same for pre-occupied quantities.
     */
    List<WarehouseProductsExpenseProductVo> findCompletedQuantityByRelevanceCode(String relevanceCode);

    List<WarehouseProductsExpenseProductVo> findPreemptQuantityByRelevanceCode(String relevanceCode);

    /**
     * 关联单创建出库
     */
    List<WarehouseProductsExpenseVo> createByRelevance(RelevanceExpenseDto dto);

    /**
     * 完成出库单的生成
     *
     * @param code
     * @return
     */
    Boolean complete(String code);

    /**
     * 根据编号列表获取出库单信息.
     *
     * @param expenseCodeList
     * @return
     */
    List<WarehouseProductsExpenseVo> findByExpenseCodeList(List<String> expenseCodeList);


    /**
     * 创建出库
     *
     * @param dto 出库参数
     * @return 返回出库单数据
     */
    WarehouseProductsExpenseVo createCompleteByWarehouseExpense(WarehouseProductsExpenseDto dto);

    /**
     * 批量创建出库单信息
     * @param dto 出库信息的封装的对象的清单
     * @return 出库单的数据
     */
    List<WarehouseProductsExpenseVo> createCompleteByWarehouseExpenseList(List<WarehouseProductsExpenseDto> dto);

    /**
     * 取消出库单
     */
    Boolean cancelByComplete(String expenseCode);
}
