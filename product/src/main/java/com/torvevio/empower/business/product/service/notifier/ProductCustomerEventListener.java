package com.torvevio.empower.business.product.service.notifier;

import com.torvevio.empower.business.product.vo.ProductVo;

/**
 * 商品与客户相关的事件接口
 */
public interface ProductCustomerEventListener {

    /**
     * 设置客户的【客户分类】以及【销售范围】
     * @param productVo
     */
    void setCustomerCategoryAndSalesArea(ProductVo productVo);
}
