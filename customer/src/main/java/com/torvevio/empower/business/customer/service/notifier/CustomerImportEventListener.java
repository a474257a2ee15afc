package com.torvevio.empower.business.customer.service.notifier;

import com.torvevio.empower.business.customer.entity.Customer;

/**
 * 客户导入相关操作事件监听器
 *
 */
public interface CustomerImportEventListener {

    /**
     * 导入成功的回调事件
     *
     * @param customer 导入的客户信息
     */
    void onImported(Customer customer);
}
