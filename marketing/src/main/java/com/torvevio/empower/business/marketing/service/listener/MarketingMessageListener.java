package com.torvevio.empower.business.marketing.service.listener;

import java.util.Date;

/**
 * 消息模板的监听器接口，当待监听事件产生后，可以通过本接口将消息模板信息传入用户自定义的侦听程序中
 */
public interface MarketingMessageListener {

    /**
     * 定时发送的营销短信创建（或改期）后，通知下级在计划时间执行发送
     * @param messageCode 营销短信任务编号
     * @param taskCode 定时任务编号
     * @param planTime 计划发送时间
     * @param appCode 当前应用编号
     */
    void onCreated(String messageCode, String taskCode, Date planTime, String appCode);

    /**
     * 定时任务因改期或已发送而失效时的通知
     * @param taskCode 定时任务编号
     * @param appCode 当前应用编号
     */
    void updateInvalid(String taskCode, String appCode);

    /**
     * 营销短信被取消，定时任务中断时的通知
     * @param taskCode 定时任务编号
     * @param appCode 当前应用编号
     */
    void interrupt(String taskCode, String appCode);
}
