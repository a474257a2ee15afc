/*
 * Builds the paged query for visit pictures. A data query and a count query share one condition
 * string and one parameter map, and both go to the inherited queryByConditions.
 */
package com.torvevio.empower.business.visit.repository.internal;

import com.torvevio.empower.business.visit.entity.VisitPicture;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 拜访图片(VisitPicture)自定义Repository实现类
 *
 */
@Repository("_VisitPictureRepositoryImpl")
public class VisitPictureRepositoryImpl implements VisitPictureRepositoryCustom, PageRepositoryImpl {

	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * 按客户编码和图片类型查询当前租户的拜访图片，按排序号、创建时间倒序
	 */
	@Override
	public Page<VisitPicture> findByConditions(Pageable pageable, String customerCode, Integer type) {
		StringBuilder hql = new StringBuilder("select v from VisitPicture v where v.tenantCode = :tenantCode");
		StringBuilder countHql = new StringBuilder("select count(*) FROM VisitPicture v where v.tenantCode = :tenantCode");
		StringBuilder condition = new StringBuilder();
		Map<String, Object> parameters = new HashMap<>();
		// The tenant always comes from TenantUtils, never from the arguments, so this method
		// cannot reach another tenant's pictures.
		parameters.put("tenantCode", TenantUtils.getTenantCode());
		// A blank or null customer code adds no filter, so the query returns pictures for all
		// customers in the tenant.
		if (StringUtils.isNotBlank(customerCode)) {
			condition.append(" and v.customerCode = :customerCode ");
			parameters.put("customerCode", customerCode);
		}
		if (null != type) {
			condition.append(" and v.type = :type ");
			parameters.put("type", type);
		}
		// Ordering goes only on the data query. The count query takes the same condition without
		// an order clause, so the total matches the filtered rows.
		hql.append(condition).append(" order by v.sort asc, v.createTime desc");
		countHql.append(condition);
		return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false,
				VisitPicture.class);
	}
}
