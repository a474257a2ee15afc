/*
 * Contract for a paged list of product views for a customer code, narrowed by extra conditions
 * passed in InvokeParams.
 */
package com.torvevio.empower.business.allowable.service;

import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ProductVoService {
    Page<ProductVo> findByCustomerCodeAndConditions(Pageable pageable, String customerCode, InvokeParams invokeParams);
}
