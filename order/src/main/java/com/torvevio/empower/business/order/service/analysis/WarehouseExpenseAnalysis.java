/*
 * Compares an order's ordered quantities with the quantities on its order-type warehouse expense
 * documents. validatePrefix starts every public method: it loads whichever of the order or expense
 * the caller left null, then checks that the expense's relevance code equals the order code. The
 * two analysis overloads add the preempt or completed quantities of each expense row, fetched by
 * order code, into maps the caller supplies. The maps are changed in place, so values already in
 * them are added to. validateAllDone and validatePartialDone build a fresh completed-quantity map
 * and test every order line against it.
 */
package com.torvevio.empower.business.order.service.analysis;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseType;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductsExpenseProductVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 出库相关业务服务
 * 
 */
@Component
public class WarehouseExpenseAnalysis {
  /**
   * The repository is used only when no order is passed in, and the expense service only when no
   * expense is passed in. The VO service always supplies the per-row quantities.
   */
  @Autowired private OrderInfoRepository orderInfoRepository;
  @Autowired private WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;
  @Autowired private WarehouseProductsExpenseService warehouseProductsExpenseService;

  /**
   * 汇总订单对应出库单的预占数量，分别按商品规格编号和订单明细id累加到两个映射中
   */
  public void analysisWarehouseProductsExpense(
      OrderInfo orderInfo,
      WarehouseProductsExpense warehouseProductsExpense,
      Map<String, BigDecimal> productSpecificationMapping,
      Map<String, BigDecimal> productOrderMapping) {
    // The reassignment replaces a null order argument with the order that was resolved from the
    // expense.
    orderInfo = validatePrefix(orderInfo, warehouseProductsExpense);

    String relevanceCode = orderInfo.getOrderCode();
    // Quantities are looked up by the order code, not by the expense object that was passed in.
    List<WarehouseProductsExpenseProductVo> preemptExpenses =
        this.warehouseProductsExpenseVoService.findPreemptQuantityByRelevanceCode(relevanceCode);

    if (!CollectionUtils.isEmpty(preemptExpenses)) {
      for (WarehouseProductsExpenseProductVo currentExpenseProductItem : preemptExpenses) {
        String productSpecificationCode = currentExpenseProductItem.getProductSpecificationCode();
        // A blank code throws in the middle of the loop, and totals added for earlier rows stay in
        // the caller's maps.
        Validate.notBlank(
            productSpecificationCode,
            "从出库单查询到商品规格编号为空的出库明细，请检查订单[%s]对应的出库单",
            relevanceCode);
        BigDecimal quantity = currentExpenseProductItem.getQuantity();
        // Sums repeated codes. For example, rows of 3 and 2 for one code give 5, or 6 if the
        // caller's map already held 1.
        if (productSpecificationMapping.get(productSpecificationCode) != null) {
          productSpecificationMapping.put(
              productSpecificationCode,
              productSpecificationMapping.get(productSpecificationCode).add(quantity));
        } else {
          productSpecificationMapping.put(productSpecificationCode, quantity);
        }

        String orderProductId = currentExpenseProductItem.getOrderProductId();
        Validate.notBlank(
            orderProductId, "从出库单查询到关联订单明细编号为空的出库明细，请检查订单[%s]对应的出库单", relevanceCode);
        // This is the same row quantity as before, so each row adds equal amounts to both maps.
        quantity = currentExpenseProductItem.getQuantity();
        if (productOrderMapping.get(orderProductId) != null) {
          productOrderMapping.put(orderProductId, productOrderMapping.get(orderProductId).add(quantity));
        } else {
          productOrderMapping.put(orderProductId, quantity);
        }
      }
    }
  }

  /**
   * 汇总订单对应出库单的已完成数量，按订单明细id累加到映射中
   */
  public OrderInfo analysisWarehouseProductsExpense(
      OrderInfo orderInfo,
      WarehouseProductsExpense warehouseProductsExpense,
      Map<String, BigDecimal> doneOroductOrderMapping) {
    orderInfo = validatePrefix(orderInfo, warehouseProductsExpense);
    // With a null map, the order and expense are still resolved and checked, but no completed
    // quantities are queried.
    if (doneOroductOrderMapping == null) {
      return orderInfo;
    }
    String relevanceCode = orderInfo.getOrderCode();
    List<WarehouseProductsExpenseProductVo> doneExpenses =
        this.warehouseProductsExpenseVoService.findCompletedQuantityByRelevanceCode(relevanceCode);

    if (!CollectionUtils.isEmpty(doneExpenses)) {
      for (WarehouseProductsExpenseProductVo doneExpenseItem : doneExpenses) {
        String orderProductId = doneExpenseItem.getOrderProductId();
        Validate.notBlank(
            orderProductId, "从出库单查询到关联订单明细编号为空的出库明细，请检查订单[%s]对应的出库单", relevanceCode);
        BigDecimal quantity = doneExpenseItem.getQuantity();
        if (doneOroductOrderMapping.get(orderProductId) != null) {
          doneOroductOrderMapping.put(
              orderProductId, doneOroductOrderMapping.get(orderProductId).add(quantity));
        } else {
          doneOroductOrderMapping.put(orderProductId, quantity);
        }
      }
    }
    return orderInfo;
  }

