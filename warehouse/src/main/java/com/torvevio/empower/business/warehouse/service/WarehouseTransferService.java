/*
 * Declares transfer document operations (WarehouseTransfer): create and update in two variants
 * each, lookups and deletion by id, and completion or cancellation by id, neither of which returns
 * a value.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.entity.WarehouseTransfer;

public interface WarehouseTransferService {
    WarehouseTransfer create(WarehouseTransfer warehouseTransfer);

    WarehouseTransfer createForm(WarehouseTransfer warehouseTransfer);

    WarehouseTransfer update(WarehouseTransfer warehouseTransfer);

    WarehouseTransfer updateForm(WarehouseTransfer warehouseTransfer);

    WarehouseTransfer findDetailsById(String id);

    WarehouseTransfer findById(String id);

    void deleteById(String id);

    void complete(String id);

    void cancel(String id);
}
