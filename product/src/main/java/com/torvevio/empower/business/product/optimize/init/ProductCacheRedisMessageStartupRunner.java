/*
 * Once the application is ready, registers a listener on a Redisson topic that hands each received
 * Pair to ProductFlatService.clearCache, so cache eviction is driven by messages on that topic.
 */
package com.torvevio.empower.business.product.optimize.init;

import com.torvevio.empower.business.product.optimize.service.ProductFlatService;

import org.apache.commons.lang3.tuple.Pair;
import org.redisson.Redisson;
import org.redisson.api.RTopic;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * 应用启动后订阅商品缓存刷新主题：任何实例发布的（租户编号，商品编码）都会让本实例的商品缓存移除该商品
 */
@Component
public class ProductCacheRedisMessageStartupRunner implements ApplicationListener<ApplicationReadyEvent> {

    @Autowired
    private Redisson redisson;
    @Autowired
    private ProductFlatService productFlatService;

    @Override
    @SuppressWarnings("unchecked")
    public void onApplicationEvent(ApplicationReadyEvent event) {
        RTopic topic = redisson.getTopic(ProductFlatService.PRODUCT_BASIC_INFO_NOTIFY);
        // Redis publish/subscribe keeps no backlog, so pairs published before this listener is
        // added never reach it. The raw Pair class is why unchecked warnings are suppressed.
        topic.addListener(Pair.class, (channel, pair) -> productFlatService.clearCache(pair));
    }
}
