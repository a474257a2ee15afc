package com.torvevio.empower.business.product.service.notifier;

import com.torvevio.empower.business.product.entity.Product;

/**
 * 商品事件监听
 */
public interface ProductEventListener {
    /**
     * 商品更新时，通知其他模块
     * @param product
     * @return String
     */
    String onUpdate(Product product);

    /**
     * 商品上下架状态变化时，通知其他模块
     * @param productCode
     * @param shelfStatus
     */
    void onUpdateShelfStatus(String productCode,Integer shelfStatus);

    /**
     * 返回所关联商品相关信息
     * @param product
     * @return String
     */
    String onDelete(Product product);

}
