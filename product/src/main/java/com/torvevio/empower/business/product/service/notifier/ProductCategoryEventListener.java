package com.torvevio.empower.business.product.service.notifier;

import com.torvevio.empower.business.product.entity.ProductCategory;

/**
 * 商品分类事件监听
 */
public interface ProductCategoryEventListener {
    /**
     * 通知【商品分类信息维护】关联模块删除分类信息
     * @param productCategory
     * @return String
     */
    String onDelete(ProductCategory productCategory);

    /**
     * 商品管理：分类关联失败
     * @param productCategory
     */
    String onRelationshipChange(ProductCategory productCategory);
}
