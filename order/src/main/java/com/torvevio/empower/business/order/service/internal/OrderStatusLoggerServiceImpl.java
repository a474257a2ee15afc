/*
 * Records and reads order status transition logs. create checks the order id and target status,
 * then builds an entry stamped with the current time. It links the entry to an order object
 * carrying only that id and passes it through createValidation before saving. The lookups return
 * an empty set or null for a blank key, and deleteById removes an entry only after finding it.
 */
package com.torvevio.empower.business.order.service.internal;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.OrderStatusLogger;
import com.torvevio.empower.business.order.repository.OrderStatusLoggerRepository;
import com.torvevio.empower.business.order.service.OrderStatusLoggerService;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 订单状态日志ServicImpl类
 *
 */
@Service("OrderStatusLoggerServiceImpl")
public class OrderStatusLoggerServiceImpl implements OrderStatusLoggerService {

	/**
	 * Handles every save, lookup and delete of log entries in this class.
	 */
	@Autowired
	private OrderStatusLoggerRepository orderStatusLoggerRepository;

	@Override
	@Transactional
	public void create(String orderId, String opAccount, Integer previouStatus, Integer currentStatus) {
		Validate.notBlank(orderId, "订单技术编号必须传入，请检查！！");
		// Accepted statuses are 1 to 7, 100, 200 and 999. For example, 0 or 8 throws
		// IllegalArgumentException. The previous status and operator account are not checked here
		// and may be null.
		Validate.isTrue((currentStatus >= 1 && currentStatus <= 7) || (currentStatus == 100) || (currentStatus == 200)
				|| (currentStatus == 999), "不合法的订单流转状态，请检查!!");
		// 2.整理订单状态日志实体
		OrderStatusLogger logger = new OrderStatusLogger();
		logger.setCurrentStatus(currentStatus);
		logger.setLoggerTime(new Date());
		logger.setPreviouStatus(previouStatus);
		logger.setOpAccount(opAccount);
		// An order object holding only the id is enough for the saved log to refer to the order by
		// that key.
		OrderInfo currrentOrder = new OrderInfo();
		currrentOrder.setId(orderId);
		logger.setOrderInfo(currrentOrder);
		// 3.直接创建状态流转日志
		this.createForm(logger);
	}

	/**
	 * The saved entity is returned, but create ignores the return value.
	 */
	private OrderStatusLogger createForm(OrderStatusLogger orderStatusLogger) {
		this.createValidation(orderStatusLogger);
		orderStatusLoggerRepository.save(orderStatusLogger);
		return orderStatusLogger;
	}

	private void createValidation(OrderStatusLogger orderStatusLogger) {
		Validate.notNull(orderStatusLogger, "进行当前操作时，信息对象必须传入!!");
		// Same id rule as line items: a blank id passes and is forced to null before saving.
		Validate.isTrue(StringUtils.isBlank(orderStatusLogger.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		orderStatusLogger.setId(null);
		Validate.notNull(orderStatusLogger.getLoggerTime(), "添加信息时，操作时间不能为空！");
		Validate.notNull(orderStatusLogger.getCurrentStatus(), "添加信息时，当前订单状态不能为空！");
		// The operator account may be null; when present it may be at most 254 characters.
		Validate.isTrue((orderStatusLogger.getOpAccount() == null || orderStatusLogger.getOpAccount().length() < 255),
				"操作者账号（可能没有操作者）,在进行添加时填入值超过了限定长度(255)，请检查!");
	}

	@Override
	public Set<OrderStatusLogger> findDetailsByOrderInfo(String orderInfo) {
		// A blank order key returns a new empty set without querying.
		if (StringUtils.isBlank(orderInfo)) {
			return Sets.newHashSet();
		}
		return orderStatusLoggerRepository.findDetailsByOrderInfo(orderInfo);
	}

	@Override
	public OrderStatusLogger findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return orderStatusLoggerRepository.findDetailsById(id);
	}

	@Override
	public OrderStatusLogger findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return orderStatusLoggerRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// A blank id throws, while an id with no matching row is silently ignored because of the
		// lookup first.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		OrderStatusLogger current = this.findById(id);
		if (null != current) {
			orderStatusLoggerRepository.delete(current);
		}
	}

}
