/*
 * Pages SupplierPaymentInfo rows that have tstatus 1 as SupplierPaymentInfoVo objects, newest
 * first. The optional filters are tenant, a substring of the associated code and an exact supplier
 * code. One condition string is appended to both the row query and the count query, and both then
 * go to the inherited queryByConditions.
 */
package com.torvevio.empower.business.payment.repository.internal;

import com.torvevio.empower.business.payment.vo.SupplierPaymentInfoVo;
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
 * 供应商应付账款分页查询
 */
public class SupplierPaymentInfoRepositoryImpl implements SupplierPaymentInfoRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	@SuppressWarnings("unchecked")
	public Page<SupplierPaymentInfoVo> queryPageForAssociated(Pageable pageable, InvokeParams invokeParams) {
		// Fields are passed to the SupplierPaymentInfoVo constructor by position, so their order
		// and types must match one of its constructors.
		StringBuilder hql = new StringBuilder("select new com.torvevio.empower.business.payment.vo.SupplierPaymentInfoVo(s.id, s.paymentCode, s.associatedCode, "
				+ "s.supplierCode, s.supplierName, s.payAmount, s.payedAmount, s.waitPayAmount, s.paymentStatus, s.payTime, s.createTime) "
				+ "from SupplierPaymentInfo s where s.tstatus = 1 ");
		StringBuilder countHql = new StringBuilder("select count(s) from SupplierPaymentInfo s where s.tstatus = 1 ");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		// A null InvokeParams means no filters. When tenantCode is absent, no tenant clause is
		// added.
		Map<String, Object> params = invokeParams == null ? new HashMap<>() : invokeParams.getInvokeParams();
		if (params.get("tenantCode") != null) {
			condition.append(" and s.tenantCode = :tenantCode ");
			parameters.put("tenantCode", params.get("tenantCode"));
		}
		// associatedCode matches any code that contains it, so "AB" matches "XAB1". supplierCode
		// must match exactly. Both must be Strings or null, because of the casts.
		if (StringUtils.isNotBlank((String) params.get("associatedCode"))) {
			condition.append(" and s.associatedCode like CONCAT('%',:associatedCode,'%') ");
			parameters.put("associatedCode", params.get("associatedCode"));
		}
		if (StringUtils.isNotBlank((String) params.get("supplierCode"))) {
			condition.append(" and s.supplierCode = :supplierCode ");
			parameters.put("supplierCode", params.get("supplierCode"));
		}
		// Only the row query is ordered. The count query takes the same condition without the
		// ordering.
		hql.append(condition).append(" order by s.createTime desc ");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
	}
}
