/*
 * Declares persistence operations for outbound-document line items
 * (WarehouseProductsExpenseProduct): create and update in two variants each, lookups by id or by
 * parent document id, and deletion. A second create builds line items from DTOs for a given
 * outbound document and returns them as a list.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseProductDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpenseProduct;

import java.util.List;
import java.util.Set;

public interface WarehouseProductsExpenseProductService {
    WarehouseProductsExpenseProduct create(WarehouseProductsExpenseProduct warehouseProductsExpenseProduct);

    WarehouseProductsExpenseProduct createForm(WarehouseProductsExpenseProduct warehouseProductsExpenseProduct);

    WarehouseProductsExpenseProduct update(WarehouseProductsExpenseProduct warehouseProductsExpenseProduct);

    WarehouseProductsExpenseProduct updateForm(WarehouseProductsExpenseProduct warehouseProductsExpenseProduct);

    /**
     * Looks up the items of one parent outbound document by that document's id and returns them as
     * an unordered Set.
     */
    Set<WarehouseProductsExpenseProduct> findDetailsByWarehouseProductsExpense(String warehouseProductsExpenseId);

    WarehouseProductsExpenseProduct findDetailsById(String id);

    WarehouseProductsExpenseProduct findById(String id);

    void deleteById(String id);

    /**
     * 从dto类中的产品规格构建出库单中对应的规格对象
     *
     * @param inputs   对应传入进来的协同dto类
     * @param expenses 对应的出库单的产品规格
     * @return 已经赋值的规格对象
     */
    List<WarehouseProductsExpenseProduct> create(List<WarehouseProductsExpenseProductDto> inputs, WarehouseProductsExpense expenses);
}
