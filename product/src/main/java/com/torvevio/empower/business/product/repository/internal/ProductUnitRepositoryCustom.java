/*
 * Declares a hand-written paged query for product units, with paging from a Pageable and filters
 * from InvokeParams.
 */
package com.torvevio.empower.business.product.repository.internal;

import com.torvevio.empower.business.product.entity.ProductUnit;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ProductUnitRepositoryCustom {

    Page<ProductUnit> queryPage(Pageable pageable, InvokeParams conditions);
}
