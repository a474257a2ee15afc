/*
 * Answers the product module's question of whether a customer may buy one product specification.
 * Blank codes and unknown specifications are rejected with exceptions before any buyability check
 * runs. The answer itself comes from CustomerBuyableProductService.validProducts, called with a
 * one-element list.
 */
package com.torvevio.empower.business.allowable.service.notifier;

import com.torvevio.empower.business.allowable.service.CustomerBuyableProductService;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.product.service.notifier.ProductCustomerBuyableEventListener;
import com.google.common.collect.Lists;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProductCustomerBuyableEventListenerImpl implements ProductCustomerBuyableEventListener {

    @Autowired
    private CustomerBuyableProductService customerBuyableProductService;
    @Autowired
    private ProductSpecificationService productSpecificationService;

    @Override
    public boolean isCustomerBuyable(String customerCode, String productSpecificationCode) {
        Validate.notBlank(customerCode, "客户编号不能为空");
        Validate.notBlank(productSpecificationCode, "商品规格编号不能为空");

        ProductSpecification productSpecification = this.productSpecificationService.findByProductSpecificationCode(productSpecificationCode);
        // Validate.notNull throws NullPointerException, so callers see an exception for an unknown
        // code, never false.
        Validate.notNull(productSpecification, "商品规格不存在！");

        // The single code is wrapped in a list because validProducts checks codes in bulk.
        return customerBuyableProductService.validProducts(customerCode, Lists.newArrayList(productSpecificationCode));
    }
}
