/*
 * Pages DefrayInfo records using filters read from the InvokeParams map. Each filter that is
 * present appends a clause to one condition string and binds its value in one parameter map. That
 * condition is then appended to both the id query and the count query, and both go to the
 * inherited queryByConditions. String filters are either substring matches or exact matches,
 * numeric codes are converted to Integer, and the time bounds are parsed with one fixed pattern.
 */
package com.torvevio.empower.business.payment.repository.internal;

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
 * 付款单分页查询：结果只含主键，按付款单号倒序
 */
public class DefrayInfoRepositoryImpl implements DefrayInfoRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Page<Object> queryPage(Pageable pageable, InvokeParams invokeParams) {
		// The page holds r.id values, not entities. This is why the result type is Page<Object>.
		StringBuilder hql = new StringBuilder("select r.id from DefrayInfo r where 1=1 ");
		StringBuilder countHql = new StringBuilder("select count(r) from DefrayInfo r where 1=1 ");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<String, Object>();
		// A null InvokeParams means no filters at all. A non-null InvokeParams must return a
		// non-null map, because later get calls use it without a check. When tenantCode is absent,
		// no tenant clause is added.
		Map<String, Object> params = invokeParams == null ? new HashMap<>() : invokeParams.getInvokeParams();

		if (params.get("tenantCode") != null) {
			condition.append(" and r.tenantCode = :tenantCode ");
			parameters.put("tenantCode", params.get("tenantCode"));
		}
		if (StringUtils.isNotBlank((String) params.get("defrayCode"))) {
			condition.append(" and r.defrayCode like CONCAT('%',:defrayCode,'%') ");
			parameters.put("defrayCode", params.get("defrayCode"));
		}
		if (StringUtils.isNotBlank((String) params.get("customerCode"))) {
			condition.append(" and r.customerCode = :customerCode ");
			parameters.put("customerCode", params.get("customerCode"));
		}
		if (StringUtils.isNotBlank((String) params.get("associatedCode"))) {
			// The r.paymentInfo path is an implicit inner join. Records without a payment info
			// drop out whenever this filter is used.
			condition.append(" and r.paymentInfo.associatedCode = :associatedCode ");
			parameters.put("associatedCode", params.get("associatedCode"));
		}
		if (StringUtils.isNotBlank((String) params.get("defrayStatus"))) {
			condition.append(" and r.defrayStatus = :defrayStatus ");
			// Status and channel arrive as strings and are bound as Integer. A non-numeric value
			// such as "x" throws NumberFormatException before any query runs.
			parameters.put("defrayStatus", Integer.valueOf((String) params.get("defrayStatus")));
		}
		if (StringUtils.isNotBlank((String) params.get("fundsChannel"))) {
			condition.append(" and r.fundsChannel = :fundsChannel ");
			parameters.put("fundsChannel", Integer.valueOf((String) params.get("fundsChannel")));
		}
		if (StringUtils.isNotBlank((String) params.get("account"))) {
			// The account must equal createAccount exactly; no substring match is done here.
			condition.append(" and r.createAccount = :account ");
			parameters.put("account", params.get("account"));
		}
		// Each call creates its own formatter. Both bounds are inclusive on defrayTime. A value
		// must include the time down to seconds: a value with only the day part throws
		// ParseException, which the catch below rewraps as IllegalArgumentException.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (StringUtils.isNotBlank((String) params.get("startTime"))) {
				condition.append(" and r.defrayTime >= :startTime ");
				parameters.put("startTime", format.parse((String) params.get("startTime")));
			}
			if (StringUtils.isNotBlank((String) params.get("endTime"))) {
				condition.append(" and r.defrayTime <= :endTime ");
				parameters.put("endTime", format.parse((String) params.get("endTime")));
			}
		} catch (ParseException e) {
			throw new IllegalArgumentException("查询条件中，日期格式错误，请检查!!");
		}
		// The ordering compares defrayCode as text and goes only on the id query. The count query
		// takes the bare condition.
		hql.append(condition).append(" order by r.defrayCode desc ");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
	}
}
