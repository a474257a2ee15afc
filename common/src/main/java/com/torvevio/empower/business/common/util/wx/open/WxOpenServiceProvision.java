package com.torvevio.empower.business.common.util.wx.open;

import com.torvevio.platform.common.service.redis.RedisMutexService;

/**
 * <p>
 * 微信三方服务接口
 * </p>
 *
 */
public interface WxOpenServiceProvision {

    /**
     * 获取微信三方实体信息
     * @return 微信三方实体信息
     */
    WxOpenInfo getWxOpenInfo();

    /**
     * 启用基于redis的缓存
     * @param mutexService redis互斥服务
     */
    void enableCache(RedisMutexService mutexService);

    /**
     * 初始微信三方公众程序
     * @return 初始配置器
     */
    InternalWxOpenInfoProcessor getWxOpenInitializationProcessor();

    /**
     * 获取微信三方用户服务
     * @return 微信三方用户服务
     */
    WxOpenUserProcessor getWxOpenUserProcessor();

    /**
     * 获取微信三方二维码服务
     * @return 微信三方二维码服务
     */
    WxOpenQrcodeProcessor getWxOpenQrcodeProcessor();
}
