package com.torvevio.stubs.saas;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Part of the SaaS payment platform stand-in: publishes the platform's notices (JSON text) to its
 * fanout exchanges on the RabbitMQ broker, a moment after the call that caused them, as the real
 * platform notifies after it has processed a request. Present only when RabbitMQ is configured.
 */
@Component
@ConditionalOnClass(name = "org.springframework.amqp.rabbit.core.RabbitTemplate")
@ConditionalOnProperty("spring.rabbitmq.host")
public class SaasNoticePublisher {

    private static final Logger LOGGER = LoggerFactory.getLogger(SaasNoticePublisher.class);

    static final String ELECTRONIC_ACCOUNT_EXCHANGE = "electronic.account.event.exchanges";
    static final String TRANSFER_EXCHANGE = "transfer.event.exchanges";
    static final String PAYMENT_EXCHANGE = "payment.event.exchanges";
    static final String REFUND_EXCHANGE = "refund.event.exchanges";

    /** One thread, so the notices go out in the order they were given. */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Autowired
    private RabbitTemplate rabbitTemplate;

    public void publish(String exchange, String json) {
        executor.schedule(() -> {
            try {
                rabbitTemplate.convertAndSend(exchange, "", json);
            } catch (RuntimeException e) {
                LOGGER.error("SaaS stand-in could not publish to {}: {}", exchange, e.getMessage());
            }
        }, 1, TimeUnit.SECONDS);
    }

    @PreDestroy
    public void stop() {
        executor.shutdown();
    }
}
