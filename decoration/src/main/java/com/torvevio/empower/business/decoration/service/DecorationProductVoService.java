package com.torvevio.empower.business.decoration.service;

import com.torvevio.empower.business.product.vo.ProductVo;

import java.util.List;

/**
 * Product queries for decorated pages, scoped to one tenant and paged by pageNo and pageSize.
 */
public interface DecorationProductVoService {

    /**
    * @Description: 查询已装饰的商品
    * @Param: [tenantCode, pageNo, pageSize, keyword]
    * @return: java.util.List<com.torvevio.empower.business.product.vo.ProductVo>
    */
    List<ProductVo> findByDecorationCondition(String tenantCode,Integer pageNo,Integer pageSize,String keyword);

}
