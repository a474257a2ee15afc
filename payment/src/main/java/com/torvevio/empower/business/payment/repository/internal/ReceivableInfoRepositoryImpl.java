/*
 * Runs two paged queries over ReceivableInfo rows that have tstatus 1. queryPageForAssociated
 * returns one AssociatedReceivableVo per row through HQL. queryPageForCustomer groups the rows by
 * customer in native SQL and returns Object arrays. Each method builds one condition string from
 * the InvokeParams map, appends it to its row query and its count query, and hands both with the
 * bound parameters to the inherited queryByConditions. The sixth argument is false for the HQL
 * call and true for the native one.
 */
package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.vo.AssociatedReceivableVo;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 应收账款分页查询：按关联单据逐条查询，以及按客户汇总查询（原生SQL，列顺序与调用方一致）
 */
public class ReceivableInfoRepositoryImpl implements ReceivableInfoRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	@SuppressWarnings("unchecked")
	public Page<AssociatedReceivableVo> queryPageForAssociated(Pageable pageable, InvokeParams invokeParams) {
		// The constructor expression passes fields by position. Their order and types must match a
		// constructor of AssociatedReceivableVo. The count query repeats tstatus = 1 so that its
		// total covers the same rows.
		StringBuilder hql = new StringBuilder("select new com.torvevio.empower.business.payment.vo.AssociatedReceivableVo(r.id, r.receivableCode, r.associatedCode, "
				+ "r.customerCode, r.customerName, r.receivableAmount, r.receivedAmount, r.waitReceiveAmount, r.waitConfirmAmount, r.receivableStatus, "
				+ "r.receivableType, r.createTime) from ReceivableInfo r where r.tstatus = 1 ");
		StringBuilder countHql = new StringBuilder("select count(r) from ReceivableInfo r where r.tstatus = 1 ");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		// A null InvokeParams means no filters. Each optional clause begins with "and", which
		// follows the fixed tstatus test.
		Map<String, Object> params = invokeParams == null ? new HashMap<>() : invokeParams.getInvokeParams();
		if (params.get("tenantCode") != null) {
			condition.append(" and r.tenantCode = :tenantCode ");
			parameters.put("tenantCode", params.get("tenantCode"));
		}
		// The associated code, receivable code and customer name filters match substrings, so "R1"
		// matches "XR12". The customer code filter must match exactly. Each of these values must
		// be a String or null, because of the casts.
		if (StringUtils.isNotBlank((String) params.get("associatedCode"))) {
			condition.append(" and r.associatedCode like CONCAT('%',:associatedCode,'%') ");
			parameters.put("associatedCode", params.get("associatedCode"));
		}
		if (StringUtils.isNotBlank((String) params.get("receivableCode"))) {
			condition.append(" and r.receivableCode like CONCAT('%',:receivableCode,'%') ");
			parameters.put("receivableCode", params.get("receivableCode"));
		}
		if (StringUtils.isNotBlank((String) params.get("customerCode"))) {
			condition.append(" and r.customerCode = :customerCode ");
			parameters.put("customerCode", params.get("customerCode"));
		}
		if (StringUtils.isNotBlank((String) params.get("customerName"))) {
			condition.append(" and r.customerName like CONCAT('%',:customerName,'%') ");
			parameters.put("customerName", params.get("customerName"));
		}
		// Status and type must be numeric strings. Integer.valueOf throws NumberFormatException
		// for anything else.
		if (StringUtils.isNotBlank((String) params.get("receivableStatus"))) {
			condition.append(" and r.receivableStatus = :receivableStatus ");
			parameters.put("receivableStatus", Integer.valueOf((String) params.get("receivableStatus")));
		}
		if (StringUtils.isNotBlank((String) params.get("receivableType"))) {
			condition.append(" and r.receivableType = :receivableType ");
			parameters.put("receivableType", Integer.valueOf((String) params.get("receivableType")));
		}
		// Each call creates its own formatter. Both bounds on createTime are inclusive, and each
		// value must include time down to seconds. A parse failure becomes
		// IllegalArgumentException.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (StringUtils.isNotBlank((String) params.get("startTime"))) {
				condition.append(" and r.createTime >= :startTime ");
				parameters.put("startTime", format.parse((String) params.get("startTime")));
			}
			if (StringUtils.isNotBlank((String) params.get("endTime"))) {
				condition.append(" and r.createTime <= :endTime ");
				parameters.put("endTime", format.parse((String) params.get("endTime")));
			}
		} catch (ParseException e) {
			throw new IllegalArgumentException("查询条件中，日期格式错误，请检查!!");
		}
		hql.append(condition).append(" order by r.createTime desc ");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Page<Object[]> queryPageForCustomer(Pageable pageable, InvokeParams invokeParams) {
		// Both the data SQL and the count SQL use this clause. The customer, level, category and
		// user joins are left joins, so receivable rows with no matching customer still appear,
		// with null names. The customer join and the user join also match on tenant_code.
		String from = " from receivable_info c "
				+ " left join customer cu on cu.customer_code = c.customer_code and cu.tenant_code = c.tenant_code "
				+ " left join customer_level cl on cl.id = cu.customer_level "
				+ " left join customer_category cc on cc.id = cu.customer_category "
				+ " left join engine_user u on u.user_account = cu.relevance_user_account and u.tenant_code = cu.tenant_code "
				+ " where c.tstatus = 1 ";
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		Map<String, Object> params = invokeParams == null ? new HashMap<>() : invokeParams.getInvokeParams();
		// The filters test receivable_info columns, so they select receivable rows, not joined
		// customer rows.
		if (params.get("tenantCode") != null) {
			condition.append(" and c.tenant_code = :tenantCode ");
			parameters.put("tenantCode", params.get("tenantCode"));
		}
		if (StringUtils.isNotBlank((String) params.get("customerCode"))) {
			condition.append(" and c.customer_code = :customerCode ");
			parameters.put("customerCode", params.get("customerCode"));
		}
		if (StringUtils.isNotBlank((String) params.get("customerName"))) {
			condition.append(" and c.customer_name like CONCAT('%',:customerName,'%') ");
			parameters.put("customerName", params.get("customerName"));
		}
		// Columns by index are: 0 customer code, 1 name, 2 level, 3 category, 4 user name, 5
		// receivable count, 6 to 9 the summed receivable, received, wait receive and wait confirm
		// amounts, and 10 customer id. max picks a single value per group for the columns that are
		// not grouped. For example, two rows for one customer with receivable_amount 100 and 50
		// give one row with count 2 and sum 150.
		String sql = "select c.customer_code, max(c.customer_name), max(cl.level_name), max(cc.name), max(u.user_name), count(c.receivable_code), "
				+ "sum(c.receivable_amount), sum(c.received_amount), sum(c.wait_receive_amount), sum(c.wait_confirm_amount), max(cu.id) "
				+ from + condition + " group by c.customer_code order by c.customer_code ";
		// The total counts distinct customer codes. This matches the grouping of one row per
		// customer, rather than the number of receivable rows.
		String countSql = "select count(distinct c.customer_code) " + from + condition;
		return queryByConditions(entityManager, sql, countSql, parameters, pageable, true, null);
	}
}
