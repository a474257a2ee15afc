/*
 * Builds a row query and a count query for customer wallets from one shared condition string. Both
 * go, with the bound parameters, to the inherited queryByConditions, and the newest wallets come
 * first.
 */
package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.entity.CustomerWallet;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户钱包分页查询：keyword 匹配客户编码或客户名称
 */
public class CustomerWalletRepositoryImpl implements CustomerWalletRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	@SuppressWarnings("unchecked")
	public Page<CustomerWallet> findByConditions(Map<String, Object> params, Pageable pageable) {
		// where 1=1 lets every optional clause begin with "and", whether or not an earlier clause
		// was added.
		StringBuilder hql = new StringBuilder("select cw from CustomerWallet cw where 1=1 ");
		StringBuilder countHql = new StringBuilder("select count(cw) from CustomerWallet cw where 1=1 ");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		if (params != null && params.get("tenantCode") != null) {
			condition.append(" and cw.tenantCode = :tenantCode ");
			parameters.put("tenantCode", params.get("tenantCode"));
		}
		// The keyword must be a String or null, because the cast fails for any other type. A blank
		// or whitespace-only keyword adds no filter. One bound value serves both like tests, so
		// keyword "A1" matches the code "XA12" or any name that contains "A1".
		if (params != null && StringUtils.isNotBlank((String) params.get("keyword"))) {
			condition.append(" and (cw.customerCode like CONCAT('%',:keyword,'%') or cw.customerName like CONCAT('%',:keyword,'%')) ");
			parameters.put("keyword", params.get("keyword"));
		}
		hql.append(condition).append(" order by cw.createTime desc ");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
	}
}
