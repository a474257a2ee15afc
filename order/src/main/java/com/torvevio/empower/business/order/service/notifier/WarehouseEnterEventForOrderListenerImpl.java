/*
 * Links warehouse entries of the sales-return type to return records and their orders, and ignores
 * entries of every other type. When such an entry completes, its relevance code must name a
 * return. That return is marked delivered, stamped with the current time, flushed and advanced to
 * its next status. When such an entry is created, the return must still be undelivered. The
 * entries found for all returns of the same order must also not exceed, per product specification,
 * the quantity that order requested. Cancelling an entry has no effect.
 */
package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.repository.ReturnInfoRepository;
import com.torvevio.empower.business.order.service.ReturnInfoService;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterType;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnterProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService;
import com.torvevio.empower.business.warehouse.service.notifier.WarehouseEnterEventListener;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.Date;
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

@Component("WarehouseEnterEventForOrderListenerImpl")
public class WarehouseEnterEventForOrderListenerImpl implements WarehouseEnterEventListener {
	@Autowired
	private ReturnInfoRepository returnInfoRepository;
	@Autowired
	private ReturnInfoService returnInfoService;
	@Autowired
	private WarehouseProductsEnterService warehouseProductsEnterService;

	@Transactional
	@Override
	public void onCompleted(WarehouseProductsEnter warehouseProductsEnter) {
		// Any other entry type returns before the relevance code is checked, so those entries need
		// no code.
		if (warehouseProductsEnter.getType().intValue() != WarehouseProductsEnterType.SALES_RETURN.getType()) {
			return;
		}

		String relevanceCode = warehouseProductsEnter.getRelevanceCode();
		Validate.notBlank(relevanceCode, "在完成入库单业务时，未发现入库单对应的退货单业务编号，请检查!!");

		ReturnInfo returnInfo = returnInfoService.findByReturnCode(relevanceCode);
		Validate.notNull(returnInfo, "未发现编号为【%s】的退货单信息，请检查!!", relevanceCode);
		// Delivery status 2 is written and flushed before nextReturnStatus runs for the same code
		// within this transaction.
		returnInfo.setDeliveryStatus(2);
		returnInfo.setReturnTime(new Date());
		this.returnInfoRepository.saveAndFlush(returnInfo);
		this.returnInfoService.nextReturnStatus(relevanceCode);
	}

	@Transactional
	@Override
	public void onCancelled(WarehouseProductsEnter warehouseProductsEnter) {
		// 入库单取消操作没有任何的关联处理
	}

