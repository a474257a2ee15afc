package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.entity.CustomerInvitation;

/**
 * 客户邀请码服务
 */
public interface CustomerInvitationService {

    /**
     * 新增
     */
    CustomerInvitation create(String customerCode);

    /**
     * 按邀请码查询有效的邀请信息
     */
    CustomerInvitation findByInvitationCode(String invitationCode);

    /**
     * 按客户编码查询
     */
    CustomerInvitation findByCustomerCode(String customerCode);

    /**
     * 停用邀请码
     */
    void disableByInvitationCode(String invitationCode);
}
