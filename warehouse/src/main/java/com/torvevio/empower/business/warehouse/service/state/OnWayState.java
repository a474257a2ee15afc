/*
 * Drives an expense order out of the on-way state: pass loads it for the current tenant, sets it
 * to COMPLETED, saves it, closes its stock preemption through the warehouse action service and
 * then notifies each registered listener of completion, all in one transaction. cancel always
 * refuses, so cancellation is never possible from this state.
 */
package com.torvevio.empower.business.warehouse.service.state;

import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseState;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductsExpenseRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.empower.business.warehouse.service.notifier.WarehouseExpenseEventListener;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 出库单 状态服务实现类
 * 途中功能状态
 */
@Component("OnWayState")
public class OnWayState implements WarehouseExpenseStateService {

    /**
     * Null when no listener beans are registered, hence the check before notifying.
     */
    @Autowired(required = false)
    List<WarehouseExpenseEventListener> warehouseExpenseEventListenerList;
    @Autowired
    WarehouseProductsExpenseRepository warehouseProductsExpenseRepository;
    @Autowired
    WarehouseActionService warehouseActionService;
    @Override
    public Integer getState() {
        return WarehouseProductsExpenseState.ON_WAY.getState();
    }

   @Override
   @Transactional
    public Boolean pass(String expenseCode) {
       WarehouseProductsExpense warehouseProductsExpense =
               warehouseProductsExpenseRepository.findByTenantCodeAndExpenseCode(TenantUtils.getTenantCode(),expenseCode);
       Validate.notNull(warehouseProductsExpense, "出库单不存在");

       warehouseProductsExpense.setState(WarehouseProductsExpenseState.COMPLETED.getState());
       warehouseProductsExpenseRepository.save(warehouseProductsExpense);
       //标记预占单为结束
       warehouseActionService.preemptionClose(warehouseProductsExpense);

       // 触发事件
       if (warehouseExpenseEventListenerList != null) {
           for (WarehouseExpenseEventListener listener : warehouseExpenseEventListenerList) {
               listener.onCompleted(warehouseProductsExpense);
           }
       }
       return true;
    }

   @Override
   public Boolean cancel(String expenseCode) {
       // Thrown unconditionally, whatever the expense code; the message says a completed expense
       // forbids voiding the order.
       throw new IllegalArgumentException("已有出库单完成，禁止作废订单");
   }
}
