/*
 * Finishes a return by moving it to the Completed event target, and only when payment status is 3
 * and delivery status is 2. action checks that condition and asks each registered
 * ReturnCompletedEventListener to validate. It then saves the new status and notifies the
 * listeners. For a return tied to an order, it marks the order fully returned when all
 * non-cancelled returns together match the ordered quantities line by line. The status change is
 * logged last.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.entity.ReturnProduct;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.repository.ReturnInfoRepository;
import com.torvevio.empower.business.order.service.notifier.ReturnCompletedEventListener;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component(value = "ReturnToCompletedRoamStrategy")
public class ReturnToCompletedRoamStrategy extends ReturnAbstractLoggedAbleStrategy implements ReturnRoamStrategy {

	/**
	 * Injection is optional: with no listener beans the list stays null, which is why action
	 * checks it before both uses.
	 */
	@Autowired(required = false)
	private List<ReturnCompletedEventListener> returnCompletedEventListeners;
	@Autowired
	private ReturnInfoRepository returnInfoRepository;
	@Autowired
	private OrderInfoRepository orderInfoRepository;

	@Override
	public ReturnStrategyEvent manualValidate() {
		return ReturnStrategyEvent.Completed;
	}

	@Override
	public Boolean automaticValidate(ReturnInfo returnInfo) {
		// Automatic and manual completion share the same status rule.
		return this.validate(returnInfo);
	}


	/**
	 * 校验退货单是否能够执行完成操作，供自动校验和完成操作共用<br/>
	 *
	 * @param returnInfo 当前退货单信息
	 * @return 该方法会返回当前退货单是否能够完成的校验结果，如果true则为可以完成，否则不能完成
	 */
	private boolean validate(ReturnInfo returnInfo){
		int paymentStatus = returnInfo.getPaymentStatus(); // 3
		int deliveryStatus = returnInfo.getDeliveryStatus(); // 2
		return paymentStatus == 3 && deliveryStatus == 2;
	}

	@Override
	@Transactional
	public void action(ReturnInfo returnInfo) {
		int previousReturnStatus = returnInfo.getReturnStatus();
		// An already-completed return ends here, so listeners are neither asked nor notified
		// again.
		if (previousReturnStatus == ReturnStrategyEvent.Completed.getEventTarget()) {
			return;
		}
		// 退货单正式完成时，需要进行一次业务的校验操作，由 validate 函数完成
		Validate.isTrue(validate(returnInfo), "退货单只有在已收货、已付款的情况下，才能最终被设置为完成，请检查!!");

		int previouStatus = returnInfo.getReturnStatus();

		/*
		   在正式进行完成之前 ，需要校验所有依赖业务是否允许完成当前退货单  <br/>
		   一旦其他业务不允许退货单完成，那么就抛出异常  <br/>
		*/
		if(returnCompletedEventListeners != null){
			// Every listener is asked before any state changes, so a single refusal throws before
			// the status is saved.
			long validate = returnCompletedEventListeners.stream().filter(item1 -> !item1.validate(returnInfo)).count();
			if(validate > 0L){
				throw new IllegalArgumentException("有上层业务不允许当前退货单正式结束，请检查!!");
			}
		}

		returnInfo.setReturnStatus(ReturnStrategyEvent.Completed.getEventTarget());
		// The status is flushed before listeners are notified and before the order's returns are
		// queried.
		returnInfoRepository.saveAndFlush(returnInfo);
		if(returnCompletedEventListeners != null){
			for (ReturnCompletedEventListener item : returnCompletedEventListeners){
				item.onReturnCompleted(returnInfo);
			}
		}
		// 有关联订单时，按订单的有效退货单数量判断是否回写订单的全部退货完成状态
		if (returnInfo.getOrderInfo() != null){
			writeBackReturnAllCompleted(returnInfo);
		}
		// Logging comes after the write-back, so only completions that passed every check are
		// logged.
		logged(returnInfo.getId(), previouStatus, returnInfo.getReturnStatus());
		
	}

	/**
	 * 订单回写-- 全部退货完成
	 * @param returnInfo
	 */
	private void writeBackReturnAllCompleted(ReturnInfo returnInfo) {
		OrderInfo orderInfo = returnInfo.getOrderInfo();
		Set<ReturnProduct> returnProducts = returnInfo.getReturnProducts();
		// An empty product set on this return throws before the order's returns are loaded.
		Validate.isTrue(!CollectionUtils.isEmpty(returnProducts), "退货单至少需要一条商品信息!!");
		Set<ReturnInfo> dbReturnInfos = returnInfoRepository.findDetailsByOrderId(orderInfo.getId());
		// Only cancelled returns are dropped; returns in every other status count toward the
		// totals.
		dbReturnInfos = dbReturnInfos.stream()
				.filter(e -> !ReturnStrategyEvent.Cancelled.getEventTarget().equals(e.getReturnStatus()))
				.collect(Collectors.toSet());
		// Order lines are keyed by specification code, unit code and gift flag joined with commas.
		// Collectors.toMap throws IllegalStateException if two lines share a key.
		Map<String, BigDecimal> orderInfoProducts = orderInfo.getOrderProducts().stream().collect(Collectors.toMap(
				e -> StringUtils.joinWith(",", e.getProductSpecificationCode(), e.getUnitCode(), e.getGift()), OrderProduct::getOrderQuantity));
		// 当前订单之前的有效退货单以及本次退货单
		Map<String, BigDecimal> dbReturnInfoProducts = Maps.newHashMap();
		// Quantities for the same key are summed across returns. For example, returns of 2 and 3
		// for key A,box,false give 5.
		for (ReturnInfo dbReturnInfo : dbReturnInfos) {
			Set<ReturnProduct> products = dbReturnInfo.getReturnProducts();
			for (ReturnProduct product : products) {
				String key = StringUtils.joinWith(",", product.getProductSpecificationCode(), product.getUnitCode(), product.getGift());
				if(dbReturnInfoProducts.containsKey(key)) {
					dbReturnInfoProducts.put(key, dbReturnInfoProducts.get(key).add(product.getReturnQuantity()));
				} else {
					dbReturnInfoProducts.put(key, product.getReturnQuantity());
				}
			}
		}
		// A returned key that is not on the order throws, and the exception leaves the
		// transactional completion unfinished.
		Validate.isTrue(orderInfoProducts.keySet().containsAll(dbReturnInfoProducts.keySet()), "当前退货单含有不属于原订单的商品信息，请检查" );
		// With ordered A=5 and B=2 and returned A=5 and B=1, B differs, so the order is not
		// updated.
		boolean isWriteBack = true;
		for (Map.Entry<String, BigDecimal> entry : orderInfoProducts.entrySet()) {
			String key = entry.getKey();
			// compareTo ignores scale, so 5 and 5.00 match. An order line never returned blocks
			// the write-back, as does a returned sum above or below the ordered quantity.
			if(!dbReturnInfoProducts.containsKey(key) || entry.getValue().compareTo(dbReturnInfoProducts.get(key)) != 0) {
				isWriteBack = false;
				break;
			}
		}
		if (isWriteBack){
			// The order is flagged only when every order line matched exactly.
			orderInfoRepository.updateReturnAllCompleted(orderInfo.getId());
		}
	}


}
