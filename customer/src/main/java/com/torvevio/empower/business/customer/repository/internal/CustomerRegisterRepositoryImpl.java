/*
 * Pages CustomerRegister records filtered by tenant, register code, phone, part of the customer
 * name, audit status, register type and invitation code. Conditions are read from the map held by
 * InvokeParams. Each value that is present appends an and-clause and a matching parameter, and the
 * shared where string drives both the list and the count query.
 */
package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.entity.CustomerRegister;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 客户开户申请自定义查询的实现：条件查询经PageRepositoryImpl.queryByConditions同时执行列表与计数
 */
@Repository("_CustomerRegisterRepositoryImpl")
public class CustomerRegisterRepositoryImpl implements CustomerRegisterRepositoryCustom, PageRepositoryImpl {

  @Autowired
  @PersistenceContext
  private EntityManager entityManager;

  @Override
  @SuppressWarnings("unchecked")
  public Page<CustomerRegister> findByConditions(Pageable pageable, InvokeParams params) {
    // Without params the map is empty and no filter applies; otherwise the map carried by params
    // is read as it is.
    Map<String, Object> conditions = params == null ? new HashMap<>() : params.getInvokeParams();
    StringBuilder hql = new StringBuilder(" where 1=1 ");
    Map<String, Object> parameters = new HashMap<>();
    String tenantCode = QueryConditionUtils.text(conditions.get("tenantCode"));
    if (tenantCode != null) {
      hql.append(" and cr.tenantCode = :tenantCode ");
      parameters.put("tenantCode", tenantCode);
    }
    String registerCode = QueryConditionUtils.text(conditions.get("registerCode"));
    if (registerCode != null) {
      hql.append(" and cr.registerCode = :registerCode ");
      parameters.put("registerCode", registerCode);
    }
    String phone = QueryConditionUtils.text(conditions.get("phone"));
    if (phone != null) {
      hql.append(" and cr.phone = :phone ");
      parameters.put("phone", phone);
    }
    String customerName = QueryConditionUtils.text(conditions.get("customerName"));
    if (customerName != null) {
      // Only the customer name is a contains match; register code, phone and invitation code must
      // match exactly.
      hql.append(" and cr.customerName like concat('%', :customerName, '%') ");
      parameters.put("customerName", customerName);
    }
    // Status values may be numbers or numeric strings: 2, 2L and " 2 " all bind 2, while a
    // non-numeric string such as "x" throws NumberFormatException before any query runs.
    Integer auditStatus = QueryConditionUtils.integer(conditions.get("auditStatus"));
    if (auditStatus != null) {
      hql.append(" and cr.auditStatus = :auditStatus ");
      parameters.put("auditStatus", auditStatus);
    }
    // Register type follows the same number-or-string rule and combines with the audit status
    // using and.
    Integer registerType = QueryConditionUtils.integer(conditions.get("registerType"));
    if (registerType != null) {
      hql.append(" and cr.registerType = :registerType ");
      parameters.put("registerType", registerType);
    }
    String invitationCode = QueryConditionUtils.text(conditions.get("invitationCode"));
    if (invitationCode != null) {
      hql.append(" and cr.invitationCode = :invitationCode ");
      parameters.put("invitationCode", invitationCode);
    }
    String condition = hql.toString();
    // The default order is newest first by create time; sort properties from the pageable that
    // fail the pattern check are dropped.
    return queryByConditions(entityManager, "select cr from CustomerRegister cr" + condition
        + QueryConditionUtils.orderBy(pageable, "cr", "cr.createTime desc"),
        "select count(cr.id) from CustomerRegister cr" + condition, parameters, pageable, false, null);
  }
}
