/*
 * Holds the open-platform client settings bound under the "open-platform" prefix; notifications
 * are off unless enabled is set to true, and url is the service address.
 */
package com.torvevio.empower.open.client.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 开放平台客户端配置
 */
@ConfigurationProperties(prefix = "open-platform")
public class OpenClientProperties {

    /**
     * 是否启用开放平台通知
     */
    private Boolean enabled = false;

    /**
     * 开放平台服务地址
     */
    private String url;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
