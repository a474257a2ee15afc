package com.torvevio.empower.business.common.config;

import com.torvevio.empower.business.common.service.notifier.HuaWeiFileEventListenerImpl;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 配置了华为云OBS（huawei.obs.endpoint）时，文件的保存、删除、读取交由OBS处理
 */
@Configuration
@ConditionalOnProperty(prefix = "huawei.obs", name = "endpoint")
public class HuaWeiObsConfig {

    @Bean
    public HuaWeiFileEventListenerImpl huaWeiFileEventListener(@Value("${huawei.obs.accessKey}") String accessKey,
                                                              @Value("${huawei.obs.secretKey}") String secretKey,
                                                              @Value("${huawei.obs.endpoint}") String endpoint,
                                                              @Value("${huawei.obs.bucket}") String bucket) {
        return new HuaWeiFileEventListenerImpl(accessKey, secretKey, endpoint, bucket);
    }
}
