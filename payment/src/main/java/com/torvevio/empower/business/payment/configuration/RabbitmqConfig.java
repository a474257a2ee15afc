/*
 * Declares RabbitMQ topology at startup, only when spring.rabbitmq.host is set. getQueue creates
 * four durable queues named from the bucketCode property, binds each one to its own fanout
 * exchange, and gives all of them the same dead-letter exchange argument. Because the exchanges
 * are fanout, every message published to one reaches every queue bound to it, whatever its routing
 * key.
 */
package com.torvevio.empower.business.payment.configuration;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Component
@Configuration
@ConditionalOnProperty("spring.rabbitmq.host")
public class RabbitmqConfig {

	/**
	 * Prefix for every queue name; deployments with different values get separate queues on the
	 * same exchanges.
	 */
	@Value("${operate.bucketCode}")
	private String bucketCode;

	@Resource
	private ConnectionFactory connectionFactory;
	/**
	 * 电子账户Exchanges
	 */
	private static final String EXCHANGE_ELECTRONIC_ACCOUNT_NAME = "electronic.account.event.exchanges";

	/**
	 * 支付Exchanges
	 */
	public static final String EXCHANGE_PAYMENT_NAME = "payment.event.exchanges";

	/**
	 * 划拨Exchanges
	 */
	public static final String EXCHANGE_TRANSFER_NAME = "transfer.event.exchanges";
	/**
	 * 退款Exchanges
	 */
	public static final String EXCHANGE_REFUND_NAME = "refund.event.exchanges";

	/**
	 * 死信Exchanges
	 */
	private static final String DEAD_LETTER_EXCHANGE_NAME = "dead-letter-exchange";

	@Bean
	public Queue getQueue() {
		// RabbitAdmin sends each declaration to the broker at once through the injected connection
		// factory, instead of leaving them to bean discovery.
		RabbitAdmin admin = new RabbitAdmin(connectionFactory);
		Map<String, Object> arguments = Maps.newHashMap();
		arguments.put("x-dead-letter-exchange", DEAD_LETTER_EXCHANGE_NAME);


		// 绑定电子账户
		String queueName = StringUtils.join(new String[]{bucketCode, "_electronic_account_queue"});
		// StringUtils.join with no separator concatenates, so bucketCode b1 yields
		// b1_electronic_account_queue. Only this queue is returned as the Spring bean; the other
		// three exist only on the broker.
		Queue queue = bindQueueExchange(admin, queueName, EXCHANGE_ELECTRONIC_ACCOUNT_NAME, arguments);

		// 绑定划拨
		String transferQueueName = StringUtils.join(new String[]{bucketCode, "_transfer.queue"});
		bindQueueExchange(admin, transferQueueName, EXCHANGE_TRANSFER_NAME, arguments);

		// 绑定支付
		String paymentQueueName = StringUtils.join(new String[]{bucketCode, "_payment.queue"});
		bindQueueExchange(admin, paymentQueueName, EXCHANGE_PAYMENT_NAME, arguments);

		// 绑定退款
		String refundQueueName = StringUtils.join(new String[]{bucketCode, "_refund.queue"});
		bindQueueExchange(admin, refundQueueName, EXCHANGE_REFUND_NAME, arguments);
		return queue;
	}

	private Queue bindQueueExchange(RabbitAdmin admin, String queueName, String exchangeName, Map<String, Object> arguments) {
		// The queue is durable, not exclusive and not auto-deleted. Redeclaring an existing queue
		// with different arguments makes the broker reject the declaration, so a changed
		// dead-letter setting needs the old queue removed first.
		Queue queue = new Queue(queueName, true, false, false, arguments);
		admin.declareQueue(queue);
		FanoutExchange fanoutExchange = new FanoutExchange(exchangeName);
		admin.declareExchange(fanoutExchange);
		Binding binding = BindingBuilder.bind(queue).to(fanoutExchange);
		admin.declareBinding(binding);
		return queue;
	}

}
