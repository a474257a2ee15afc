/*
 * Links warehouse outbound documents to purchase return orders, acting only on documents of the
 * purchase-return type. onCreated compares, per product specification, the preempted outbound
 * quantity from the VO service with the return order's line quantity, and throws when outbound
 * would exceed it. onCompleted sums completed outbound quantities against the order's total and
 * sets the status to completed or partially outbound. Both look up the return order by the
 * document's relevance code and the current tenant code. Transport, cancellation and authorization
 * events do nothing, and getOrderWarehouseCode returns null.
 */
package com.torvevio.empower.business.purchase.service.notifier;

import com.torvevio.empower.business.purchase.common.enums.PurchaseReturnOrderStatus;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrderProduct;
import com.torvevio.empower.business.purchase.repository.PurchaseReturnOrderRepository;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseType;
import com.torvevio.empower.business.warehouse.dto.AuthorizeDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.empower.business.warehouse.service.notifier.WarehouseExpenseEventListener;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductsExpenseProductVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 出库单执行了相应的事件后，所对应的事件处理器
 * 采购退货单
 *
 */
@Component("WarehouseExpenseEventForPurchaseReturnOrderListenerImpl")
public class WarehouseExpenseEventForPurchaseReturnOrderListenerImpl implements WarehouseExpenseEventListener {
    @Autowired
    private WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;
    @Autowired
    private PurchaseReturnOrderRepository purchaseReturnOrderRepository;
    @Override
    @Transactional
    public void onTransport(WarehouseProductsExpense warehouseProductsExpense) {

    }

    /*商品出库完成 修改采购退货单状态*/
    @Override
    @Transactional
    public void onCompleted(WarehouseProductsExpense warehouseProductsExpense) {
        // getType is unboxed for the comparison; documents of any other type leave the return
        // order alone.
        if (warehouseProductsExpense.getType()!=WarehouseProductsExpenseType.PURCHASE_RETURNS.getType().intValue()){
            return;
        }
        // Quantities come from the service by relevance code, so newQuantity covers completed
        // outbound for the whole return order, not only this document; for example, 4 and 6 give
        // 10.
        List<WarehouseProductsExpenseProductVo> completedQuantityByRelevanceCode = warehouseProductsExpenseVoService.findCompletedQuantityByRelevanceCode(warehouseProductsExpense.getRelevanceCode());
        BigDecimal newQuantity = completedQuantityByRelevanceCode.stream().map(WarehouseProductsExpenseProductVo::getQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);
        PurchaseReturnOrder purchaseReturnOrder = purchaseReturnOrderRepository.findByPurchaseReturnOrderCodeAndTenantCode(warehouseProductsExpense.getRelevanceCode(), TenantUtils.getTenantCode());
        // quantity is the sum of all return lines. With quantity 10 and newQuantity 10 the status
        // becomes COMPLETED; any other value, including more than 10, gives PART_OUTBOUND.
        BigDecimal quantity = purchaseReturnOrder.getProductSet().stream().map(PurchaseReturnOrderProduct::getQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);
        //比较需求和已出库的数量
        if (quantity.compareTo(newQuantity) == 0){
            //需求和出库数量一致多完成出库
            purchaseReturnOrder.setPurchaseReturnOrderStatus(PurchaseReturnOrderStatus.COMPLETED.getCode());
            // Both branches save the same entity, so the status change is written together with
            // the surrounding transaction.
            purchaseReturnOrderRepository.save(purchaseReturnOrder);
        }else {
            //部分完成出库
            purchaseReturnOrder.setPurchaseReturnOrderStatus(PurchaseReturnOrderStatus.PART_OUTBOUND.getCode());
            purchaseReturnOrderRepository.save(purchaseReturnOrder);
        }
    }

    @Override
    @Transactional
    public void onCancelled(WarehouseProductsExpense warehouseProductsExpense) {

    }

    /*出库单创建*/
    @Override
    public void onCreated(WarehouseProductsExpense warehouseProductsExpense) {
        if (warehouseProductsExpense.getType()!=WarehouseProductsExpenseType.PURCHASE_RETURNS.getType().intValue()){
            //不是采购退货单出库
            return;
        }
        //采购退货单的出库信息
        List<WarehouseProductsExpenseProductVo> preemptQuantityByRelevanceCode = warehouseProductsExpenseVoService.findPreemptQuantityByRelevanceCode(warehouseProductsExpense.getRelevanceCode());
        // Collectors.toMap throws IllegalStateException when two rows share a specification code,
        // so the service result needs one row per specification.
        Map<String, WarehouseProductsExpenseProductVo> expenseProductMap = preemptQuantityByRelevanceCode.stream().collect(Collectors.toMap(WarehouseProductsExpenseProductVo::getProductSpecificationCode,Function.identity()));

        //采购退货单的数量，判断是否超出采购退货单的数量
        //获取采购退货单的需求数量
        PurchaseReturnOrder purchaseReturnOrder = purchaseReturnOrderRepository.findByPurchaseReturnOrderCodeAndTenantCode(warehouseProductsExpense.getRelevanceCode(), TenantUtils.getTenantCode());
        // The return order must exist for this tenant, because its product set is read with no
        // null check.
        Set<PurchaseReturnOrderProduct> orderProducts = purchaseReturnOrder.getProductSet();
        //判断出库数量是否会超过订单数量
        for (PurchaseReturnOrderProduct orderProductItem : orderProducts) {
            String productSpecificationCode = orderProductItem.getProductSpecificationCode();
            BigDecimal orderQuantity = orderProductItem.getQuantity();
            // A specification with no preempted outbound counts as zero, so it passes whenever its
            // order quantity is not negative.
            BigDecimal expenseQuantity = expenseProductMap.get(productSpecificationCode)==null?BigDecimal.ZERO:expenseProductMap.get(productSpecificationCode).getQuantity();
            // Equal is allowed: order 5 with outbound 5 passes, while outbound 6 throws. Only
            // specifications on the return order are checked, so outbound for other specifications
            // is not looked at.
            if (orderQuantity.compareTo(expenseQuantity) < 0) {
                throw new IllegalArgumentException(String.format("编号【%s】的商品规格，在本次正式出库后，订单明细将会超出（超卖），请检查!!", productSpecificationCode));
            }
        }
    }



    @Override
    public String getOrderWarehouseCode(String orderCode) {
        // The warehouse code is null for every order code.
        return null;
    }

    @Override
    @Transactional
    public void onAuthorize(AuthorizeDto authorizeDto) {

    }
}
