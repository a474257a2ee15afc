/*
 * Pages visit-plan to customer mappings, filtering by whichever of tenantCode, visitPlanCode and
 * customerCode are present in the invoke params.
 */
package com.torvevio.empower.business.visit.repository.internal;

import com.torvevio.empower.business.visit.entity.VisitPlanCustomerMapping;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 拜访计划客户对应关系表(VisitPlanCustomerMapping)自定义Repository实现类
 *
 */
@Repository("_VisitPlanCustomerMappingRepositoryImpl")
public class VisitPlanCustomerMappingRepositoryImpl implements VisitPlanCustomerMappingRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Page<VisitPlanCustomerMapping> queryPage(Pageable pageable, InvokeParams queryForm) {
		StringBuilder hql = new StringBuilder("from VisitPlanCustomerMapping c where 1=1");
		StringBuilder countHql = new StringBuilder("select count(*) FROM VisitPlanCustomerMapping c where 1=1");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<>();
		// Each key serves as both the entity property and the parameter name, so a key must match
		// a VisitPlanCustomerMapping field. A null queryForm or absent keys leave only "1=1",
		// which matches rows of every tenant.
		for (String key : new String[]{"tenantCode", "visitPlanCode", "customerCode"}) {
			Object value = queryForm == null ? null : queryForm.getInvokeParam(key);
			if (value != null) {
				condition.append(" and c.").append(key).append(" = :").append(key).append(" ");
				parameters.put(key, value);
			}
		}
		hql.append(condition);
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
	}
}
