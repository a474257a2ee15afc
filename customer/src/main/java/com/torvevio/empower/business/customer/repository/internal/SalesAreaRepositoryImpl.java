/*
 * Pages sales areas filtered by tenant, exact sales area code and part of the sales area name,
 * read from a condition map. Each non-blank value adds an and-clause and a parameter of the same
 * name. The where string is shared by the list and count queries.
 */
package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.entity.SalesArea;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 销售区域自定义查询的实现：条件查询经PageRepositoryImpl.queryByConditions同时执行列表与计数
 */
@Repository("_SalesAreaRepositoryImpl")
public class SalesAreaRepositoryImpl implements SalesAreaRepositoryCustom, PageRepositoryImpl {

  @Autowired
  @PersistenceContext
  private EntityManager entityManager;

  @Override
  @SuppressWarnings("unchecked")
  public Page<SalesArea> findByConditions(Pageable pageable, Map<String, Object> conditions) {
    // A null map is treated as no filters, so every sales area is returned.
    conditions = conditions == null ? new HashMap<>() : conditions;
    StringBuilder hql = new StringBuilder(" where 1=1 ");
    Map<String, Object> parameters = new HashMap<>();
    String tenantCode = QueryConditionUtils.text(conditions.get("tenantCode"));
    if (tenantCode != null) {
      hql.append(" and sa.tenantCode = :tenantCode ");
      parameters.put("tenantCode", tenantCode);
    }
    // The code must match exactly, unlike the name below.
    String salesAreaCode = QueryConditionUtils.text(conditions.get("salesAreaCode"));
    if (salesAreaCode != null) {
      hql.append(" and sa.salesAreaCode = :salesAreaCode ");
      parameters.put("salesAreaCode", salesAreaCode);
    }
    String salesAreaName = QueryConditionUtils.text(conditions.get("salesAreaName"));
    if (salesAreaName != null) {
      // A name of "East" matches any area whose name contains East.
      hql.append(" and sa.salesAreaName like concat('%', :salesAreaName, '%') ");
      parameters.put("salesAreaName", salesAreaName);
    }
    String condition = hql.toString();
    // Pageable sort properties that pass the pattern check are used; otherwise the newest areas
    // come first.
    return queryByConditions(entityManager, "select sa from SalesArea sa" + condition
        + QueryConditionUtils.orderBy(pageable, "sa", "sa.createTime desc"),
        "select count(sa.id) from SalesArea sa" + condition, parameters, pageable, false, null);
  }
}
