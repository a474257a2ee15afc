/*
 * Per-type strategy: getType is the key CustomerProductHandle indexes by, and handle turns an
 * entry into codes.
 */
package com.torvevio.empower.business.allowable.handle;

import com.torvevio.empower.business.allowable.entity.CustomerBuyableProduct;

import java.util.Set;

/**
 * 可购商品的处理，按可购商品类型区分
 */
public interface ProductHandle {

    int getType();

    Set<String> handle(CustomerBuyableProduct product);
}