  /**
   * 补全订单或出库单中缺失的一方，并校验两者是否对应
   */
  private OrderInfo validatePrefix(
      OrderInfo orderInfo, WarehouseProductsExpense warehouseProductsExpense) {
    // Either argument alone is enough, but both being null is rejected.
    Validate.isTrue(orderInfo != null || warehouseProductsExpense != null, "传入的订单或出库单不能同时为空");
    // The tenant from the current context limits the order lookup to that tenant's orders.
    String tenantCode = TenantUtils.getTenantCode();
    String relevanceCode = null;
    if (orderInfo == null) {
      // Only order-expense documents are accepted, because their relevance code is what holds an
      // order code.
      Validate.isTrue(warehouseProductsExpense.getType().intValue() == WarehouseProductsExpenseType.ORDER_EXPENSE.getType(), "传入的出库单类型不匹配");
      relevanceCode = warehouseProductsExpense.getRelevanceCode();
      Validate.notBlank(
          relevanceCode, "在完成出库单业务时，未发现出库单对应的订单业务编号，请检查!!");
      orderInfo =
          this.orderInfoRepository.findByOrderCodeAndTenantCode(relevanceCode, tenantCode);
      Validate.notNull(
          orderInfo, "未发现编号为【%s】的订单信息，请检查!!", relevanceCode);
    }
    if (warehouseProductsExpense == null) {
      String orderCode = orderInfo.getOrderCode();
      List<WarehouseProductsExpense> warehouseProductsExpenses =
          this.warehouseProductsExpenseService.findByRelevanceCode(orderCode);
      Validate.notEmpty(warehouseProductsExpenses, "传入的订单未关联任何的出库单信息");
      // Only the first expense found is checked for type and code, and the rest of the list is
      // ignored.
      warehouseProductsExpense = warehouseProductsExpenses.get(0);
      Validate.isTrue(warehouseProductsExpense.getType().intValue() == WarehouseProductsExpenseType.ORDER_EXPENSE.getType(), "传入的出库单类型不匹配");
      relevanceCode = warehouseProductsExpense.getRelevanceCode();
      Validate.notBlank(
          relevanceCode, "在完成出库单业务时，未发现出库单对应的订单业务编号，请检查!!");
    }
    // This runs in every case. When both arguments were passed in, it is the only thing that
    // rejects an expense belonging to another order.
    Validate.isTrue(
        StringUtils.equals(orderInfo.getOrderCode(), warehouseProductsExpense.getRelevanceCode()),
        "订单与出库单不匹配");
    return orderInfo;
  }

  /**
   * Returns true when no order line's ordered quantity exceeds its completed total. Ordered 10
   * with 10 done passes, but ordered 10 with 7 done returns false. An order with no lines returns
   * true.
   */
  public boolean validateAllDone(
      OrderInfo orderInfo, WarehouseProductsExpense warehouseProductsExpense) {
    Map<String, BigDecimal> doneOroductOrderMapping = Maps.newHashMap();
    orderInfo =
        analysisWarehouseProductsExpense(
            orderInfo, warehouseProductsExpense, doneOroductOrderMapping);

    boolean isDone = true;
    for (OrderProduct orderProductItem : orderInfo.getOrderProducts()) {
      String orderProductId = orderProductItem.getId();
      BigDecimal orderQuantity = orderProductItem.getOrderQuantity();
      // A line with no completed rows counts as zero done, so it is still outstanding.
      BigDecimal doneExpenseTotalQuantity =
          doneOroductOrderMapping.get(orderProductId) == null
              ? BigDecimal.valueOf(0L)
              : doneOroductOrderMapping.get(orderProductId);
      // Completed quantities above the ordered quantity also count as done. The loop stops at the
      // first line that falls short.
      if (orderQuantity.compareTo(doneExpenseTotalQuantity) > 0) {
        isDone = false;
        break;
      }
    }
    return isDone;
  }

  /**
   * Returns true only when some completed quantity exists and at least one line still falls short.
   * For example, line A ordered 5 with 5 done and line B ordered 4 with nothing done gives true.
   * If every line is fully done, the result is false.
   */
  public boolean validatePartialDone(
      OrderInfo orderInfo, WarehouseProductsExpense warehouseProductsExpense) {
    Map<String, BigDecimal> doneOroductOrderMapping = Maps.newHashMap();
    orderInfo =
        analysisWarehouseProductsExpense(
            orderInfo, warehouseProductsExpense, doneOroductOrderMapping);

    // If nothing has completed, the order is not partially done, so every line being short must
    // not count.
    if (doneOroductOrderMapping.isEmpty()) {
      return false;
    }
    boolean isPartialDone = false;
    for (OrderProduct orderProductItem : orderInfo.getOrderProducts()) {
      String orderProductId = orderProductItem.getId();
      BigDecimal orderQuantity = orderProductItem.getOrderQuantity();
      BigDecimal doneExpenseTotalQuantity =
          doneOroductOrderMapping.get(orderProductId) == null
              ? BigDecimal.valueOf(0L)
              : doneOroductOrderMapping.get(orderProductId);
      // This is the same short-line test as validateAllDone with the result inverted, stopping at
      // the first line that falls short.
      if (orderQuantity.compareTo(doneExpenseTotalQuantity) > 0) {
        isPartialDone = true;
        break;
      }
    }
    return isPartialDone;
  }
}
