/*
 * Declares a custom paged query that turns a ProductGroupDto filter and a Pageable into one page
 * of ProductGroupVo views.
 */
package com.torvevio.empower.business.decoration.repository.internal;

import com.torvevio.empower.business.decoration.dto.ProductGroupDto;
import com.torvevio.empower.business.decoration.vo.ProductGroupVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ProductGroupRepositoryCustom {

    Page<ProductGroupVo> queryPage(ProductGroupDto dto, Pageable pageable);
}
