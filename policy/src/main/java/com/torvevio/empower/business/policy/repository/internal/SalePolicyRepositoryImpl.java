/*
 * Runs paged, filtered searches over SalePolicy using JPQL, inner-joined to its policyType under
 * the alias pt. findByCondition pairs a data query, which fetch-joins policyType so it loads with
 * each policy, with a count query that uses a plain join. buildConditionsAndParameter writes one
 * condition fragment and one named-parameter map, and both queries use them. Results come back
 * newest first by createTime, limited to one page.
 */
package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.dto.SalePolicyDto;
import com.torvevio.empower.business.policy.entity.SalePolicy;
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
 * @see：促销政策接口的仓库实现类
 */
public class SalePolicyRepositoryImpl implements SalePolicyRepositoryCustom, PageRepositoryImpl{

	/**
	 * The container injects this, and it creates both queries on every call.
	 */
	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Page<SalePolicy> findByCondition(Pageable pageable, SalePolicyDto conditions) {
		//主要的查询语句
		StringBuilder hql = new StringBuilder(" from SalePolicy sp inner join fetch sp.policyType pt where 1=1 ");
		//查询总数
		StringBuilder countHql = new StringBuilder("select count(sp) from SalePolicy sp inner join sp.policyType pt where 1=1 ");
		//查询条件
		StringBuilder condition = new StringBuilder();
		//查询参数设置
		Map<String, Object> parameters = new HashMap<String, Object>();
		
		try {
			// Both queries receive the same conditions. The count query keeps the inner join, so
			// the pt alias used by the saleType filter resolves there too.
			this.buildConditionsAndParameter(conditions, condition, parameters);
		} catch (ParseException e) {
			// A badly formatted date string is reported as an unchecked IllegalArgumentException.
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
		
		// The offset is page number times page size, counting pages from zero. For example, page 1
		// with size 10 skips 10 rows.
		query.setFirstResult(pageable.getPageNumber() * pageable.getPageSize());
		query.setMaxResults(pageable.getPageSize());
		
		@SuppressWarnings("unchecked")
		List<SalePolicy> resutls = query.getResultList();
		// The count query returns a single row. A null count becomes a total of 0 when the page is
		// built.
		Number count = (Number) countQuery.getResultList().get(0);
		
		return new PageImpl<SalePolicy>(resutls, pageable, (count == null ? 0 : count.longValue()));
	}
	
	/**
	 * Each filter starts with AND because the base queries already end in "where 1=1". A null DTO
	 * leaves both queries unfiltered.
	 */
	private void buildConditionsAndParameter(SalePolicyDto conditions, StringBuilder condition, Map<String, Object> parameter) throws ParseException {
        if (conditions == null) {
            return;
        }
        // Date filters must match yyyy-MM-dd HH:mm:ss. This formatter is created per call rather
        // than shared.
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
        // This matches policies whose validity window spans the given instant, using one bound
        // value for both comparisons.
        if (conditions.getValidBetweenTime() != null) {
        	condition.append(" AND sp.validStartTime <= :validBetweenTime AND sp.validEndTime >= :validBetweenTime ");
        	parameter.put("validBetweenTime", simpleDateFormat.parseObject(conditions.getValidBetweenTime()));
        }
        // This filters on the joined policy type, not on the policy itself.
        if (conditions.getSaleType() != null) {
        	condition.append(" AND pt.saleType = :saleType ");
        	parameter.put("saleType", conditions.getSaleType());
        }
        // Blank names are ignored. Otherwise the name matches as a substring through CONCAT
        // wildcards.
        if (StringUtils.isNotBlank(conditions.getSalePolicyName())) {
        	condition.append(" AND sp.salePolicyName like CONCAT('%',:salePolicyName,'%') ");
        	parameter.put("salePolicyName", conditions.getSalePolicyName());
        }
    }
}
