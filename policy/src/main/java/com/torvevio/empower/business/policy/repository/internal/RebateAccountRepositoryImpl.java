/*
 * Builds a paged HQL query over RebateAccount from optional DTO filters on tenant, status and
 * customer code. findByCondition appends the condition text from buildConditionsAndParameter to a
 * page query sorted newest first and to a count query. It binds the same parameter map to both, so
 * the total matches the filtered rows.
 */
package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.dto.RebateAccountDto;
import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.platform.common.repository.PageRepositoryImpl;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

/**
 * RebateAccountRepositoryCustom的自定义持久层接口实现
 *
 */
public class RebateAccountRepositoryImpl implements RebateAccountRepositoryCustom, PageRepositoryImpl {

    /**
     * Entity manager used to create both queries.
     */
    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public Page<RebateAccount> findByCondition(Pageable pageable, RebateAccountDto conditions) {
        // There are no joins here, so the page and count queries differ only in the select and the
        // ordering.
        StringBuilder hql = new StringBuilder(" from RebateAccount sp where 1=1 ");
        StringBuilder countHql = new StringBuilder("select count(sp) from RebateAccount sp where 1=1 ");
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        try {
            this.buildConditionsAndParameter(conditions, condition, parameters);
        } catch (ParseException e) {
            throw new IllegalArgumentException("查询条件中，日期格式错误，请检查!!");
        }
        hql.append(condition).append(" order by sp.createTime desc ");
        countHql.append(condition);

        Query query = entityManager.createQuery(hql.toString());
        Query countQuery = entityManager.createQuery(countHql.toString());
        parameters.forEach((k, v) -> {
            query.setParameter(k, v);
            countQuery.setParameter(k, v);
        });
        // The offset is page number times page size: page 0 of size 15 starts at row 0.
        query.setFirstResult(pageable.getPageNumber() * pageable.getPageSize());
        query.setMaxResults(pageable.getPageSize());
        List<RebateAccount> resutls = query.getResultList();
        // The single count row is read as the total, with null as zero.
        Number count = (Number) countQuery.getResultList().get(0);
        return new PageImpl<>(resutls, pageable, (count == null ? 0 : count.longValue()));
    }

    private void buildConditionsAndParameter(RebateAccountDto conditions, StringBuilder condition, Map<String, Object> parameter)
        throws ParseException {
        if (conditions == null) {
            return;
        }
        // Tenant code is checked only for null, so an empty tenant code still adds a filter,
        // unlike the blank-checked customer code.
        if (conditions.getTenantCode() != null) {
            condition.append(" AND sp.tenantCode = :tenantCode ");
            parameter.put("tenantCode", conditions.getTenantCode());
        }
        // The Boolean maps to the stored status: true binds 1, false binds 0, and null adds no
        // filter.
        if (conditions.getEffective() != null) {
            condition.append(" AND sp.rebateAccountStatus = :rebateAccountStatus ");
            parameter.put("rebateAccountStatus", conditions.getEffective() ? 1 : 0);
        }
        if (StringUtils.isNotBlank(conditions.getCustomerCode())){
            // Substring match on both sides: "12" matches customer codes such as "A123".
            condition.append(" AND sp.customerCode like CONCAT('%',:customerCode,'%') ");
            parameter.put("customerCode", conditions.getCustomerCode());
        }
    }
}
