/*
 * Declares callbacks for a customer's lifecycle: creation, update, disabling and enabling, and
 * changes of level, category or sales area. Each change callback receives the customer together
 * with the old and the new value.
 */
package com.torvevio.empower.business.customer.service.notifier;

import com.torvevio.empower.business.customer.vo.CustomerCategoryVo;
import com.torvevio.empower.business.customer.vo.CustomerLevelVo;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.empower.business.customer.vo.SalesAreaVo;

public interface CustomerEventListener {

    void onCreated(CustomerVo customer);

    void onUpdated(CustomerVo customer);

    void onDisabled(CustomerVo customer);

    void onEnabled(CustomerVo customer);

    void onLevelChanged(CustomerVo customer, CustomerLevelVo oldLevel, CustomerLevelVo newLevel);

    void onCategoryChanged(CustomerVo customer, CustomerCategoryVo oldCategory, CustomerCategoryVo newCategory);

    void onSalesAreaChanged(CustomerVo customer, SalesAreaVo oldSalesArea, SalesAreaVo newSalesArea);
}
