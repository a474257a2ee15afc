/*
 * Pages TenantInfo rows, optionally filtered by a keyword. It builds a list query and a count
 * query that share one condition string and one parameter map. Both go to the inherited
 * queryByConditions together with the injected EntityManager, so the count and the page always
 * apply the same filter.
 */
package com.torvevio.empower.business.tenant.repository.internal;

import com.torvevio.empower.business.tenant.entity.TenantInfo;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 品牌商信息的个性化自定义仓储实现
 */
@Repository("TenantInfoRepositoryImpl")
public class TenantInfoRepositoryImpl implements TenantInfoRepositoryCustom, PageRepositoryImpl {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * 按关键字（租户编号/租户名称，模糊匹配）分页查询，按创建时间倒序
     */
    @Override
    @SuppressWarnings("unchecked")
    public Page<TenantInfo> queryPage(Pageable pageable, InvokeParams invokeParams) {
        // The "where 1=1" base lets each optional condition be appended with a leading "and",
        // whether or not any condition comes before it.
        StringBuilder hql = new StringBuilder("from TenantInfo t where 1=1 ");
        StringBuilder countHql = new StringBuilder("select count(*) from TenantInfo t where 1=1 ");
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        // A null invokeParams is treated the same as having no keyword, so the query returns every
        // tenant.
        Object keyword = invokeParams == null ? null : invokeParams.getInvokeParam("keyword");
        if (keyword != null && StringUtils.isNotBlank(keyword.toString())) {
            condition.append(" and (t.tenantCode like :keyword or t.tenantName like :keyword) ");
            // One :keyword parameter serves both the code and the name comparison. For example,
            // the input "  abc " is trimmed and wrapped to "%abc%", which matches any code or name
            // containing abc.
            parameters.put("keyword", "%" + keyword.toString().trim() + "%");
        }
        // The ordering goes only on the list query. The count query gets the same condition
        // without it, because ordering cannot change a count.
        hql.append(condition).append(" order by t.createTime desc ");
        countHql.append(condition);
        return queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
    }
}
