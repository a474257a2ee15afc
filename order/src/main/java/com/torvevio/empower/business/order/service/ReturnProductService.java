/*
 * Declares the operations for return line items: creating them, listing lines by order code,
 * computing a BigDecimal subtotal for one line or a total for a set, and batch deletion by ids.
 */
package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.entity.ReturnProduct;

import java.math.BigDecimal;
import java.util.Set;

/**
 * 退货单明细服务接口
 * 
 */
public interface ReturnProductService {

	ReturnProduct create(ReturnProduct returnProduct);

	ReturnProduct createForm(ReturnProduct returnProduct);

	Set<ReturnProduct> findByOrderCode(String orderCode);

	BigDecimal analysisProductsSubtotalAmount(ReturnProduct returnProduct);

	BigDecimal analysisProductsTotal(Set<ReturnProduct> returnProducts);

	void deleteByIds(String[] ids);
}
