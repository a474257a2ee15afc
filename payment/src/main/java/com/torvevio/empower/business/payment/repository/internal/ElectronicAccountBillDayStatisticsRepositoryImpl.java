/*
 * Pages ElectronicAccountBillDayStatistics rows using an optional tenant, account id and day
 * range. One condition string feeds both the row query and the count query, and queryByConditions
 * receives them with the bound parameters. If params is null, both queries run with no filters.
 */
package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.entity.ElectronicAccountBillDayStatistics;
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
 * 电子账户流水日统计分页查询：开始、结束日期都包含在内，日期倒序
 */
public class ElectronicAccountBillDayStatisticsRepositoryImpl implements ElectronicAccountBillDayStatisticsRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	@SuppressWarnings("unchecked")
	public Page<ElectronicAccountBillDayStatistics> findByConditions(Map<String, Object> params, Pageable pageable) {
		// The left join keeps statistics rows that have no account when no account filter is
		// given. Once a.id is compared, those rows drop out, because a null id never equals the
		// bound value.
		StringBuilder hql = new StringBuilder("select s from ElectronicAccountBillDayStatistics s left join s.electronicAccount a where 1=1 ");
		StringBuilder countHql = new StringBuilder("select count(s) from ElectronicAccountBillDayStatistics s left join s.electronicAccount a where 1=1 ");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		if (params != null) {
			if (params.get("tenantCode") != null) {
				condition.append(" and s.tenantCode = :tenantCode ");
				parameters.put("tenantCode", params.get("tenantCode"));
			}
			// accountId can be of any type. toString is used only for the blank check, and the
			// original object is what gets bound.
			if (params.get("accountId") != null && StringUtils.isNotBlank(params.get("accountId").toString())) {
				condition.append(" and a.id = :accountId ");
				parameters.put("accountId", params.get("accountId"));
			}
			// The dates are bound unparsed, so the caller must pass a value of the type mapped for
			// s.day. A null bound leaves that side of the range open.
			if (params.get("startDate") != null) {
				condition.append(" and s.day >= :startDate ");
				parameters.put("startDate", params.get("startDate"));
			}
			if (params.get("endDate") != null) {
				condition.append(" and s.day <= :endDate ");
				parameters.put("endDate", params.get("endDate"));
			}
		}
		// Only the row query is ordered. The count query reuses the same condition so its total
		// matches the filtered rows.
		hql.append(condition).append(" order by s.day desc ");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
	}
}
