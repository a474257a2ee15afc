/*
 * Declares persistence operations for transfer line items (WarehouseTransferProduct): create and
 * update in two variants each, lookups by id or by parent transfer id, deletion, and a batch save
 * of a list.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.entity.WarehouseTransferProduct;

import java.util.List;
import java.util.Set;

public interface WarehouseTransferProductService {
    WarehouseTransferProduct create(WarehouseTransferProduct warehouseTransferProduct);

    WarehouseTransferProduct createForm(WarehouseTransferProduct warehouseTransferProduct);

    WarehouseTransferProduct update(WarehouseTransferProduct warehouseTransferProduct);

    WarehouseTransferProduct updateForm(WarehouseTransferProduct warehouseTransferProduct);

    /**
     * Looks up the items of one transfer by the parent transfer id and returns them as an
     * unordered Set.
     */
    Set<WarehouseTransferProduct> findDetailsByWarehouseTransfer(String warehouseTransferId);

    WarehouseTransferProduct findDetailsById(String id);

    WarehouseTransferProduct findById(String id);

    void deleteById(String id);

    void batchSave(List<WarehouseTransferProduct> warehouseTransferProductList);
}
