/*
 * Pages customer levels filtered by tenant, part of the level name, and include or exclude lists
 * of level codes. Each filter that is present adds an and-clause and a bound parameter. The same
 * where string feeds the list and count queries, so totals agree with the rows.
 */
package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.entity.CustomerLevel;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 客户级别自定义查询的实现：条件查询经PageRepositoryImpl.queryByConditions同时执行列表与计数
 */
@Repository("_CustomerLevelRepositoryImpl")
public class CustomerLevelRepositoryImpl implements CustomerLevelRepositoryCustom, PageRepositoryImpl {

  @Autowired
  @PersistenceContext
  private EntityManager entityManager;

  @Override
  @SuppressWarnings("unchecked")
  public Page<CustomerLevel> findByConditions(Pageable pageable, Map<String, Object> conditions) {
    // Null conditions are treated as no filters, so every level is returned, newest first.
    conditions = conditions == null ? new HashMap<>() : conditions;
    StringBuilder hql = new StringBuilder(" where 1=1 ");
    Map<String, Object> parameters = new HashMap<>();
    String tenantCode = QueryConditionUtils.text(conditions.get("tenantCode"));
    if (tenantCode != null) {
      hql.append(" and cl.tenantCode = :tenantCode ");
      parameters.put("tenantCode", tenantCode);
    }
    String levelName = QueryConditionUtils.text(conditions.get("levelName"));
    if (levelName != null) {
      hql.append(" and cl.levelName like concat('%', :levelName, '%') ");
      parameters.put("levelName", levelName);
    }
    // A list may arrive as a collection or a comma-separated string such as "A, B,,C", which
    // yields [A, B, C]; an empty result is null, so no empty in () clause is produced.
    List<String> levelCodes = QueryConditionUtils.list(conditions.get("levelCodes"));
    if (levelCodes != null) {
      hql.append(" and cl.levelCode in (:levelCodes) ");
      parameters.put("levelCodes", levelCodes);
    }
    List<String> notLevelCodes = QueryConditionUtils.list(conditions.get("notLevelCodes"));
    // Both lists can be given together; because the clauses are joined with and, a code in both
    // lists is excluded.
    if (notLevelCodes != null) {
      hql.append(" and cl.levelCode not in (:notLevelCodes) ");
      parameters.put("notLevelCodes", notLevelCodes);
    }
    String condition = hql.toString();
    // The where string is reused unchanged for the count, keeping the page total consistent with
    // the filtered rows.
    return queryByConditions(entityManager, "select cl from CustomerLevel cl" + condition
        + QueryConditionUtils.orderBy(pageable, "cl", "cl.createTime desc"),
        "select count(cl.id) from CustomerLevel cl" + condition, parameters, pageable, false, null);
  }
}
