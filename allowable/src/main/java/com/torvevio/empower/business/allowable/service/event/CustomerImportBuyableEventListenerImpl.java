/*
 * Gives each imported customer an empty, non-buyable list, saved under the customer's code with
 * buyer type CUSTOMER through CustomerBuyableService.save.
 */
package com.torvevio.empower.business.allowable.service.event;

import com.torvevio.empower.business.allowable.common.enums.BuyerType;
import com.torvevio.empower.business.allowable.entity.CustomerBuyable;
import com.torvevio.empower.business.allowable.service.CustomerBuyableService;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.notifier.CustomerImportEventListener;
import com.google.common.collect.Sets;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomerImportBuyableEventListenerImpl implements CustomerImportEventListener {

    @Autowired
    private CustomerBuyableService customerBuyableService;

    /**
     * Runs in a transaction, so the list row and the replacement of its details inside save commit
     * or roll back together.
     */
    @Transactional
    @Override
    public void onImported(Customer customer) {
        CustomerBuyable customerBuyable = new CustomerBuyable();
        // A non-buyable list with no products excludes nothing, so in
        // findSpecificationsByCustomerCode every known specification code becomes allowed at this
        // level.
        customerBuyable.setBuyable(false);
        customerBuyable.setProducts(Sets.newHashSet());
        customerBuyable.setCode(customer.getCustomerCode());
        customerBuyable.setType(BuyerType.CUSTOMER.getType());
        // If a list for this code and type already exists, save keeps that row, sets its flag to
        // false and deletes all its product details.
        customerBuyableService.save(customerBuyable);
    }
}
