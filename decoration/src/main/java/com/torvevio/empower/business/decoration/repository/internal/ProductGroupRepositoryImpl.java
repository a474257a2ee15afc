/*
 * Pages product groups the same way as the picture advertisement query. Optional tenant, title and
 * status filters are written once into a condition string shared by the select and count queries,
 * and parameters are bound by name. queryByConditions from PageRepositoryImpl runs them, then each
 * ProductGroup is copied into a ProductGroupVo.
 */
package com.torvevio.empower.business.decoration.repository.internal;

import com.torvevio.empower.business.decoration.dto.ProductGroupDto;
import com.torvevio.empower.business.decoration.entity.ProductGroup;
import com.torvevio.empower.business.decoration.vo.ProductGroupVo;
import com.torvevio.platform.common.repository.PageRepositoryImpl;
import com.torvevio.platform.common.service.NebulaToolkitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

/**
 * 自定义商品组的自定义分页查询
 */
@Repository("_ProductGroupRepositoryImpl")
public class ProductGroupRepositoryImpl implements ProductGroupRepositoryCustom, PageRepositoryImpl {

    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Override
    @SuppressWarnings("unchecked")
    public Page<ProductGroupVo> queryPage(ProductGroupDto dto, Pageable pageable) {
        // Starting from where 1=1 keeps every appended filter uniform; blank tenant or title
        // strings are treated as absent.
        StringBuilder hql = new StringBuilder("select g from ProductGroup g where 1=1");
        StringBuilder countHql = new StringBuilder("select count(*) from ProductGroup g where 1=1");
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        if (StringUtils.isNotBlank(dto.getTenantCode())) {
            condition.append(" and g.tenantCode = :tenantCode ");
            parameters.put("tenantCode", dto.getTenantCode());
        }
        if (StringUtils.isNotBlank(dto.getTitle())) {
            // The title matches anywhere inside the stored title, so "tea" finds "Green tea set".
            condition.append(" and g.title like concat('%',:title,'%') ");
            parameters.put("title", dto.getTitle());
        }
        if (dto.getTstatus() != null) {
            condition.append(" and g.tstatus = :tstatus ");
            parameters.put("tstatus", dto.getTstatus());
        }
        // Newest groups come first here, unlike findEffectiveByTenantCode, which orders by
        // sortIndex before createTime.
        hql.append(condition).append(" order by g.createTime desc");
        countHql.append(condition);
        Page<ProductGroup> page = queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
        // Page.map keeps the page number, size and total and converts only the content.
        return page.map(e -> nebulaToolkitService.copyObjectByWhiteList(e, ProductGroupVo.class, HashSet.class, ArrayList.class));
    }
}
