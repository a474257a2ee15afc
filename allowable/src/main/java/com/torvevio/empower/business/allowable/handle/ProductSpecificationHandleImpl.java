/*
 * Handles entries of the product-specification type by returning the entry's own code as the only
 * result.
 */
package com.torvevio.empower.business.allowable.handle;

import com.torvevio.empower.business.allowable.common.enums.BuyableProductType;
import com.torvevio.empower.business.allowable.entity.CustomerBuyableProduct;
import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class ProductSpecificationHandleImpl implements ProductHandle {

    @Override
    public int getType() {
        return BuyableProductType.PRODUCT_SPECIFICATION.getType();
    }

    @Override
    public Set<String> handle(CustomerBuyableProduct product) {
        // Returns a new mutable one-element set, so callers may add to it or merge it.
        return Sets.newHashSet(product.getCode());
    }
}
