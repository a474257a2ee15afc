/*
 * Declares a hand-written paged query for price-modification logs, taking paging from a Pageable
 * and filters from InvokeParams.
 */
package com.torvevio.empower.business.product.repository.internal;

import com.torvevio.empower.business.product.entity.ProductPriceModifyLog;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ProductPriceModifyLogRepositoryCustom {

    Page<ProductPriceModifyLog> queryPage(Pageable pageable, InvokeParams conditions);

}
