package com.torvevio.empower.business.customer.event;

import com.torvevio.empower.business.customer.entity.CustomerRegister;

/**
 * 客户注册监听
 */
public interface CustomerRegisterListener {

    /**
     * 监听新增事件
     */
     void onCreate(CustomerRegister customerRegister);
}
