/*
 * Builds a paged HQL query over RebateAccountProductDetails from optional DTO filters on account,
 * product specification code and creation time. findByCondition makes a page query that
 * fetch-joins the rebate account and sorts newest first, plus a count query.
 * buildConditionsAndParameter appends one condition string to both and fills one parameter map
 * that is bound to both, keeping the total consistent with the filtered rows.
 */
package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.dto.RebateAccountProductDetailsDto;
import com.torvevio.empower.business.policy.entity.RebateAccountProductDetails;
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
 * RebateAccountProductDetailsRepositoryCustom的自定义持久层接口实现
 *
 */
public class RebateAccountProductDetailsRepositoryImpl implements RebateAccountProductDetailsRepositoryCustom, PageRepositoryImpl {

    /**
     * Entity manager from which the two HQL queries of each call are created.
     */
    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public Page<RebateAccountProductDetails> findByCondition(Pageable pageable, RebateAccountProductDetailsDto conditions) {
        // The always-true clause lets every optional filter begin with " and ".
        StringBuilder hql = new StringBuilder(" from RebateAccountProductDetails sp left join fetch sp.rebateAccount ra where 1=1 ");
        // There is no fetch join or ordering here, since neither changes how many rows match.
        StringBuilder countHql = new StringBuilder("select count(sp) from RebateAccountProductDetails sp where 1=1 ");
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
        // The same bindings go to both queries because they share the same condition text.
        parameters.forEach((k, v) -> {
            query.setParameter(k, v);
            countQuery.setParameter(k, v);
        });
        // The offset is page number times page size: page 1 of size 50 starts at row 50.
        query.setFirstResult(pageable.getPageNumber() * pageable.getPageSize());
        query.setMaxResults(pageable.getPageSize());
        List<RebateAccountProductDetails> resutls = query.getResultList();
        // The count query returns one row with the total, and null is read as zero.
        Number count = (Number) countQuery.getResultList().get(0);
        return new PageImpl<>(resutls, pageable, (count == null ? 0 : count.longValue()));
    }

    private void buildConditionsAndParameter(RebateAccountProductDetailsDto conditions, StringBuilder condition, Map<String, Object> parameter)
        throws ParseException {
        if (conditions == null) {
            return;
        }
        // isNotBlank skips null, empty and whitespace-only values, so such fields add no filter.
        if (StringUtils.isNotBlank(conditions.getRebateAccountId())) {
            condition.append(" and sp.rebateAccount.id = :rebateAccountId ");
            parameter.put("rebateAccountId", conditions.getRebateAccountId());
        }
        if (StringUtils.isNotBlank(conditions.getProductSpecificationCode())) {
            condition.append(" and sp.productSpecificationCode = :productSpecificationCode ");
            parameter.put("productSpecificationCode", conditions.getProductSpecificationCode());
        }
        // The creation-time range is inclusive, and either end may be given alone.
        if (conditions.getCreateTimeStart() != null) {
            condition.append(" and sp.createTime >= :createTimeStart ");
            parameter.put("createTimeStart", conditions.getCreateTimeStart());
        }
        if (conditions.getCreateTimeEnd() != null) {
            condition.append(" and sp.createTime <= :createTimeEnd ");
            parameter.put("createTimeEnd", conditions.getCreateTimeEnd());
        }
    }
}
