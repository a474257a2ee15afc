/*
 * Builds a paged HQL query over RebateAccountBrandDetails from optional DTO filters.
 * findByCondition creates a page query, which fetch-joins the rebate account and sorts newest
 * first, and a separate count query. buildConditionsAndParameter appends the same filter text to
 * both and fills one parameter map that is bound to each, so the total always reflects the
 * filtered rows.
 */
package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.dto.RebateAccountBrandDetailsDto;
import com.torvevio.empower.business.policy.entity.RebateAccountBrandDetails;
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
 * RebateAccountBrandDetailsRepositoryCustom的自定义持久层接口实现
 *
 */
public class RebateAccountBrandDetailsRepositoryImpl implements RebateAccountBrandDetailsRepositoryCustom, PageRepositoryImpl {

    /**
     * Entity manager from which both HQL queries of each call are created.
     */
    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public Page<RebateAccountBrandDetails> findByCondition(Pageable pageable, RebateAccountBrandDetailsDto conditions) {
        // The constant true clause lets each optional filter begin with " and ", whichever filters
        // are present.
        StringBuilder hql = new StringBuilder(" from RebateAccountBrandDetails sp left join fetch sp.rebateAccount ra where 1=1 ");
        // Counts without the fetch join or the ordering, since neither changes how many rows
        // match.
        StringBuilder countHql = new StringBuilder("select count(sp) from RebateAccountBrandDetails sp where 1=1 ");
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
        // Every parameter is bound to both queries, because both carry the same condition text and
        // each named parameter in it needs a value.
        parameters.forEach((k, v) -> {
            query.setParameter(k, v);
            countQuery.setParameter(k, v);
        });
        // The offset is page number times page size: page 2 of size 20 starts at row 40 and
        // returns at most 20 rows.
        query.setFirstResult(pageable.getPageNumber() * pageable.getPageSize());
        query.setMaxResults(pageable.getPageSize());
        List<RebateAccountBrandDetails> resutls = query.getResultList();
        // The count query yields one row holding the total; a null value is treated as zero.
        Number count = (Number) countQuery.getResultList().get(0);
        return new PageImpl<>(resutls, pageable, (count == null ? 0 : count.longValue()));
    }

    private void buildConditionsAndParameter(RebateAccountBrandDetailsDto conditions, StringBuilder condition, Map<String, Object> parameter)
        throws ParseException {
        if (conditions == null) {
            return;
        }
        // Blank strings are skipped just like null, so an empty filter field does not restrict the
        // result.
        if (StringUtils.isNotBlank(conditions.getRebateAccountId())) {
            condition.append(" and sp.rebateAccount.id = :rebateAccountId ");
            parameter.put("rebateAccountId", conditions.getRebateAccountId());
        }
        if (StringUtils.isNotBlank(conditions.getBrandCode())) {
            condition.append(" and sp.brandCode = :brandCode ");
            parameter.put("brandCode", conditions.getBrandCode());
        }
        // Both time bounds are inclusive, and either may be given alone: a start time by itself
        // returns every row created at or after it.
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
