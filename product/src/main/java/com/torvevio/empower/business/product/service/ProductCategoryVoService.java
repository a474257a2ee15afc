package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.vo.ProductCategoryVo;

import java.util.List;

/**
 * <p>
 * 商品分类多表查询服务
 * </p>
 * 
 *
 */
public interface ProductCategoryVoService {

    /**
     * 查询结构树
     *
     * 
     * @return
     */
    List<ProductCategoryVo> findStructureTree();
}
