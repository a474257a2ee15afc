/*
 * Once the application is ready, subscribes the sale-policy and rebate-policy notifier beans to
 * two Redisson topics, so String messages published on each topic reach the matching listener.
 * Waiting for ApplicationReadyEvent ensures every injected bean exists before subscription.
 */
package com.torvevio.empower.business.policy.init;

import com.torvevio.empower.business.policy.service.notifier.CacheRedisMessageForRebatePolicyListenerImpl;
import com.torvevio.empower.business.policy.service.notifier.CacheRedisMessageForSalePolicyListenerImpl;

import org.redisson.Redisson;
import org.redisson.api.RTopic;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * 用于应用启动过程中，针对Redisson中的Pub/Sub相关配置进行自动装配
 * 
 *
 */
@Component
public class CacheRedisMessageStartupRunnerForPolicy implements ApplicationListener<ApplicationReadyEvent> {

	@Autowired
	private Redisson redisson;
	
	@Autowired
	private CacheRedisMessageForSalePolicyListenerImpl cacheRedisMessageForSalePolicyListener;
	
	@Autowired
	private CacheRedisMessageForRebatePolicyListenerImpl cacheRedisMessageForRebatePolicyListener;
	
	/**
	 * Each call adds new subscriptions, so a repeated ready event would register each listener
	 * again.
	 */
	@Override
	public void onApplicationEvent(ApplicationReadyEvent event) {
		// Topic names are plain string keys, and any publisher must use exactly this name.
		RTopic topicForSalePolicy = redisson.getTopic("_SALE_POLICY_NOTIFY");
		topicForSalePolicy.addListener(String.class, cacheRedisMessageForSalePolicyListener);
		
		
		// This subscription is separate from the sale topic, so each listener only sees its own
		// topic's messages.
		RTopic topicForRebatePolicy = redisson.getTopic("_REBATE_POLICY_NOTIFY");
		topicForRebatePolicy.addListener(String.class, cacheRedisMessageForRebatePolicyListener);
	}

}
