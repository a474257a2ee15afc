/*
 * Builds paged HQL queries for warehouses with optional tenant and keyword filters, appending the
 * same condition text to both the list query and the count query, then hands both, with the
 * parameters and the Pageable, to queryByConditions.
 */
package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public class WarehouseInfoRepositoryImpl implements WarehouseInfoRepositoryCustom, PageRepositoryImpl {

	@PersistenceContext
	@Autowired
	private EntityManager entityManager;

	@Override
	public Page<WarehouseInfo> findByConditions(Pageable pageable, Map<String, Object> conditions) {
		// "1=1" lets every optional filter start with "and", whether or not an earlier one was
		// added.
		StringBuilder hql = new StringBuilder("select w from WarehouseInfo w where 1=1 ");
		StringBuilder countHql = new StringBuilder("select count(*) from WarehouseInfo w where 1=1 ");

		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<>();
		if (conditions != null) {
			// Values are cast to String, so a non-String value under these keys throws
			// ClassCastException; a blank value skips its filter.
			String tenantCode = conditions.get("tenantCode") == null ? null : (String) conditions.get("tenantCode");
			String keyword = conditions.get("keyword") == null ? null : (String) conditions.get("keyword");

			if (StringUtils.isNotBlank(tenantCode)) {
				condition.append(" and w.tenantCode = :tenantCode ");
				parameters.put("tenantCode", tenantCode);
			}
			// 关键字匹配仓库编码或仓库名称
			if (StringUtils.isNotBlank(keyword)) {
				// Substring match on code or name; a % or _ typed in the keyword acts as a
				// wildcard, since it is not escaped.
				condition.append(" and ( w.warehouseCode like concat('%',:keyword,'%') or w.warehouseName like concat('%',:keyword,'%') ) ");
				parameters.put("keyword", keyword);
			}
		}

		hql.append(condition).append(" order by w.createTime desc ");
		// The count query gets the filters but no order by, which a count does not need.
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
	}

}
