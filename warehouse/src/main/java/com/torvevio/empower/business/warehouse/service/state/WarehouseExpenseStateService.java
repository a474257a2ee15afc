/*
 * Contract each expense state bean fulfils: its state code and pass and cancel transitions.
 */
package com.torvevio.empower.business.warehouse.service.state;

/**
 * 仓库出库单 状态基类
 */
public interface WarehouseExpenseStateService {

    Integer getState();

    Boolean pass(String expenseCode);

    Boolean cancel(String expenseCode);
}
