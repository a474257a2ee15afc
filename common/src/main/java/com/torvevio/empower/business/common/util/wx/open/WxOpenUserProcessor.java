package com.torvevio.empower.business.common.util.wx.open;

/**
 * <p>
 * 微信三方用户服务
 * </p>
 */
public class WxOpenUserProcessor {
}
