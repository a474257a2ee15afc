/*
 * Pages potential customers from a typed condition object rather than a map, so values are read
 * through its getters without conversion. A string counts only when it is not blank, a single
 * status when it is not null, and a status list when it is not empty. Each accepted value adds an
 * and-clause with a parameter, and the resulting where string is shared by the list and count
 * queries.
 */
package com.torvevio.empower.business.customer.repository.internal;

import com.torvevio.empower.business.customer.dto.PotentialCustomerConditionDto;
import com.torvevio.empower.business.customer.entity.PotentialCustomer;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

/**
 * 潜在客户自定义查询的实现：条件查询经PageRepositoryImpl.queryByConditions同时执行列表与计数
 */
@Repository("_PotentialCustomerRepositoryImpl")
public class PotentialCustomerRepositoryImpl implements PotentialCustomerRepositoryCustom, PageRepositoryImpl {

  @Autowired
  @PersistenceContext
  private EntityManager entityManager;

  @Override
  @SuppressWarnings("unchecked")
  public Page<PotentialCustomer> findByConditions(Pageable pageable, PotentialCustomerConditionDto conditions) {
    StringBuilder hql = new StringBuilder(" where 1=1 ");
    Map<String, Object> parameters = new HashMap<>();
    // A null condition object leaves only where 1=1, so every potential customer is returned.
    if (conditions != null) {
      // Blank strings such as "  " are ignored, the same rule QueryConditionUtils.text applies to
      // map conditions.
      if (StringUtils.isNotBlank(conditions.getTenantCode())) {
        hql.append(" and pc.tenantCode = :tenantCode ");
        parameters.put("tenantCode", conditions.getTenantCode());
      }
      // The four status filters combine with and, so pstatus 1 together with pstatusNot 1 matches
      // nothing.
      if (conditions.getPstatus() != null) {
        hql.append(" and pc.pstatus = :pstatus ");
        parameters.put("pstatus", conditions.getPstatus());
      }
      if (conditions.getPstatusNot() != null) {
        hql.append(" and pc.pstatus <> :pstatusNot ");
        parameters.put("pstatusNot", conditions.getPstatusNot());
      }
      // Lists are bound as given; only null or empty lists are skipped.
      if (!CollectionUtils.isEmpty(conditions.getPstatuList())) {
        hql.append(" and pc.pstatus in (:pstatuList) ");
        parameters.put("pstatuList", conditions.getPstatuList());
      }
      if (!CollectionUtils.isEmpty(conditions.getPstatuNotList())) {
        hql.append(" and pc.pstatus not in (:pstatuNotList) ");
        parameters.put("pstatuNotList", conditions.getPstatuNotList());
      }
      if (StringUtils.isNotBlank(conditions.getSaleManAccount())) {
        hql.append(" and pc.saleManAccount = :saleManAccount ");
        parameters.put("saleManAccount", conditions.getSaleManAccount());
      }
      if (StringUtils.isNotBlank(conditions.getTxId())) {
        hql.append(" and pc.txId = :txId ");
        parameters.put("txId", conditions.getTxId());
      }
      // title needs an exact match and titleLike a contains match; both may be set.
      if (StringUtils.isNotBlank(conditions.getTitle())) {
        hql.append(" and pc.title = :title ");
        parameters.put("title", conditions.getTitle());
      }
      if (StringUtils.isNotBlank(conditions.getTitleLike())) {
        hql.append(" and pc.title like concat('%', :titleLike, '%') ");
        parameters.put("titleLike", conditions.getTitleLike());
      }
    }
    String condition = hql.toString();
    // The default order is newest first by create time.
    return queryByConditions(entityManager, "select pc from PotentialCustomer pc" + condition
        + QueryConditionUtils.orderBy(pageable, "pc", "pc.createTime desc"),
        "select count(pc.id) from PotentialCustomer pc" + condition, parameters, pageable, false, null);
  }
}
