/*
 * Declares operations on warehouse inventory records (WarehouseInventory): create and update in
 * two variants each, lookups by id with or without details, and deletion by id.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.entity.WarehouseInventory;

public interface WarehouseInventoryService {
    WarehouseInventory create(WarehouseInventory warehouseInventory);

    WarehouseInventory createForm(WarehouseInventory warehouseInventory);

    WarehouseInventory update(WarehouseInventory warehouseInventory);

    WarehouseInventory updateForm(WarehouseInventory warehouseInventory);

    WarehouseInventory findDetailsById(String id);

    WarehouseInventory findById(String id);

    void deleteById(String id);
}
