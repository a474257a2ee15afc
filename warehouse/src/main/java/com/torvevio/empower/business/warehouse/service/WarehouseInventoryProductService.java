/*
 * Declares persistence operations for warehouse inventory line items (WarehouseInventoryProduct):
 * create and update in two variants each, lookups by id, deletion, and a batch save.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.entity.WarehouseInventoryProduct;

import java.util.List;
import java.util.Set;

public interface WarehouseInventoryProductService {
    WarehouseInventoryProduct create(WarehouseInventoryProduct warehouseInventoryProduct);

    WarehouseInventoryProduct createForm(WarehouseInventoryProduct warehouseInventoryProduct);

    WarehouseInventoryProduct update(WarehouseInventoryProduct warehouseInventoryProduct);

    WarehouseInventoryProduct updateForm(WarehouseInventoryProduct warehouseInventoryProduct);

    /**
     * Looks the lines up by the parent inventory id. They come back as a Set, so they have no
     * order and are deduplicated by the entity's equality.
     */
    Set<WarehouseInventoryProduct> findDetailsByWarehouseInventory(String warehouseInventoryId);

    WarehouseInventoryProduct findDetailsById(String id);

    WarehouseInventoryProduct findById(String id);

    void deleteById(String id);

    void batchSave(List<WarehouseInventoryProduct> warehouseInventoryProductList);
}
