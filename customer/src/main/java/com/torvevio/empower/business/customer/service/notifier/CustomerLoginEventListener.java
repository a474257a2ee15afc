package com.torvevio.empower.business.customer.service.notifier;

import com.torvevio.empower.business.customer.entity.Customer;

/**
 * 客户相关登录事件监听器
 *
 */
public interface CustomerLoginEventListener {

    /**
     * 客户登录成功的回调
     *
     * @param customer 登录成功的客户对象
     */
    void onLoginSuccess(Customer customer);

    /**
     * 客户退出登录成功的回调
     *
     * @param customer 退出登录成功的客户对象
     */
    void onLogoutSuccess(Customer customer);
}
