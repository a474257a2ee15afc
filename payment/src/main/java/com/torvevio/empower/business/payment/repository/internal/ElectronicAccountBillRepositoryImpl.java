/*
 * Pages ElectronicAccountBill rows with optional filters on tenant, account, type, state and
 * business type. Every filter appends a clause to one condition string, which both the row query
 * and the count query use before queryByConditions runs them with the bound parameters. A null
 * params map leaves both queries unfiltered.
 */
package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.entity.ElectronicAccountBill;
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
 * 电子账户流水分页查询：租户经电子账户关联，最新的在前
 */
public class ElectronicAccountBillRepositoryImpl implements ElectronicAccountBillRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	@SuppressWarnings("unchecked")
	public Page<ElectronicAccountBill> findByConditions(Map<String, Object> params, Pageable pageable) {
		// The inner join drops bills that have no electronic account. The tenant filter below
		// reads a.tenantCode from the account, not from the bill.
		StringBuilder hql = new StringBuilder("select b from ElectronicAccountBill b inner join b.electronicAccount a where 1=1 ");
		StringBuilder countHql = new StringBuilder("select count(b) from ElectronicAccountBill b inner join b.electronicAccount a where 1=1 ");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		if (params != null) {
			if (params.get("tenantCode") != null) {
				condition.append(" and a.tenantCode = :tenantCode ");
				parameters.put("tenantCode", params.get("tenantCode"));
			}
			// accountId is checked for blank through toString, but the original object is what
			// gets bound.
			if (params.get("accountId") != null && StringUtils.isNotBlank(params.get("accountId").toString())) {
				condition.append(" and a.id = :accountId ");
				parameters.put("accountId", params.get("accountId"));
			}
			// The type, state and business type filters test only for null and bind their values
			// unconverted. The caller must therefore supply objects whose runtime types match the
			// entity fields.
			if (params.get("type") != null) {
				condition.append(" and b.type = :type ");
				parameters.put("type", params.get("type"));
			}
			if (params.get("state") != null) {
				condition.append(" and b.state = :state ");
				parameters.put("state", params.get("state"));
			}
			if (params.get("businessType") != null) {
				condition.append(" and b.businessType = :businessType ");
				parameters.put("businessType", params.get("businessType"));
			}
		}
		// The ordering goes only on the row query. The count query takes the same condition
		// without it.
		hql.append(condition).append(" order by b.createTime desc ");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
	}
}
