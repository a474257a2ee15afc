/*
 * Builds a paged customer-category search from a loose condition map. Each recognised key with a
 * non-blank value adds one and-clause and a parameter of the same name. The finished where string
 * is appended to both the list and count queries, so the page total matches the filtered rows.
 */
package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.entity.CustomerCategory;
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
 * 客户分类自定义查询的实现：条件查询经PageRepositoryImpl.queryByConditions同时执行列表与计数
 */
@Repository("_CustomerCategoryRepositoryImpl")
public class CustomerCategoryRepositoryImpl implements CustomerCategoryRepositoryCustom, PageRepositoryImpl {

  @Autowired
  @PersistenceContext
  private EntityManager entityManager;

  @Override
  @SuppressWarnings("unchecked")
  public Page<CustomerCategory> findByConditions(Pageable pageable, Map<String, Object> conditions) {
    // A null map becomes an empty one so the lookups below need no null checks; with no conditions
    // every category is returned.
    conditions = conditions == null ? new HashMap<>() : conditions;
    StringBuilder hql = new StringBuilder(" where 1=1 ");
    Map<String, Object> parameters = new HashMap<>();
    String tenantCode = QueryConditionUtils.text(conditions.get("tenantCode"));
    if (tenantCode != null) {
      hql.append(" and cc.tenantCode = :tenantCode ");
      parameters.put("tenantCode", tenantCode);
    }
    String code = QueryConditionUtils.text(conditions.get("code"));
    if (code != null) {
      hql.append(" and cc.code = :code ");
      parameters.put("code", code);
    }
    String name = QueryConditionUtils.text(conditions.get("name"));
    if (name != null) {
      // This is a contains match: a name of "VIP" is matched as %VIP%, and percent or underscore
      // characters inside the value still act as LIKE wildcards.
      hql.append(" and cc.name like concat('%', :name, '%') ");
      parameters.put("name", name);
    }
    String condition = hql.toString();
    // The sort comes from the pageable when its properties pass the pattern check, otherwise
    // newest first by create time; the count query gets no order by.
    return queryByConditions(entityManager, "select cc from CustomerCategory cc" + condition
        + QueryConditionUtils.orderBy(pageable, "cc", "cc.createTime desc"),
        "select count(cc.id) from CustomerCategory cc" + condition, parameters, pageable, false, null);
  }
}
