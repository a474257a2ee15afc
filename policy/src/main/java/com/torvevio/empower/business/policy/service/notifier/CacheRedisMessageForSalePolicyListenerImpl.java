/*
 * Receives string messages from a Redisson topic and treats each payload as a tenant code. When
 * the code is not blank, it clears that tenant's sale policy cache through the injected service.
 * The channel argument is not read.
 */
package com.torvevio.empower.business.policy.service.notifier;

import com.torvevio.empower.business.policy.service.SalePolicyVoService;

import org.apache.commons.lang3.StringUtils;
import org.redisson.api.listener.MessageListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 促销政策模块对redis消息进行消费
 * 
 */
@Component
public class CacheRedisMessageForSalePolicyListenerImpl implements
		MessageListener<String> {
	@Autowired
	private SalePolicyVoService salePolicyVoService;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(CacheRedisMessageForSalePolicyListenerImpl.class);

	@Override
	public void onMessage(CharSequence channel, String tenantCode) {
		LOGGER.info("sale policy notifing ......");

		// A null, empty or whitespace-only payload is only logged, so no cache is cleared for it.
		if (!StringUtils.isBlank(tenantCode)) {
			this.salePolicyVoService.clearCache(tenantCode);
		}
	}
}
