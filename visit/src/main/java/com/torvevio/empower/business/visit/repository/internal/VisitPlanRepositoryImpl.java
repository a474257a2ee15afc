/*
 * Custom paged queries for visit plans. queryPage filters on tenant code alone. findByConditions
 * applies the VisitPlanDto filters and sorts newest first. Both build a data query and a count
 * query from one shared condition and parameter map, then hand them to the inherited
 * queryByConditions.
 */
package com.torvevio.empower.business.visit.repository.internal;

import com.torvevio.empower.business.visit.dto.VisitPlanDto;
import com.torvevio.empower.business.visit.entity.VisitPlan;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 拜访计划(VisitPlan)自定义Repository实现类
 * （Spring Data按类名另登记一个同类bean，未指定名称注入VisitPlanRepositoryCustom时取本bean）
 */
@Primary
@Repository("_VisitPlanRepositoryImpl")
public class VisitPlanRepositoryImpl implements VisitPlanRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Page<VisitPlan> queryPage(Pageable pageable, InvokeParams queryForm) {
		StringBuilder hql = new StringBuilder("from VisitPlan c where 1=1");
		StringBuilder countHql = new StringBuilder("select count(*) FROM VisitPlan c where 1=1");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<>();
		// The tenant code is the only filter taken from the params, and it is optional: without it
		// every tenant's plans are paged. No ordering is applied.
		Object tenantCode = queryForm == null ? null : queryForm.getInvokeParam("tenantCode");
		if (tenantCode != null) {
			condition.append(" and c.tenantCode = :tenantCode ");
			parameters.put("tenantCode", tenantCode);
		}
		hql.append(condition);
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
	}

	@Override
	public Page<VisitPlan> findByConditions(Pageable pageable, VisitPlanDto dto) {
		// "1=1" lets every optional condition begin with " and " whether or not an earlier one was
		// added.
		StringBuilder hql = new StringBuilder("select v from VisitPlan v where 1=1");
		StringBuilder countHql = new StringBuilder("select count(*) FROM VisitPlan v where 1=1");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<>();
		if (dto != null) {
			if (StringUtils.isNotBlank(dto.getTenantCode())) {
				condition.append(" and v.tenantCode = :tenantCode ");
				parameters.put("tenantCode", dto.getTenantCode());
			}
			if (StringUtils.isNotBlank(dto.getCode())) {
				// Substring match: a code of "01" matches "VP0123". Any % or _ in the input acts
				// as a wildcard.
				condition.append(" and v.code like concat('%', :code, '%') ");
				parameters.put("code", dto.getCode());
			}
			if (StringUtils.isNotBlank(dto.getName())) {
				condition.append(" and v.name like concat('%', :name, '%') ");
				parameters.put("name", dto.getName());
			}
			if (null != dto.getVisitPlanStatus()) {
				condition.append(" and v.visitPlanStatus = :visitPlanStatus ");
				parameters.put("visitPlanStatus", dto.getVisitPlanStatus());
			}
			if (StringUtils.isNotBlank(dto.getSaleManAccount())) {
				condition.append(" and v.saleManAccount = :saleManAccount ");
				parameters.put("saleManAccount", dto.getSaleManAccount());
			}
			if (StringUtils.isNotBlank(dto.getCreateAccount())) {
				condition.append(" and v.createAccount = :createAccount ");
				parameters.put("createAccount", dto.getCreateAccount());
			}
		}
		// Newest plans come first. The count query gets the condition but no ordering.
		hql.append(condition).append(" order by v.createTime desc");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false,
				VisitPlan.class);
	}
}
