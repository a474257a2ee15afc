/*
 * Wires the open-platform client: it reads OpenClientProperties and exposes one
 * OpenPlatformService bean. That bean is the Feign-backed implementation when
 * open-platform.enabled is "true", and otherwise a no-op fallback.
 */
package com.torvevio.empower.open.client.config;

import com.torvevio.empower.open.client.service.OpenPlatformService;
import com.torvevio.empower.open.client.service.impl.EmptyOpenPlatformServiceImpl;
import com.torvevio.empower.open.client.service.impl.OpenPlatformServiceImpl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(OpenClientProperties.class)
public class OpenClientConfig {

    /**
     * Registered only when open-platform.enabled equals "true"; it then satisfies the missing-bean
     * check below.
     */
    @Bean
    @ConditionalOnProperty(prefix = "open-platform", name = {"enabled"}, havingValue = "true")
    public OpenPlatformService getOpenPlatformService() {
        return new OpenPlatformServiceImpl();
    }

    /**
     * Fallback bean, created only if no other OpenPlatformService exists.
     */
    @Bean
    @ConditionalOnMissingBean
    public OpenPlatformService getDefaultOpenPlatformService() {
        return new EmptyOpenPlatformServiceImpl();
    }

}
