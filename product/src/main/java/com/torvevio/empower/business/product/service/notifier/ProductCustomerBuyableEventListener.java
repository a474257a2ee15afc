package com.torvevio.empower.business.product.service.notifier;

/**
 * 判断客户是否可以购买某商品
 */
public interface ProductCustomerBuyableEventListener {

    /**
     * 判断客户是否可以购买某件商品
     *
     * @param customerCode               客户的编号
     * @param productSpecificationCode 商品SKU的编号
     * @return 可以购买时返回true
     */
    boolean isCustomerBuyable(String customerCode, String productSpecificationCode);
}
