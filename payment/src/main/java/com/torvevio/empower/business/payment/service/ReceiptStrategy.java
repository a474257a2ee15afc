package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.platform.script.context.InvokeParams;

/**
 * 收款策略接口
 *
 */
public interface ReceiptStrategy {

    /**
     * 获取该处理器的资金渠道
     *
     * @return fundsChannel
     */
    Integer getFundsChannel();

    /**
     * 处理收款
     *
     * @param receiptInfo receiptInfo
     * @param params params
     * @return InvokeParams
     */
    InvokeParams handler(ReceiptInfo receiptInfo, InvokeParams params);
}
