/*
 * Runs a paged search over WarehouseProduct joined to its warehouse, limited to warehouses whose
 * state is 1. Optional filters from the condition map are appended to both the fetch-join row
 * query and the plain-join count query, then both go to queryByConditions with the same
 * parameters.
 */
package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public class WarehouseProductRepositoryImpl implements WarehouseProductRepositoryCustom, PageRepositoryImpl {

	@PersistenceContext
	@Autowired
	private EntityManager entityManager;

	@Override
	public Page<WarehouseProduct> findByConditions(Pageable pageable, Map<String, Object> conditions) {
		// The row query fetch-joins warehouseInfo so each product arrives with its warehouse
		// loaded; the count query uses a plain join, since a fetch join cannot feed a count
		// projection.
		StringBuilder hql = new StringBuilder("select wp from WarehouseProduct wp inner join fetch wp.warehouseInfo w where w.state = 1 ");
		StringBuilder countHql = new StringBuilder("select count(*) FROM WarehouseProduct wp inner join wp.warehouseInfo w where w.state = 1 ");

		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<>();
		if (conditions != null) {
			// Each value is cast to String, so a non-String entry throws ClassCastException, and a
			// missing key leaves that filter off.
			String tenantCode = conditions.get("tenantCode") == null ? null : (String) conditions.get("tenantCode");
			String keyword = conditions.get("keyword") == null ? null : (String) conditions.get("keyword");
			String warehouseCode = conditions.get("warehouseCode") == null ? null : (String) conditions.get("warehouseCode");
			String categoryCode = conditions.get("categoryCode") == null ? null : (String) conditions.get("categoryCode");

			if (StringUtils.isNotBlank(tenantCode)) {
				condition.append(" and wp.tenantCode = :tenantCode ");
				parameters.put("tenantCode", tenantCode);
			}
			if (StringUtils.isNotBlank(warehouseCode)) {
				condition.append(" and w.warehouseCode = :warehouseCode ");
				parameters.put("warehouseCode", warehouseCode);
			}
			if (StringUtils.isNotBlank(categoryCode)) {
				condition.append(" and wp.categoryCode = :categoryCode ");
				parameters.put("categoryCode", categoryCode);
			}
			// One keyword parameter is bound once and matched as a substring of the name, product
			// code or specification code; for keyword 'A1' a product code 'XA12' matches.
			if (StringUtils.isNotBlank(keyword)) {
				condition.append(
						" and ( wp.productName like concat('%',:keyword,'%') or wp.productCode like concat('%',:keyword,'%') or wp.productSpecificationCode like concat('%',:keyword,'%') ) ");
				parameters.put("keyword", keyword);
			}
		}

		hql.append(condition);
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false,
				null);
	}

}
