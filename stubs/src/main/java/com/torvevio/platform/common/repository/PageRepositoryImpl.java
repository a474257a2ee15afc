package com.torvevio.platform.common.repository;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

/**
 * Stand-in for the platform's paged-query helper: runs a query and its count query (HQL, or native
 * SQL when nativeQuery is set) with the same named parameters. A native query with a result class
 * has its columns set by alias onto the class's properties.
 */
public interface PageRepositoryImpl {

    @SuppressWarnings({"unchecked", "rawtypes"})
    default Page queryByConditions(EntityManager entityManager, String hql, String countHql, Map<String, Object> params,
                                   Pageable pageable, boolean nativeQuery, Class resultClass) {
        Query query;
        if (nativeQuery) {
            query = entityManager.createNativeQuery(hql);
            if (resultClass != null) {
                query.unwrap(org.hibernate.query.NativeQuery.class).setResultTransformer(org.hibernate.transform.Transformers.aliasToBean(resultClass));
            }
        } else {
            query = resultClass == null ? entityManager.createQuery(hql) : entityManager.createQuery(hql, resultClass);
        }
        Query countQuery = nativeQuery ? entityManager.createNativeQuery(countHql) : entityManager.createQuery(countHql);
        if (params != null) {
            params.forEach((k, v) -> {
                query.setParameter(k, v);
                countQuery.setParameter(k, v);
            });
        }
        if (pageable != null && pageable.isPaged()) {
            query.setFirstResult((int) pageable.getOffset());
            query.setMaxResults(pageable.getPageSize());
        }
        List content = query.getResultList();
        Object count = countQuery.getSingleResult();
        long total = count == null ? 0L : ((Number) count).longValue();
        return new PageImpl(content, pageable == null ? Pageable.unpaged() : pageable, total);
    }
}
