package com.torvevio.empower.business.decoration.service;

import com.torvevio.empower.business.product.vo.ProductVo;

import java.util.List;

/**
 * Product queries for decorated pages, filtered by category and limited to displayNum products.
 */
public interface DecorationProductVoService {

    /**
    * @Description: 查询已装饰的商品
    * @Param: [productCategoryFlatCode, displayOrder, displayNum, customerCode]
    * @return: java.util.List<com.torvevio.empower.business.product.vo.ProductVo>
    */
    List<ProductVo> findByDecorationCondition(String productCategoryFlatCode,Integer displayOrder,Integer displayNum,String customerCode);

}
