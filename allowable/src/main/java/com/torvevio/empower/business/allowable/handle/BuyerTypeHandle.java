package com.torvevio.empower.business.allowable.handle;

import com.torvevio.empower.business.allowable.model.BuyerModel;
import com.torvevio.empower.business.customer.entity.Customer;

/**
 * 设置购买者类型的处理
 */
public interface BuyerTypeHandle {
    /**
     * 根据客户生成购买者信息
     */
    BuyerModel handle(Customer customer);
}
