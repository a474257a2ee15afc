/*
 * Runs paged, filtered searches over RebatePolicy using JPQL. findByCondition builds a data query
 * and a count query. Both share one condition fragment and one named-parameter map, which
 * buildConditionsAndParameter fills from the DTO. Each parameter is bound to both queries, so the
 * page contents and the page total apply the same filters. The data query is ordered newest first
 * by createTime and limited to one page.
 */
package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.dto.RebatePolicyDto;
import com.torvevio.empower.business.policy.entity.RebatePolicy;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

/**
 * @see：返利政策接口的仓库实现类
 */
public class RebatePolicyRepositoryImpl implements RebatePolicyRepositoryCustom, PageRepositoryImpl{

	/**
	 * The container injects this, and it creates both the data query and the count query on every
	 * call.
	 */
	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Page<RebatePolicy> findByCondition(Pageable pageable, RebatePolicyDto conditions) {
		//主要的查询语句
		StringBuilder hql = new StringBuilder(" from RebatePolicy sp where 1=1 ");
		//查询总数
		StringBuilder countHql = new StringBuilder("select count(sp) from RebatePolicy sp where 1=1 ");
		//查询条件
		StringBuilder condition = new StringBuilder();
		//查询参数设置
		Map<String, Object> parameters = new HashMap<String, Object>();
		
		try {
			// The condition fragment is built once and appended to both queries, so the reported
			// total always matches the filtered rows.
			this.buildConditionsAndParameter(conditions, condition, parameters);
		} catch (ParseException e) {
			// A date string that doesn't fit the expected pattern surfaces here as an unchecked
			// IllegalArgumentException instead of a checked ParseException.
			throw new IllegalArgumentException("查询条件中，日期格式错误，请检查!!");
		}
		//增加排序
		hql.append(condition).append(" order by sp.createTime desc ");
		countHql.append(condition);
		
		Query query = this.entityManager.createQuery(hql.toString());
		Query countQuery = this.entityManager.createQuery(countHql.toString());
		parameters.forEach((k, v) -> {
			query.setParameter(k, v);
			countQuery.setParameter(k, v);
		});
		
		// The offset is page number times page size. For example, page 2 with size 20 starts at
		// row 40, so page numbers count from zero.
		query.setFirstResult(pageable.getPageNumber() * pageable.getPageSize());
		query.setMaxResults(pageable.getPageSize());
		
		@SuppressWarnings("unchecked")
		List<RebatePolicy> resutls = query.getResultList();
		// The count query returns one row. The null guard on the next statement turns an absent
		// count into a total of 0.
		Number count = (Number) countQuery.getResultList().get(0);
		
		return new PageImpl<RebatePolicy>(resutls, pageable, (count == null ? 0 : count.longValue()));
	}
	
	/**
	 * The base queries end in "where 1=1", so each filter here can start with AND no matter which
	 * filters came before it.
	 */
	private void buildConditionsAndParameter(RebatePolicyDto conditions, StringBuilder condition, Map<String, Object> parameter) throws ParseException {
        // A null DTO adds no filters, so every rebate policy matches.
        if (conditions == null) {
            return;
        }
        // Every date filter must match yyyy-MM-dd HH:mm:ss exactly. A fresh formatter per call
        // keeps it unshared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (conditions.getTenantCode() != null) {
        	condition.append(" AND sp.tenantCode = :tenantCode ");
        	parameter.put("tenantCode", conditions.getTenantCode());
        }
        if (conditions.getValidStartTime()!= null) {
        	condition.append(" AND sp.validStartTime >= :validStartTime ");
        	parameter.put("validStartTime", simpleDateFormat.parseObject(conditions.getValidStartTime()));
        }
        if (conditions.getValidEndTime() != null) {
        	condition.append(" AND sp.validEndTime <= :validEndTime ");
        	parameter.put("validEndTime", simpleDateFormat.parseObject(conditions.getValidEndTime()));
        }
        if (conditions.getEffective() != null) {
        	condition.append(" AND sp.effective = :effective ");
        	parameter.put("effective", conditions.getEffective());
        }
        // This keeps only policies whose validity window contains the given instant. One parameter
        // entry serves both uses of the name.
        if (conditions.getValidBetweenTime() != null) {
        	condition.append(" AND sp.validStartTime <= :validBetweenTime AND sp.validEndTime >= :validBetweenTime ");
        	parameter.put("validBetweenTime", simpleDateFormat.parseObject(conditions.getValidBetweenTime()));
        }
        if (conditions.getRebatePolicyType() != null) {
        	condition.append(" AND sp.rebatePolicyType = :rebatePolicyType ");
        	parameter.put("rebatePolicyType", conditions.getRebatePolicyType());
        }
        // This is the only filter that skips blank text, not just null. CONCAT wraps the value in
        // wildcards for a substring match.
        if (StringUtils.isNotBlank(conditions.getRebatePolicyName())) {
        	condition.append(" AND sp.rebatePolicyName like CONCAT('%',:rebatePolicyName,'%') ");
        	parameter.put("rebatePolicyName", conditions.getRebatePolicyName());
        }
    }
}
