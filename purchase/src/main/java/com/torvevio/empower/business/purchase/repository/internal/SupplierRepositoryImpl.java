/*
 * Pages suppliers with optional tenant and keyword filters. Each filter present adds an "and"
 * clause and a named parameter. The clause goes into both the row query and the count query, and
 * the inherited queryByConditions helper runs them.
 */
package com.torvevio.empower.business.purchase.repository.internal;

import com.torvevio.empower.business.purchase.entity.Supplier;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 供应商分页查询
 */
public class SupplierRepositoryImpl implements SupplierRepositoryCustom, PageRepositoryImpl {

    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * 条件：tenantCode（租户编码），keyword（供应商编码/名称，模糊）
     */
    @Override
    public Page<Supplier> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        StringBuilder hql = new StringBuilder("select s from Supplier s where 1=1 ");
        StringBuilder countHql = new StringBuilder("select count(s) from Supplier s where 1=1 ");
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        // A null map adds no filters, so all suppliers are returned, newest first.
        if (conditions != null) {
            String tenantCode = (String) conditions.get("tenantCode");
            // Blank values are ignored rather than matched literally.
            if (StringUtils.isNotBlank(tenantCode)) {
                condition.append(" and s.tenantCode = :tenantCode ");
                parameters.put("tenantCode", tenantCode);
            }
            String keyword = (String) conditions.get("keyword");
            if (StringUtils.isNotBlank(keyword)) {
                // The same keyword is bound once and tested against both the supplier code and the
                // supplier name, so "ab" matches either one containing it.
                condition.append(" and (s.supplierCode like CONCAT('%',:keyword,'%') or s.supplierName like CONCAT('%',:keyword,'%')) ");
                parameters.put("keyword", keyword);
            }
        }
        hql.append(condition).append(" order by s.createTime desc ");
        // The count uses the same conditions without ordering, so the page total matches the
        // filtered rows.
        countHql.append(condition);
        return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
    }
}
