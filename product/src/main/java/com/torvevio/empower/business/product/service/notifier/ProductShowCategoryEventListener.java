package com.torvevio.empower.business.product.service.notifier;

import com.torvevio.empower.business.product.entity.ProductShowCategory;

/**
 * 商品展示分类事件监听
 */
public interface ProductShowCategoryEventListener {

    /**
     * 展示分类修改时，通知其他模块
     *
     * @param productShowCategory
     * @return String
     */
    String onRelationshipChange(ProductShowCategory productShowCategory);

    /**
     * 展示分类删除时，通知其他模块
     *
     * @param productShowCategory
     * @return String
     */
    String onDelete(ProductShowCategory productShowCategory);
}
