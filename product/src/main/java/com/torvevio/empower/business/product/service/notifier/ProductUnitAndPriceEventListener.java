package com.torvevio.empower.business.product.service.notifier;

import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;

import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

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
     * @param productUnitAndPrices 更新前（左）与更新后（右）的单位与价格
     */
    void onUpdate(Set<Pair<ProductUnitAndPrice, ProductUnitAndPrice>> productUnitAndPrices);
}
