package com.torvevio.empower.business.product.service.notifier;

import com.torvevio.empower.business.product.entity.ProductBrand;

/**
 * 商品品牌事件监听
 */
public interface ProductBrandEventListener {
    /**
     * 通知【商品品牌信息维护】关联模块删除品牌信息
     * @param productBrand
     * @return String
     */
    String onDelete(ProductBrand productBrand);

    /**
     * 商品管理：品牌关联失败
     * @param productBrand
     */
    String onRelationshipChange(ProductBrand productBrand);
}
