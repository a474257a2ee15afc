/*
 * Links warehouse entry receipts to purchase orders, acting only on entries of the purchase type.
 * onCreated totals, per key, the quantities entered across every receipt returned for the order's
 * code. It rejects the receipt with an exception when any total exceeds the matching order line's
 * quantity. onCompleted compares whole-order ordered and entered totals and sets the order status
 * to completed or partially warehoused, persisting it through the repository. onCancelled does
 * nothing.
 */
package com.torvevio.empower.business.purchase.service.notifier;

import com.torvevio.empower.business.purchase.common.enums.PurchaseOrderStatus;
import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseOrderProduct;
import com.torvevio.empower.business.purchase.repository.PurchaseOrderRepository;
import com.torvevio.empower.business.purchase.service.PurchaseOrderService;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterType;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnterProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService;
import com.torvevio.empower.business.warehouse.service.notifier.WarehouseEnterEventListener;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 供应商入库单执行了相应的事件后，所对应的事件处理器
 * 
 *
 */
@Component("WarehouseEnterEventForPurchaseOrderListenerImpl")
public class WarehouseEnterEventForPurchaseOrderListenerImpl implements WarehouseEnterEventListener {
    @Autowired
    private WarehouseProductsEnterService warehouseProductsEnterService;
    @Autowired
    private PurchaseOrderService purchaseOrderService;
    @Autowired
    private PurchaseOrderRepository purchaseOrderRepository;

    @Override
    @Transactional
    public void onCompleted(WarehouseProductsEnter warehouseProductsEnter) {
        Integer type = warehouseProductsEnter.getType();
        // The Integer type is unboxed for this comparison; any type other than purchase leaves the
        // order untouched.
        if(type != WarehouseProductsEnterType.PURCHASE.getType().intValue()){
            return;
        }
        PurchaseOrder purchaseOrder = purchaseOrderService.findByCode(warehouseProductsEnter.getRelevanceCode());
        // The order total is the sum of all line quantities; for example, lines of 10 and 5 give
        // 15.
        BigDecimal orderQuantity = purchaseOrder.getProductSet().stream().map(PurchaseOrderProduct::getQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);
        // Receipts are fetched by the order's code, so newCount is the running total over every
        // receipt of the order, not only this one; for example, receipts of 6 and 9 give 15.
        List<WarehouseProductsEnter> list = warehouseProductsEnterService.findDetailsByRelevanceCode(warehouseProductsEnter.getRelevanceCode());
        BigDecimal newCount = BigDecimal.ZERO;
        for(WarehouseProductsEnter enter:list){
            for(WarehouseProductsEnterProduct product:enter.getProducts()){
                newCount = newCount.add(product.getQuantity());
            }
        }

        // compareTo treats 15 and 15.00 as equal. With ordered 15 and entered 15 the order becomes
        // COMPLETED; with entered 6, or any other unequal total including more than ordered, it
        // becomes PART_WAREHOUSE.
        if(orderQuantity.compareTo(newCount) == 0){
            purchaseOrder.setPurchaseOrderStatus(PurchaseOrderStatus.COMPLETED.getCode());
        }else{
            purchaseOrder.setPurchaseOrderStatus(PurchaseOrderStatus.PART_WAREHOUSE.getCode());
        }
        purchaseOrderRepository.saveAndFlush(purchaseOrder);
    }

    @Override
    @Transactional
    public void onCancelled(WarehouseProductsEnter warehouseProductsEnter) {

    }

