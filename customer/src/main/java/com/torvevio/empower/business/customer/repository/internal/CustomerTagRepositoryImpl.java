/*
 * Pages customer tags filtered by tenant, exact tag code, exact or partial tag name, a list of tag
 * codes and tstatus, with conditions read from the map inside InvokeParams. Each value that is
 * present adds an and-clause and its parameter. The same where string serves the list and count
 * queries.
 */
package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.entity.CustomerTag;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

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
 * 客户标签自定义查询的实现：条件查询经PageRepositoryImpl.queryByConditions同时执行列表与计数
 */
@Repository("_CustomerTagRepositoryImpl")
public class CustomerTagRepositoryImpl implements CustomerTagRepositoryCustom, PageRepositoryImpl {

  @Autowired
  @PersistenceContext
  private EntityManager entityManager;

  @Override
  @SuppressWarnings("unchecked")
  public Page<CustomerTag> findByConditions(Pageable pageable, InvokeParams params) {
    // A null params object means no filters, so every tag is returned.
    Map<String, Object> conditions = params == null ? new HashMap<>() : params.getInvokeParams();
    StringBuilder hql = new StringBuilder(" where 1=1 ");
    Map<String, Object> parameters = new HashMap<>();
    String tenantCode = QueryConditionUtils.text(conditions.get("tenantCode"));
    if (tenantCode != null) {
      hql.append(" and ct.tenantCode = :tenantCode ");
      parameters.put("tenantCode", tenantCode);
    }
    // tagCode and tagCodeList can both apply; a tag must then equal the single code and also
    // appear in the list.
    String tagCode = QueryConditionUtils.text(conditions.get("tagCode"));
    if (tagCode != null) {
      hql.append(" and ct.tagCode = :tagCode ");
      parameters.put("tagCode", tagCode);
    }
    String tagName = QueryConditionUtils.text(conditions.get("tagName"));
    // tagName and tagNameLike are independent keys; if both are given, a tag must equal the first
    // and contain the second.
    if (tagName != null) {
      hql.append(" and ct.tagName = :tagName ");
      parameters.put("tagName", tagName);
    }
    String tagNameLike = QueryConditionUtils.text(conditions.get("tagNameLike"));
    if (tagNameLike != null) {
      hql.append(" and ct.tagName like concat('%', :tagNameLike, '%') ");
      parameters.put("tagNameLike", tagNameLike);
    }
    // Accepts a collection or a comma-separated string; blank entries are dropped, and a list left
    // empty adds no clause.
    List<String> tagCodeList = QueryConditionUtils.list(conditions.get("tagCodeList"));
    if (tagCodeList != null) {
      hql.append(" and ct.tagCode in (:tagCodeList) ");
      parameters.put("tagCodeList", tagCodeList);
    }
    // Accepts a number or a numeric string; a non-numeric string throws NumberFormatException.
    Integer tstatus = QueryConditionUtils.integer(conditions.get("tstatus"));
    if (tstatus != null) {
      hql.append(" and ct.tstatus = :tstatus ");
      parameters.put("tstatus", tstatus);
    }
    String condition = hql.toString();
    // Without a usable pageable sort, tags are listed newest first by create time.
    return queryByConditions(entityManager, "select ct from CustomerTag ct" + condition
        + QueryConditionUtils.orderBy(pageable, "ct", "ct.createTime desc"),
        "select count(ct.id) from CustomerTag ct" + condition, parameters, pageable, false, null);
  }
}
