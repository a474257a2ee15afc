/*
 * Builds a buyer record for a customer acting as an individual buyer, from its customer code and
 * the CUSTOMER buyer type.
 */
package com.torvevio.empower.business.allowable.handle;

import com.torvevio.empower.business.allowable.common.enums.BuyerType;
import com.torvevio.empower.business.allowable.model.BuyerModel;
import com.torvevio.empower.business.customer.entity.Customer;

import org.springframework.stereotype.Component;

/**
 * 购买者类型为客户的处理
 */
@Component
public class CustomerTypeHandle implements BuyerTypeHandle {
    @Override
    public BuyerModel handle(Customer customer) {
        // The third argument is the constant 1 for every customer.
        return new BuyerModel(customer.getCustomerCode(), BuyerType.CUSTOMER.getType(), 1);
    }
}
