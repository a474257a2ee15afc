/*
 * Turns the buyable-list data attached to a customer create or update notification into a
 * CustomerBuyable for that customer's code with buyer type CUSTOMER. It passes that object to
 * CustomerBuyableService.save, which matches an existing list by tenant, code and type. The
 * enable, disable, level, category and sales-area notifications are received here but change
 * nothing.
 */
package com.torvevio.empower.business.allowable.service.event;

import com.torvevio.empower.business.allowable.common.enums.BuyerType;
import com.torvevio.empower.business.allowable.entity.CustomerBuyable;
import com.torvevio.empower.business.allowable.service.CustomerBuyableService;
import com.torvevio.empower.business.customer.service.notifier.CustomerEventListener;
import com.torvevio.empower.business.customer.vo.CustomerCategoryVo;
import com.torvevio.empower.business.customer.vo.CustomerLevelVo;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.empower.business.customer.vo.SalesAreaVo;
import com.torvevio.platform.common.util.JsonUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 经销商可购名单事件监听器实现
 */
@Component("CustomerBuyableEventListenerImpl")
public class CustomerBuyableEventListenerImpl implements CustomerEventListener {

    @Autowired
    private CustomerBuyableService customerBuyableService;

    @Override
    public void onCreated(CustomerVo customer) {
        // A customer without a buyable payload leaves any stored list untouched; nothing is
        // created or cleared.
        if (customer.getCustomerBuyable() == null) {
            return;
        }

        // Whatever code or type the converted payload carried is replaced below by the customer's
        // own code and the CUSTOMER type.
        CustomerBuyable customerBuyable = JsonUtils.convert(customer.getCustomerBuyable(), CustomerBuyable.class);
        // 设置经销商编码信息
        customerBuyable.setCode(customer.getCustomerCode());
        // 设置购买者类型为经销商客户
        customerBuyable.setType(BuyerType.CUSTOMER.getType());
        // If a list already exists, save changes only its buyable flag and replaces all its
        // product details with this payload's products; a null product set clears them.
        customerBuyableService.save(customerBuyable);
    }

    @Override
    public void onUpdated(CustomerVo customer) {
        if (customer.getCustomerBuyable() == null) {
            return;
        }

        CustomerBuyable customerBuyable = JsonUtils.convert(customer.getCustomerBuyable(), CustomerBuyable.class);
        // 设置经销商编码信息
        customerBuyable.setCode(customer.getCustomerCode());
        // 设置购买者类型为经销商客户
        customerBuyable.setType(BuyerType.CUSTOMER.getType());
        // This follows the same path as onCreated, so updating a customer that has no stored list
        // creates one.
        customerBuyableService.save(customerBuyable);
    }

    /**
     * Status, level, category and sales-area changes leave the buyable list as it is.
     */
    @Override
    public void onEnabled(CustomerVo customer) {

    }

    @Override
    public void onDisabled(CustomerVo customer) {

    }

    @Override
    public void onLevelChanged(CustomerVo customer, CustomerLevelVo before, CustomerLevelVo after) {

    }

    @Override
    public void onCategoryChanged(CustomerVo customer, CustomerCategoryVo before, CustomerCategoryVo after) {

    }

    @Override
    public void onSalesAreaChanged(CustomerVo customer, SalesAreaVo before, SalesAreaVo after) {

    }
}
