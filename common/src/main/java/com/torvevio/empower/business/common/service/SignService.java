package com.torvevio.empower.business.common.service;

/**
 * 对外调用SaaS平台时的签名服务
 */
public interface SignService {

    /**
     * 使用当前应用的密钥对报文进行签名
     *
     * @param payload 报文
     * @return 签名
     */
    String sign(String payload);

    /**
     * 当前应用在SaaS平台的应用编号
     */
    String getCurrentAppId();
}
