package com.torvevio.empower.business.common.util.wx.open;

/**
 * <p>
 * 微信三方实体信息
 * </p>
 */
public class WxOpenInfo {

    /**
     * 授权方调用凭证
     */
    private String authorizerAccessToken;

    public String getAuthorizerAccessToken() {
        return authorizerAccessToken;
    }

    public void setAuthorizerAccessToken(String authorizerAccessToken) {
        this.authorizerAccessToken = authorizerAccessToken;
    }
}