	@Transactional
	@Override
	public void onCreated(WarehouseProductsEnter warehouseProductsEnter) {
		String returnInfoCode = warehouseProductsEnter.getRelevanceCode();
		Integer warehouseEnterType = warehouseProductsEnter.getType();
		if (warehouseEnterType.intValue() != WarehouseProductsEnterType.SALES_RETURN.getType()) {
			return;
		}
		// Unlike onCompleted, a blank code here is not an error; the method simply returns.
		if (StringUtils.isBlank(returnInfoCode)) {
			return;
		}

		ReturnInfo returnInfo = returnInfoService.findByReturnCode(returnInfoCode);
		Validate.notNull(returnInfo, "未发现编号为【%s】的退货单信息，请检查!!", returnInfoCode);
		int deliveryStatus = returnInfo.getDeliveryStatus();
		// Only a return still at delivery status 1 may gain a new entry. Status 2, which
		// onCompleted writes, makes creation throw.
		Validate.isTrue(deliveryStatus == 1,
				"入库（销售退货）单创建时，发现其关联的退货单已经完成配送，不允许再进行关联创建!!");

		OrderInfo orderInfo = returnInfo.getOrderInfo();
		// A return with no linked order is accepted without any quantity check.
		if (orderInfo == null) {
			return;
		}
		String orderCode = orderInfo.getOrderCode();
		Set<OrderProduct> orderProducts = orderInfo.getOrderProducts();
		Validate.notNull(orderInfo, "退货单关联了错误的订单信息，请检查!!");
		Validate.isTrue(!CollectionUtils.isEmpty(orderProducts), "退货单关联了错误的订单（明细）信息，请检查!!");

		// All returns of the order are gathered, so the limit below applies to the combined
		// entries of every return on that order, not just this one.
		Set<ReturnInfo> returnInfos = returnInfoRepository.findByOrderId(orderInfo.getId());
		if (CollectionUtils.isEmpty(returnInfos)) {
			return;
		}
		List<String> returnInfoCodes = returnInfos.stream().map(ReturnInfo::getReturnCode).collect(Collectors.toList());
		List<WarehouseProductsEnter> warehouseProductsEnters = this.warehouseProductsEnterService
				.findPreemptByRelevanceCodes(returnInfoCodes);

		// When no entries are found there is nothing to compare, and creation is accepted.
		if (CollectionUtils.isEmpty(warehouseProductsEnters)) {
			return;
		}

		// 编号-->数量
		Map<String, BigDecimal> sourceTotalMapping = Maps.newHashMap();
		// Ordered quantity is summed per product specification code, and a null quantity counts as zero. For
		// example, two lines with the same specification and quantities 5 and 3 give 8.
		for (OrderProduct orderProductItem : orderProducts) {
			String orderProductId = orderProductItem.getProductSpecificationCode();
			BigDecimal orderQuantity = orderProductItem.getOrderQuantity();
			if (orderQuantity == null) {
				orderQuantity = BigDecimal.ZERO;
			}
			if (sourceTotalMapping.get(orderProductId) == null) {
				sourceTotalMapping.put(orderProductId, orderQuantity);
			} else {
				sourceTotalMapping.put(orderProductId, orderQuantity.add(sourceTotalMapping.get(orderProductId)));
			}
		}

		// Entered quantity is summed per product specification code across all found entries. Entries
		// without products are skipped, and a null quantity counts as zero.
		Map<String, BigDecimal> targetTotalMapping = Maps.newHashMap();
		for (WarehouseProductsEnter enterItem : warehouseProductsEnters) {
			Set<WarehouseProductsEnterProduct> enterProducts = enterItem.getProducts();
			if (enterProducts == null) {
				continue;
			}
			for (WarehouseProductsEnterProduct enterProductItem : enterProducts) {
				String orderRelevanceDetailCode = enterProductItem.getProductSpecificationCode();
				BigDecimal enterQuantity = enterProductItem.getQuantity();
				if (enterQuantity == null) {
					enterQuantity = BigDecimal.ZERO;
				}

				if (targetTotalMapping.get(orderRelevanceDetailCode) == null) {
					targetTotalMapping.put(orderRelevanceDetailCode, enterQuantity);
				} else {
					targetTotalMapping.put(orderRelevanceDetailCode,
							enterQuantity.add(targetTotalMapping.get(orderRelevanceDetailCode)));
				}
			}
		}

		// 已经入库的产品总数，不应该超过订单的总数
		for (Map.Entry<String, BigDecimal> targetItem : targetTotalMapping.entrySet()) {
			// Each key is looked up among the ordered specifications. A key with no matching order line
			// is skipped, not rejected.
			String productSpecificationCode = targetItem.getKey();
			BigDecimal targetQuantity = targetItem.getValue();
			if (targetQuantity == null) {
				continue;
			}
			// Specification codes are the only join key between entered and ordered quantities, so
			// the two sides line up only when the codes are exactly equal.
			BigDecimal sourceQuantity = sourceTotalMapping.get(productSpecificationCode);
			if (sourceQuantity == null) {
				continue;
			}
			// Equality passes: with 8 ordered, 8 entered is accepted and 9 throws. Both sides are
			// compared exactly.
			Validate.isTrue(targetQuantity.compareTo(sourceQuantity) <= 0,
					"错误：在本次入库单创建后，编号[%s]的商品规格入库总数，将超过订单[%s]中该商品规格的总订购数量（可能是商品也可能是赠品），请检查!!", productSpecificationCode, orderCode);
		}
	}

}
