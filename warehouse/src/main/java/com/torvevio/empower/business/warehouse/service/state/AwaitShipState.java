/*
 * Drives an outbound expense order out of the await-ship state. pass loads the order for the
 * current tenant, sets it to ON_WAY, saves it and tells each registered listener it is in
 * transport. cancel sets it to CANCELLED, releases the reserved stock of every line after
 * converting its quantity to the product's base unit, cancels delivery records for order-type
 * expenses and then notifies listeners. Both methods are transactional, so a validation exception
 * partway through rolls back the state already saved.
 */
package com.torvevio.empower.business.warehouse.service.state;

import com.torvevio.empower.business.distribution.service.DeliverGoodService;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseState;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseType;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpenseProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductsExpenseRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.empower.business.warehouse.service.notifier.WarehouseExpenseEventListener;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 仓库出库单 状态服务实现类
 * 待发货功能状态
 */
@Component("AwaitShipState")
public class AwaitShipState implements WarehouseExpenseStateService {

    @Autowired
    WarehouseProductsExpenseRepository warehouseProductsExpenseRepository;
    /**
     * Optional injection: when no listener beans exist the list stays null rather than empty,
     * which is why each notification loop checks for null first.
     */
    @Autowired(required = false)
    List<WarehouseExpenseEventListener> warehouseExpenseEventListenerList;
    @Autowired
    WarehouseActionService warehouseActionService;
    @Autowired
    DeliverGoodService deliverGoodService;
    @Autowired
    ProductSpecificationService productSpecificationService;

    @Override
    public Integer getState() {
        return WarehouseProductsExpenseState.AWAIT_SHIP.getState();
    }

    @Override
    @Transactional
    public Boolean pass(String expenseCode){
        // Looked up by the current tenant code as well as the expense code; a missing result stops
        // the method with Validate's NullPointerException before anything is changed.
        WarehouseProductsExpense warehouseProductsExpense =
                warehouseProductsExpenseRepository.findByTenantCodeAndExpenseCode(TenantUtils.getTenantCode(),expenseCode);
        Validate.notNull(warehouseProductsExpense, "出库单不存在");

        warehouseProductsExpense.setState(WarehouseProductsExpenseState.ON_WAY.getState());
        warehouseProductsExpenseRepository.save(warehouseProductsExpense);
        // 触发事件
        if (warehouseExpenseEventListenerList != null) {
            for (WarehouseExpenseEventListener listener : warehouseExpenseEventListenerList) {
                listener.onTransport(warehouseProductsExpense);
            }
        }
        return true;
    }

    /**
     * 1、回退预占库存数量
     * 2、取消出库后，取消配送单和配送商品（只有订单出库生成了配送单）
     * 3、触发状态事件通知
     * @param expenseCode
     * @return
     */
    @Override
    @Transactional
    public Boolean cancel(String expenseCode) {
        WarehouseProductsExpense warehouseProductsExpense =
                warehouseProductsExpenseRepository.findByTenantCodeAndExpenseCode(TenantUtils.getTenantCode(),expenseCode);
        Validate.notNull(warehouseProductsExpense, "出库单不存在");

        // 设置状态为已取消
        warehouseProductsExpense.setState(WarehouseProductsExpenseState.CANCELLED.getState());
        warehouseProductsExpenseRepository.save(warehouseProductsExpense);

        //回退预占库存数量
        for(WarehouseProductsExpenseProduct expenseProduct: warehouseProductsExpense.getExpenseProducts()){
            BigDecimal quantity = conversionUnit(expenseProduct);
            warehouseActionService.cancelPreemption(expenseProduct.getProductSpecificationCode(),
                    warehouseProductsExpense.getWarehouseInfo().getWarehouseCode(), quantity);
        }

        //取消出库后，取消配送单和配送商品
        if (WarehouseProductsExpenseType.ORDER_EXPENSE.getType().equals(warehouseProductsExpense.getType())) {
            deliverGoodService.cancelByExpenseCode(expenseCode);
        }

        // 触发事件
        if (warehouseExpenseEventListenerList != null) {
            for (WarehouseExpenseEventListener listener : warehouseExpenseEventListenerList) {
                listener.onCancelled(warehouseProductsExpense);
            }
        }
        return true;
    }

    /**
     * 转为基本单位
     * @param expenseProduct
     * @return
     */
    private BigDecimal conversionUnit(WarehouseProductsExpenseProduct expenseProduct){
        // Converts the line's quantity from its own unit into the product's base unit by
        // multiplying with that unit's conversion ratio; the unit price must be present even
        // though the conversion does not use it.
        BigDecimal quantity = expenseProduct.getQuantity();
        Validate.notNull(quantity,"出库商品规格数量必填！");
        Validate.notNull(expenseProduct.getUnitCode(),"出库商品规格单位必填！");
        Validate.notNull(expenseProduct.getUnitPrice() ,"出库商品规格单价必填！");

        // The specification and its parent product must both exist and the product must declare at
        // least one unit, otherwise Validate stops with the specification code in the message.
        ProductSpecification ps = productSpecificationService.findByTenantCodeAndProductSpecificationCode(
                expenseProduct.getProductSpecificationCode());
        Validate.notNull(ps, "出库商品规格【%s】不存在", expenseProduct.getProductSpecificationCode());
        Validate.notNull(ps.getProduct(), "出库商品规格【%s】,上层商品不存在", expenseProduct.getProductSpecificationCode());
        Set<ProductUnitAndPrice> productUnitAndPrices = ps.getProduct().getProductUnitAndPrices();
        Validate.isTrue(CollectionUtils.isNotEmpty(productUnitAndPrices), "出库商品规格【%s】,上层商品未指定单位", expenseProduct.getProductSpecificationCode());
        Boolean exist = false;
        // Every unit entry whose code matches the line's unit multiplies the quantity by its
        // ratio, rounded half-up to four decimals; for example 2.5 in a unit with ratio 12 becomes
        // 30.0000.
        for(ProductUnitAndPrice unitAndPrice: productUnitAndPrices){
            if(expenseProduct.getUnitCode().equals(unitAndPrice.getProductUnit().getUnitCode())){
                exist = true;
                BigDecimal conversionRatio = unitAndPrice.getConversionRatio();
                Validate.notNull(conversionRatio, "商品规格【%s】单位未指定转换率", expenseProduct.getProductSpecificationCode());
                quantity = quantity.multiply(conversionRatio).setScale(4, RoundingMode.HALF_UP);
            }
        }
        // With no matching unit the quantity would stay unconverted, so that case is rejected.
        Validate.isTrue(exist, "入参单位，在商品规格【%s】的上层商品中不存在", expenseProduct.getProductSpecificationCode());
        // The base quantity must be whole: 30.0000 compares equal to 30 and passes, while 1.5 with
        // ratio 1 gives 1.5000 against 1 and fails; a value beyond int range also fails because
        // intValue keeps only its low 32 bits.
        Validate.isTrue(new BigDecimal(quantity.intValue()).compareTo(quantity) == 0, "出库数量转基本单位数量不能有小数！");
        return quantity;
    }
}
