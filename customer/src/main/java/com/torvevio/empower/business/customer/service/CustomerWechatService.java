package com.torvevio.empower.business.customer.service;

/**
 * 客户微信相关信息服务
 */
public interface CustomerWechatService {

    /**
     * 删除客户绑定的微信信息
     *
     * @param customerId 客户主键
     */
    void deleteByCustomerId(String customerId);
}
