package com.torvevio.empower.business.marketing.service.listener;

import java.util.Date;

/**
 * 消息模板的监听器接口，当待监听事件产生后，可以通过本接口将消息模板信息传入用户自定义的侦听程序中
 */
public interface MarketingMessageListener {

    /**
     * 当消息模板信息创建后，可以通过本接口通知下级
     * @param marketingMessageId 消息模板的主键信息
     * @param tenantCode 当期用户的租户编号
     * @param createTime 当期创建时间
     * @param createAccount 当期创建人
     */
    void onCreated(String marketingMessageId, String tenantCode, Date createTime, String createAccount);

    /**
     * 当已经创建的模板创建后，因特殊规则进行失效处理后的通知
     * @param marketingMessageId 消息模板的主键
     * @param tenantCode 当期用户的租户编号
     */
    void updateInvalid(String marketingMessageId, String tenantCode);

    /**
     * 消息模板被中断时的通知
     * @param marketingMessageId 消息模板的主键
     * @param tenantCode 当期用户的租户编号
     */
    void interrupt(String marketingMessageId, String tenantCode);
}
