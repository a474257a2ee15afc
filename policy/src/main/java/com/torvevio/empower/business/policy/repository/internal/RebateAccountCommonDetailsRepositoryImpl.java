/*
 * Pages through the RebateAccountCommonDetails of one rebate account. The account filter is
 * written into both base queries. buildConditionsAndParameter only supplies its value to the
 * shared parameter map, which is bound to the page query and the count query alike.
 */
package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.entity.RebateAccountCommonDetails;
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
 * RebateAccountCommonDetailsRepositoryCustom的自定义持久层接口实现
 *
 */
public class RebateAccountCommonDetailsRepositoryImpl implements RebateAccountCommonDetailsRepositoryCustom, PageRepositoryImpl {

    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public Page<RebateAccountCommonDetails> findByCondition(Pageable pageable, String rebateAccountId) {
        // Fetch-joins the rebate account and filters on its id through the alias, so rows without
        // an account are not returned.
        StringBuilder hql = new StringBuilder(
            " from RebateAccountCommonDetails sp left join fetch sp.rebateAccount ra where ra.id = :rebateAccountId ");
        // Counts through the association path with no fetch join or ordering, so the total matches
        // the rows of the page query.
        StringBuilder countHql = new StringBuilder(
            "select count(sp) from RebateAccountCommonDetails sp where sp.rebateAccount.id = :rebateAccountId ");
        // Stays empty, because the builder appends no text; both queries keep only the account
        // filter.
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        try {
            this.buildConditionsAndParameter(rebateAccountId, condition, parameters);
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
        // The offset is page number times page size: page 3 of size 10 starts at row 30.
        query.setFirstResult(pageable.getPageNumber() * pageable.getPageSize());
        query.setMaxResults(pageable.getPageSize());
        List<RebateAccountCommonDetails> resutls = query.getResultList();
        Number count = (Number) countQuery.getResultList().get(0);
        // The single count row gives the total, and null becomes zero.
        return new PageImpl<>(resutls, pageable, (count == null ? 0 : count.longValue()));
    }

    private void buildConditionsAndParameter(String rebateAccountId, StringBuilder condition, Map<String, Object> parameter)
        throws ParseException {
        if(!StringUtils.isBlank(rebateAccountId)){
            parameter.put("rebateAccountId", rebateAccountId);
        }
    }
}