	@Override
	@Transactional
	public void onCreated(WarehouseProductsEnter warehouseProductsEnter) {
		// Blank codes, like non-purchase types, end the method before any lookup is made.
		String purchaseOrderCode = warehouseProductsEnter.getRelevanceCode();

		Integer warehouseEnterType = warehouseProductsEnter.getType();

		// 只处理采购单入库（类型 1）
		if (warehouseEnterType != WarehouseProductsEnterType.PURCHASE.getType().intValue() || StringUtils.isBlank(purchaseOrderCode)) {
			return;
		}

		PurchaseOrder purchaseOrder = this.purchaseOrderService.findByCode(purchaseOrderCode);

		// When no order is found, Validate.notNull throws NullPointerException with the formatted
		// message naming the code.
		Validate.notNull(purchaseOrder, "未发现编号为【%s】的采购单信息，请检查!!", purchaseOrderCode);

		// Only STOCK_PENDING or PART_WAREHOUSE orders may take a receipt; any other status throws
		// IllegalArgumentException.
		int status = purchaseOrder.getPurchaseOrderStatus();
		Validate.isTrue(
				PurchaseOrderStatus.STOCK_PENDING.getCode() == status || PurchaseOrderStatus.PART_WAREHOUSE.getCode() == status,
				"当前状态不能入库");

		Set<PurchaseOrderProduct> productSet = purchaseOrder.getProductSet();
		
		List<WarehouseProductsEnter> warehouseProductsEnters = this.warehouseProductsEnterService
				.findDetailsByRelevanceCode(purchaseOrderCode);

		// When no receipts are found for the code, there is nothing to compare against, so the
		// method returns without checking.
		if (CollectionUtils.isEmpty(warehouseProductsEnters)) {
			return;
		}
		// This map holds ordered quantity per order line id. Null quantities count as zero, and
		// lines sharing an id are summed.
		Map<String, BigDecimal> sourceTotalMapping = Maps.newHashMap();
		
		for (PurchaseOrderProduct orderProductItem : productSet) {
			String orderProductId = orderProductItem.getId();
			BigDecimal orderQuantity = orderProductItem.getQuantity();
			if (orderQuantity == null) {
				orderQuantity = BigDecimal.ZERO;
			}
			if (sourceTotalMapping.get(orderProductId) == null) {
				sourceTotalMapping.put(orderProductId, orderQuantity);
			} else {
				sourceTotalMapping.put(orderProductId, orderQuantity.add(sourceTotalMapping.get(orderProductId)));
			}
		}

		// This map holds entered quantity per relevance detail code, summed across all receipts;
		// for example, entries of 4 and 3 on the same code give 7. Receipts with a null product
		// set are skipped.
		Map<String, BigDecimal> targetTotalMapping = Maps.newHashMap();
		for (WarehouseProductsEnter enterItem : warehouseProductsEnters) {
			Set<WarehouseProductsEnterProduct> enterProducts = enterItem.getProducts();
			if (enterProducts == null) {
				continue;
			}
			for (WarehouseProductsEnterProduct enterProductItem : enterProducts) {
				String orderRelevanceDetailCode = enterProductItem.getRelevanceDetailCode();
				BigDecimal enterQuantity = enterProductItem.getQuantity();
				if (enterQuantity == null) {
					enterQuantity = BigDecimal.ZERO;
				}
				
				if (targetTotalMapping.get(orderRelevanceDetailCode) == null) {
					targetTotalMapping.put(orderRelevanceDetailCode, enterQuantity);
				} else {
					targetTotalMapping.put(orderRelevanceDetailCode, enterQuantity.add(targetTotalMapping.get(orderRelevanceDetailCode)));
				}
			}
		}

		// Only keys that match an order line id are checked, and others are skipped. With ordered
		// 10, an entered total of 7 or 10 passes, while 12 throws IllegalArgumentException naming
		// the key and the order code.
		for (Map.Entry<String, BigDecimal> targetItem : targetTotalMapping.entrySet()) {
			String orderProductId = targetItem.getKey();
			BigDecimal targetQuantity = targetItem.getValue();
			if (targetQuantity == null) {
				continue;
			}
			BigDecimal sourceQuantity = sourceTotalMapping.get(orderProductId);
			if (sourceQuantity == null) {
				continue;
			}
			Validate.isTrue(targetQuantity.compareTo(sourceQuantity) <= 0,
					"错误：在本次入库单创建后，编号[%s]的商品规格入库总数，将超过采购订单[%s]中该商品规格的总采购数量，请检查!!",
					orderProductId, purchaseOrderCode);
		}
	}

}
