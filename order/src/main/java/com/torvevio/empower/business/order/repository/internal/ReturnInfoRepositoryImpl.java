/*
 * Runs the paged return search with native SQL. findByCondition gives the data query and the count
 * query the same joins to customer, user and order. It then lets buildConditionsAndParameter
 * append one shared set of AND clauses and named parameters, and binds those parameters to both
 * queries. Finally it pages the newest-first rows and wraps them with the total in a PageImpl.
 */
package com.torvevio.empower.business.order.repository.internal;

import com.torvevio.empower.business.order.dto.ReturnInfoDto;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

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

public class ReturnInfoRepositoryImpl implements ReturnInfoRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;
	
	/**
	 * Each result Object[] holds these columns in this order. o.order_code and u.user_account come
	 * from left joins, so they are null when no row matches.
	 */
	private static final String QUERY_FIELDS = "r.id, r.order_id , o.order_code , r.return_code , r.customer_code , c.customer_name , r.sale_man , u.user_account , r.return_total_price , r.return_status , r.return_source , r.create_time , r.create_account , r.modify_time , r.modify_account , r.return_time , r.remark , r.payment_status , r.tenant_code , c.relevance_user_account ";

	@Override
	public Page<Object[]> findByCondition(Pageable pageable, ReturnInfoDto returnInfo) {
		
		StringBuilder sql = new StringBuilder("select " + QUERY_FIELDS + " from return_info r "
						+ "left join customer c on r.customer_code = c.customer_code "
						+ "left join engine_user u on r.sale_man = u.user_account "
						+ "left join order_info o on o.id = r.order_id "
						+ "where 1=1 ");
		// The count repeats the data query's joins, so every alias the filters use is present,
		// including o for the tenant check.
		StringBuilder countSql = new StringBuilder("select count(*) from return_info r "
				+ "left join customer c on r.customer_code = c.customer_code "
				+ "left join engine_user u on r.sale_man = u.user_account "
				+ "left join order_info o on o.id = r.order_id "
				+ "where 1=1 ");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<>();
		
		buildConditionsAndParameter(returnInfo, condition, parameters);
		
		sql.append(condition).append(" order by r.create_time desc ");
		countSql.append(condition);
		
		Query query = entityManager.createNativeQuery(sql.toString());
		Query countQuery = entityManager.createNativeQuery(countSql.toString());
		
		parameters.forEach((k, v) ->{
			query.setParameter(k, v);
			countQuery.setParameter(k, v);
		});
		
		// Zero-based paging: page 3 of size 10 starts at row 30.
		query.setFirstResult(pageable.getPageNumber() * pageable.getPageSize());
		query.setMaxResults(pageable.getPageSize());
		List<Object[]> resutls = query.getResultList();
		// A single scalar of driver-dependent numeric type, hence Number; null gives a total of 0.
		Number count = (Number) countQuery.getResultList().get(0);
		return new PageImpl(resutls, pageable, count == null ? 0L : count.longValue());
	}
	
	private void buildConditionsAndParameter(ReturnInfoDto returnInfo, StringBuilder condition, Map<String, Object> parameter) {
		if (returnInfo == null) {
			return;
		}
		
		// Only null is skipped here, so an empty customer code still filters on an empty code.
		if (returnInfo.getCustomerCode() != null) {
			condition.append(" AND r.customer_code = :customerCode ");
			parameter.put("customerCode", returnInfo.getCustomerCode());
		}
		if(returnInfo.getTenantCode() != null){
			// Order and customer tenants may be null, so returns whose order or customer row is
			// missing still match the tenant.
			condition.append(" AND r.tenant_code = :tenantCode AND ( o.tenant_code is null or o.tenant_code = :tenantCode) AND (c.tenant_code is null or c.tenant_code = :tenantCode) ");
			parameter.put("tenantCode",returnInfo.getTenantCode());
		}
		if (returnInfo.getReturnStatus() != null) {
			condition.append(" AND r.return_status = :returnStatus ");
			parameter.put("returnStatus", returnInfo.getReturnStatus());
		}
		if (returnInfo.getPaymentStatus() != null) {
			condition.append(" AND r.payment_status = :paymentStatus ");
			parameter.put("paymentStatus", returnInfo.getPaymentStatus());
		}
		if (returnInfo.getCreateTimeStart() != null) {
			condition.append(" AND r.create_time >= :createTimeStart ");
			parameter.put("createTimeStart", returnInfo.getCreateTimeStart());
		}
		if (returnInfo.getCreateTimeEnd() != null) {
			condition.append(" AND r.create_time <= :createTimeEnd ");
			parameter.put("createTimeEnd", returnInfo.getCreateTimeEnd());
		}
		// Return code and customer name match as substrings; blank values add no filter.
		if (StringUtils.isNotBlank(returnInfo.getReturnCode())) {
			condition.append(" AND r.return_code like CONCAT('%',:returnCode,'%') ");
			parameter.put("returnCode", returnInfo.getReturnCode());
		}
		if (StringUtils.isNotBlank(returnInfo.getCustomerName())) {
			condition.append(" AND c.customer_name like CONCAT('%',:customerName,'%') ");
			parameter.put("customerName", returnInfo.getCustomerName());
		}
	}
	
}
