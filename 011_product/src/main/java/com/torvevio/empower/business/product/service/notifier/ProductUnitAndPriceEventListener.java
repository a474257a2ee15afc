package com.torvevio.empower.business.product.service.notifier;

import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;

import java.util.Set;

/**
 * 商品单位与价格事件监听
 */
public interface ProductUnitAndPriceEventListener {
    /**
     * 商品规格关联的单位删除时，通知其他模块
     *
     * @param productUnitAndPrices
     */
    void onDelete(Set<ProductUnitAndPrice> productUnitAndPrices);

    /**
     * 商品规格关联的单位更新时，通知其他模块
     * @param productUnitAndPrices
     */
    void onUpdate(Set<ProductUnitAndPrice> productUnitAndPrices);
}
