/*
 * Declares warehouse lookups: whether a warehouse belongs to a sales area, and resolving a
 * warehouse code.
 */
package com.torvevio.empower.business.customer.service.notifier;

public interface CustomerWarehouseEventListener {

    Boolean isBelongToArea(String salesAreaCode, String warehouseCode);

    /**
     * 按编码或名称查找当前租户的仓库
     *
     * @param warehouseCodeOrName 仓库编码或名称
     * @return 仓库编码，未找到时为null
     */
    String findWarehouseCode(String warehouseCodeOrName);
}
