package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.vo.ProductBrandVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * <p>
 * 商品品牌多表查询服务
 * </p>
 * 
 *
 */
public interface ProductBrandVoService {

    /**
     * 根据条件查询分页
     * 
     * @param pageable
     * @param productBrandName
     * @return
     */
    Page<ProductBrandVo> findByConditions(Pageable pageable, String productBrandName);
}
