/*
 * Reacts to customer login events by recording the login time. On login success it stores the
 * current time as the customer's last login date, inside a transaction; logout success does
 * nothing.
 */
package com.torvevio.empower.business.customer.service.notifier;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;

import java.util.Date;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomerLoginEventForCustomerUpdateListenerImpl implements CustomerLoginEventListener {

    @Autowired
    private CustomerService customerService;

    @Override
    @Transactional
    public void onLoginSuccess(Customer customer) {
        // The update is keyed by customer code, not id, so the customer passed in must be non-null
        // and carry its code.
        customerService.updateCustomerLastLoginDate(customer.getCustomerCode(), new Date());
    }

    @Override
    public void onLogoutSuccess(Customer customer) {

    }
}
