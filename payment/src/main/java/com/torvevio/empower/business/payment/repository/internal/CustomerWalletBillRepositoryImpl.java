/*
 * Builds one HQL row query and one count query for a customer's wallet bills, then hands both to
 * the inherited queryByConditions together with the Spring Data pageable. The optional filters go
 * into a single condition string and a single parameter map, and both queries receive them.
 * Because of this, the page total and the page rows always cover the same set of bills.
 */
package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.entity.CustomerWalletBill;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户钱包流水分页查询：按客户（经钱包关联）和流水类型，最新的在前
 */
public class CustomerWalletBillRepositoryImpl implements CustomerWalletBillRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	@SuppressWarnings("unchecked")
	public Page<CustomerWalletBill> findByCustomerCodeAndConditions(String customerCode, Pageable pageable, Map<String, Object> params) {
		// The customer code is the one filter that is always bound. Each optional clause begins
		// with "and", so it can be appended directly after this fixed test.
		StringBuilder hql = new StringBuilder("select b from CustomerWalletBill b inner join b.wallet w where w.customerCode = :customerCode ");
		StringBuilder countHql = new StringBuilder("select count(b) from CustomerWalletBill b inner join b.wallet w where w.customerCode = :customerCode ");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("customerCode", customerCode);
		// Tenant code and type are checked only for null. An empty string therefore still adds a
		// clause, and the value is bound exactly as it was given.
		if (params != null && params.get("tenantCode") != null) {
			condition.append(" and w.tenantCode = :tenantCode ");
			parameters.put("tenantCode", params.get("tenantCode"));
		}
		if (params != null && params.get("type") != null) {
			condition.append(" and b.type = :type ");
			parameters.put("type", params.get("type"));
		}
		// Only the row query gets the ordering. The count query receives the same condition
		// without it.
		hql.append(condition).append(" order by b.createTime desc ");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
	}
}
