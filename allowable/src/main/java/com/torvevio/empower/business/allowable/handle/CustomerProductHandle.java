/*
 * Sends a purchasable-product entry to the ProductHandle whose getType matches the entry's type
 * and returns the codes that handler yields. Spring injects all ProductHandle beans, and init
 * indexes them once, so handle only does a map lookup.
 */
package com.torvevio.empower.business.allowable.handle;

import com.torvevio.empower.business.allowable.entity.CustomerBuyableProduct;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 按可购商品类型分发到对应的商品处理
 */
@Component
public class CustomerProductHandle {

    @Autowired
    private List<ProductHandle> productHandles;

    private Map<Integer, ProductHandle> productHandleMap = new HashMap<>();

    @PostConstruct
    public void init() {
        for (ProductHandle productHandle : productHandles) {
            // If two handlers report the same type, the later one in the list wins.
            productHandleMap.put(productHandle.getType(), productHandle);
        }
    }

    public Set<String> handle(CustomerBuyableProduct product) {
        ProductHandle productHandle = productHandleMap.get(product.getType());
        // An unmatched type gives an empty set rather than null.
        if (productHandle == null) {
            return Sets.newHashSet();
        }

        return productHandle.handle(product);
    }

}
