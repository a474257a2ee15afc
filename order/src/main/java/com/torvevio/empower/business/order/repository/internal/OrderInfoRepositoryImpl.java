/*
 * Runs the paged order search with hand-built native SQL. findByCondition starts a data query
 * joining order, customer, logistics and audit-setting tables, and a count query over order and
 * customer only. buildConditionsAndParameter appends the same AND clauses to both and fills one
 * shared map of named parameters, which is then bound to each query. The data query is sorted
 * newest first and cut to one page, while the count gives the total for the PageImpl.
 */
package com.torvevio.empower.business.order.repository.internal;

import com.torvevio.empower.business.order.dto.OrderInfoConditionDto;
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
import org.springframework.util.CollectionUtils;

public class OrderInfoRepositoryImpl implements OrderInfoRepositoryCustom, PageRepositoryImpl {

	/**
	 * The injected persistence context used to create both native queries; it is the only state
	 * the class keeps.
	 */
	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Each returned Object[] holds these columns in this order, so adding, removing or moving one
	 * shifts every index that callers read.
	 */
	private static final String QUERY_FIELDS = "t.id,t.order_code,c.customer_name,c.customer_code,t.order_status , " +
			"t.order_source, t.delivery_status , l.delivery_method , l.delivery_date , t.receivable_status , " +
			"t.create_account , t.sale_account , t.sale_name , t.create_time , t.modify_account , t.modify_time , " +
			"t.remark , t.tenant_code , t.order_total_price , c.relevance_user_account , t.order_type , " +
			"t.relevance_code , c.phone ,t.products_number , t.gifts_number , t.product_total_price , t.order_fare_price , t.order_special_price , " +
			"t.order_discount_price , t.order_discount_pool_price , t.order_point_price , t.pay_type , setting.id settingId , setting.audit_node_settings , " +
			"setting.audit_version settingAuditVersion , t.return_all_completed returnAllCompleted ";

	@Override
	public Page<Object[]> findByCondition(Pageable pageable, OrderInfoConditionDto orderInfo) {

		// The trailing where 1=1 lets every filter be appended as " AND ..." without checking
		// whether it comes first.
		StringBuilder sql = new StringBuilder("select " + QUERY_FIELDS + " from order_info t " +
				"left join customer c on t.customer_code = c.customer_code " +
				"left join order_logistics_info l on t.id = l.order_id " +
				"left join order_audit_setting setting on setting.order_id = t.id " +
				"where 1=1 ");
		// The count joins only customer because every filter uses only the t or c alias; a filter
		// on another alias would need its join added here too.
		StringBuilder countSql = new StringBuilder("select count(*) from order_info t left join customer c on t.customer_code = c.customer_code where 1=1 ");
		// Built once and appended to both queries, so the page and the total are filtered alike;
		// only the data query gets the order by.
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<>();

		buildConditionsAndParameter(orderInfo, condition, parameters);

		sql.append(condition).append(" order by t.create_time desc ");
		countSql.append(condition);

		Query query = entityManager.createNativeQuery(sql.toString());
		Query countQuery = entityManager.createNativeQuery(countSql.toString());

		// Every key appears in both SQL strings, so each value is bound to both queries.
		parameters.forEach((k, v) -> {
			query.setParameter(k, v);
			countQuery.setParameter(k, v);
		});

		// Page numbers start at zero: page 2 with size 20 skips 40 rows and returns up to 20.
		query.setFirstResult(pageable.getPageNumber() * pageable.getPageSize());
		query.setMaxResults(pageable.getPageSize());
		List<Object[]> resutls = query.getResultList();
		// The native count comes back as one scalar whose Java type depends on the driver, so it
		// is read as a Number; null becomes 0.
		Number count = (Number) countQuery.getResultList().get(0);
		return new PageImpl(resutls, pageable, count == null ? 0L : count.longValue());
	}

