package com.torvevio.empower.business.product.service.notifier;

import com.torvevio.empower.business.product.entity.ProductSpecification;

import java.util.Set;

/**
 * 商品SKU事件监听
 */
public interface ProductSpecificationEventListener {
    /**
     * 商品规格删除时，通知其他模块
     *
     * @param productSpecifications
     */
    void onDelete(Set<ProductSpecification> productSpecifications);

    /**
     * 商品规格更新时，通知其他模块
     *
     * @param productSpecifications
     */
    void onUpdate(Set<ProductSpecification> productSpecifications);
}
