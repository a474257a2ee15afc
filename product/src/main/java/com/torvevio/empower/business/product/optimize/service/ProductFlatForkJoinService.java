/*
 * Contract for looking up flattened product views from a list of product codes; unlike the
 * ProductFlatService method of the same name, it takes no tenant code.
 */
package com.torvevio.empower.business.product.optimize.service;

import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;

import java.util.List;

public interface ProductFlatForkJoinService {
    /**
     * findByProductCodeList
     * @param productCodeList
     * @return
     */
    List<ProductFlatVo> findByProductCodeList(List<String> productCodeList);
}