	/**
	 * Each filled field adds one AND clause and, in most cases, its named parameter; null, empty
	 * or blank fields add nothing. A null condition object leaves both queries unfiltered.
	 */
	private void buildConditionsAndParameter(OrderInfoConditionDto orderInfo, StringBuilder condition,
											 Map<String, Object> parameter) {
		if (orderInfo == null) {
			return;
		}

		if (orderInfo.getTenantCode() != null) {
			// One parameter binds both tenant columns. Because c.tenant_code must equal it, orders
			// with no matching customer row are dropped.
			condition.append(" AND t.tenant_code = :tenantCode AND c.tenant_code = :tenantCode ");
			parameter.put("tenantCode", orderInfo.getTenantCode());
		}
		if (orderInfo.getOrderStatus() != null) {
			condition.append(" AND t.order_status = :orderStatus ");
			parameter.put("orderStatus", orderInfo.getOrderStatus());
		}
		if (StringUtils.isNotEmpty(orderInfo.getCustomerCode())) {
			condition.append(" AND c.customer_code = :customerCode ");
			parameter.put("customerCode", orderInfo.getCustomerCode());
		}
		// Collection filters use in (...) and are skipped when null or empty, so no empty list is
		// ever bound.
		if (!CollectionUtils.isEmpty(orderInfo.getCustomerCodes())) {
			condition.append(" AND c.customer_code in (:customerCodes)");
			parameter.put("customerCodes", orderInfo.getCustomerCodes());
		}
		if (orderInfo.getReceivableStatus() != null) {
			condition.append(" AND t.receivable_status = :receivableStatus ");
			parameter.put("receivableStatus", orderInfo.getReceivableStatus());
		}
		if (!CollectionUtils.isEmpty(orderInfo.getDeliveryStatus())) {
			condition.append(" AND t.delivery_status in (:deliveryStatus) ");
			parameter.put("deliveryStatus",orderInfo.getDeliveryStatus());
		}
		if (orderInfo.getCreateTimeStart() != null) {
			condition.append(" AND t.create_time >= :createTimeStart ");
			parameter.put("createTimeStart", orderInfo.getCreateTimeStart());
		}
		if (orderInfo.getCreateTimeEnd() != null) {
			condition.append(" AND t.create_time <= :createTimeEnd ");
			parameter.put("createTimeEnd", orderInfo.getCreateTimeEnd());
		}
		if (orderInfo.getOrderType() != null) {
			condition.append(" AND t.order_type = :orderType ");
			parameter.put("orderType", orderInfo.getOrderType());
		}
		if (!CollectionUtils.isEmpty(orderInfo.getOrderCodes())) {
			condition.append(" AND t.order_code in (:orderCodes) ");
			parameter.put("orderCodes", orderInfo.getOrderCodes());
		}
		// Matches as a substring via CONCAT with % on both sides; it can apply together with the
		// exact orderCodes list above.
		if (StringUtils.isNotBlank(orderInfo.getOrderCode())) {
			condition.append(" AND t.order_code like CONCAT('%',:orderCode,'%') ");
			parameter.put("orderCode", orderInfo.getOrderCode());
		}
		if (StringUtils.isNotBlank(orderInfo.getCustomerName())) {
			condition.append(" AND c.customer_name like CONCAT('%',:customerName,'%') ");
			parameter.put("customerName", orderInfo.getCustomerName());
		}
		if (StringUtils.isNotBlank(orderInfo.getCreateAccount())) {
			condition.append(" AND t.create_account = :createAccount ");
			parameter.put("createAccount", orderInfo.getCreateAccount());
		}
		if (StringUtils.isNotBlank(orderInfo.getCreateName())) {
			condition.append(" AND t.create_name like concat('%',:createName,'%') ");
			parameter.put("createName", orderInfo.getCreateName());
		}
		if (!CollectionUtils.isEmpty(orderInfo.getHasOrderStatus())) {
			condition.append(" AND t.order_status in (:hasOrderStatus) ");
			parameter.put("hasOrderStatus", orderInfo.getHasOrderStatus());
		}
		// Any non-null value, whatever it is, adds the same filter, keeping only orders whose
		// return_all_completed is null; no parameter is bound.
		if(orderInfo.getReturnAllCompleted() != null){
			condition.append(" AND t.return_all_completed is null ");
		}
	}
}
