/*
 * Test listener bean that records each AuthorizeDto handed to onAuthorize, so tests can read the
 * approvals that were passed on. Every other callback does nothing, and getOrderWarehouseCode
 * answers null.
 */
package com.torvevio.empower.warehouse;

import com.torvevio.empower.business.warehouse.dto.AuthorizeDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.service.notifier.WarehouseExpenseEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

/** Keeps the approvals handed on by /v1/warehouseAction/handleRelevanceAuthorize (a listener like order's and purchase's). */
@Component
public class RecordingWarehouseExpenseListener implements WarehouseExpenseEventListener {

    /**
     * Package-private, so tests in this package read it directly; the copy-on-write list lets
     * reads and adds from different threads proceed without locking.
     */
    final List<AuthorizeDto> authorized = new CopyOnWriteArrayList<>();

    @Override
    public void onCompleted(WarehouseProductsExpense expense) {
    }

    @Override
    public void onCancelled(WarehouseProductsExpense expense) {
    }

    @Override
    public void onTransport(WarehouseProductsExpense expense) {
    }

    @Override
    public void onCreated(WarehouseProductsExpense expense) {
    }

    @Override
    public void onAuthorize(AuthorizeDto authorizeDto) {
        authorized.add(authorizeDto);
    }

    @Override
    public String getOrderWarehouseCode(String orderCode) {
        return null;
    }
}
