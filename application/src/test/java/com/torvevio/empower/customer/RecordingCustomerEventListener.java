/*
 * Collects each customer change, login and logout callback as a "kind:customerCode" string in one
 * list, which tests in this package read through the field. As a Spring component it stays in the
 * context across tests, and the shown code never clears it. The level entry also carries the
 * before and after level names, so both level objects must be non-null.
 */
package com.torvevio.empower.customer;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.notifier.CustomerEventListener;
import com.torvevio.empower.business.customer.service.notifier.CustomerLoginEventListener;
import com.torvevio.empower.business.customer.vo.CustomerCategoryVo;
import com.torvevio.empower.business.customer.vo.CustomerLevelVo;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.empower.business.customer.vo.SalesAreaVo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

/** Keeps every customer event (and sign-in, sign-out) as "event:customerCode" (a listener like the other modules' ones). */
@Component
public class RecordingCustomerEventListener implements CustomerEventListener, CustomerLoginEventListener {

    /**
     * CopyOnWriteArrayList lets callbacks add entries while a test streams the list without a
     * ConcurrentModificationException.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void onCreated(CustomerVo customer) {
        events.add("created:" + customer.getCustomerCode());
    }

    @Override
    public void onUpdated(CustomerVo customer) {
        events.add("updated:" + customer.getCustomerCode());
    }

    @Override
    public void onDisabled(CustomerVo customer) {
        events.add("disabled:" + customer.getCustomerCode());
    }

    @Override
    public void onEnabled(CustomerVo customer) {
        events.add("enabled:" + customer.getCustomerCode());
    }

    @Override
    public void onLevelChanged(CustomerVo customer, CustomerLevelVo before, CustomerLevelVo after) {
        // For example "level:C1:普通>VIP"; a null before or after throws here.
        events.add("level:" + customer.getCustomerCode() + ":" + before.getLevelName() + ">" + after.getLevelName());
    }

    @Override
    public void onCategoryChanged(CustomerVo customer, CustomerCategoryVo before, CustomerCategoryVo after) {
        events.add("category:" + customer.getCustomerCode());
    }

    @Override
    public void onSalesAreaChanged(CustomerVo customer, SalesAreaVo before, SalesAreaVo after) {
        events.add("salesArea:" + customer.getCustomerCode());
    }

    @Override
    public void onLoginSuccess(Customer customer) {
        events.add("login:" + customer.getCustomerCode());
    }

    @Override
    public void onLogoutSuccess(Customer customer) {
        events.add("logout:" + customer.getCustomerCode());
    }
}
