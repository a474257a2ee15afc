package com.torvevio.empower.business.customer.service.notifier;

public interface CustomerWarehouseEventListener {

    Boolean isBelongToArea(String salesAreaCode, String warehouseCode);
}
