/*
 * Builds a paged JPQL query over customer credit records, joined ad hoc to Customer on code and
 * tenant and then to the customer's level, category and sales area. Optional filters taken from
 * InvokeParams are appended to one shared from clause. That clause feeds both the row query and
 * the count query, so the page contents and the total always use the same conditions. Rows come
 * back as Object[] in the fixed column order given in the class comment.
 */
package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户信用分页查询：列顺序为 客户编码、客户名称、客户级别、客户分类、销售区域、状态、总额度、已用额度、可用额度
 */
public class CustomerCreditRepositoryImpl implements CustomerCreditRepositoryCustom, PageRepositoryImpl {

	/**
	 * Injected persistence context that both queries run against.
	 */
	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	@SuppressWarnings("unchecked")
	public Page<Object[]> queryPage(Pageable pageable, InvokeParams invokeParams) {
		// Left joins keep credits that have no matching customer, returning null name and
		// classification columns. The trailing 1=1 lets every optional filter start with " and ".
		String from = " from CustomerCredit cc left join Customer c on c.customerCode = cc.customerCode and c.tenantCode = cc.tenantCode "
				+ " left join c.customerLevel l left join c.customerCategory ca left join c.salesArea s where 1=1 ";
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		// A null InvokeParams becomes an empty map, so no filter is applied, not even the tenant
		// one.
		Map<String, Object> params = invokeParams == null ? new HashMap<>() : invokeParams.getInvokeParams();
		if (params.get("tenantCode") != null) {
			condition.append(" and cc.tenantCode = :tenantCode ");
			parameters.put("tenantCode", params.get("tenantCode"));
		}
		// The value is cast to String, so a non-string customerCode throws ClassCastException. The
		// LIKE matches it anywhere in the code.
		if (StringUtils.isNotBlank((String) params.get("customerCode"))) {
			condition.append(" and cc.customerCode like CONCAT('%',:customerCode,'%') ");
			parameters.put("customerCode", params.get("customerCode"));
		}
		if (StringUtils.isNotBlank((String) params.get("customerName"))) {
			condition.append(" and c.customerName like CONCAT('%',:customerName,'%') ");
			parameters.put("customerName", params.get("customerName"));
		}
		// The status comes in as text and is parsed, so "1" becomes 1 while a non-numeric value
		// throws NumberFormatException.
		if (StringUtils.isNotBlank((String) params.get("tstatus"))) {
			condition.append(" and cc.tstatus = :tstatus ");
			parameters.put("tstatus", Integer.valueOf((String) params.get("tstatus")));
		}
		// Column positions here are the contract for callers indexing the Object[] rows.
		// Reordering them breaks every reader.
		String hql = "select cc.customerCode, c.customerName, l.levelName, ca.name, s.salesAreaName, cc.tstatus, cc.totalAmount, cc.usedAmount, cc.balance "
				+ from + condition + " order by cc.createTime desc ";
		// The count query reuses the same from clause and conditions but omits ORDER BY, since it
		// returns one number.
		String countHql = "select count(cc) " + from + condition;
		// Each filter branch adds its placeholder and its map entry together, so every named
		// parameter in the queries has a value here.
		return queryByConditions(entityManager, hql, countHql, parameters, pageable, false, null);
	}
}
