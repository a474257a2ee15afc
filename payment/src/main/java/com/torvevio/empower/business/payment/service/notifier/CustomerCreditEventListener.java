package com.torvevio.empower.business.payment.service.notifier;

import com.torvevio.empower.business.payment.entity.CustomerCredit;

/**
 * 客户信用额度事件监听器
 *
 */
public interface CustomerCreditEventListener {

    /**
     * 客户信用额度发生变更时，触发该事件
     *
     * @param customerCredit 当前客户的信用额度
     */
    void onChange(CustomerCredit customerCredit);

}
