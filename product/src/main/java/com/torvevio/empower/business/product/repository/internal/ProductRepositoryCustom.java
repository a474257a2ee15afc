/*
 * Declares the hand-written paged product search implemented by ProductRepositoryImpl, driven by a
 * Pageable and InvokeParams conditions.
 */
package com.torvevio.empower.business.product.repository.internal;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ProductRepositoryCustom {
	
	Page<Product> queryPage(Pageable pageable, InvokeParams conditions);
	
}
