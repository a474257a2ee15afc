/*
 * Pages through DistributionRoute rows not flagged as deleted, filtered by whichever criteria the
 * dto carries, and returns them as DistributionRouteVo objects. One condition string is built once
 * and appended to both the row query and the count query, so the page contents and its total
 * always use the same filters. A map of named parameters travels with both queries into
 * queryByConditions from PageRepositoryImpl.
 */
package com.torvevio.empower.business.sales.repository.outward.internal;

import com.torvevio.empower.business.sales.dto.DistributionRouteDto;
import com.torvevio.empower.business.sales.entity.outward.DistributionRoute;
import com.torvevio.empower.business.sales.vo.DistributionRouteVo;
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
 * DistributionRoute分页查询repository实现类
 */
@Repository("_DistributionRouteRepositoryImpl")
public class DistributionRouteRepositoryImpl implements DistributionRouteRepositoryCustom, PageRepositoryImpl {

    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Override
    public Page<DistributionRouteVo> queryPage(DistributionRouteDto dto, Pageable pageable) {
        StringBuilder hql = new StringBuilder("select r from DistributionRoute r where r.delete = false");
        StringBuilder countHql = new StringBuilder("select count(r) from DistributionRoute r where r.delete = false");
        // Shared filter text; building it apart from the queries keeps the ordering clause out of
        // the count query.
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<String, Object>();
        // A null dto applies no filters, returning every non-deleted route across all tenants.
        if (dto != null) {
            if (StringUtils.isNotBlank(dto.getTenantCode())) {
                condition.append(" and r.tenantCode = :tenantCode ");
                parameters.put("tenantCode", dto.getTenantCode());
            }
            if (StringUtils.isNotBlank(dto.getName())) {
                // The name is bound as a parameter and matched as a substring, so "East" matches
                // "North East Loop"; any % or _ it contains still act as wildcards.
                condition.append(" and r.name like concat('%',:name,'%') ");
                parameters.put("name", dto.getName());
            }
            if (dto.getTstatus() != null) {
                condition.append(" and r.tstatus = :tstatus ");
                parameters.put("tstatus", dto.getTstatus());
            }
            // Both time bounds are inclusive, and either may be given alone.
            if (dto.getStartTime() != null) {
                condition.append(" and r.createTime >= :startTime ");
                parameters.put("startTime", dto.getStartTime());
            }
            if (dto.getEndTime() != null) {
                condition.append(" and r.createTime <= :endTime ");
                parameters.put("endTime", dto.getEndTime());
            }
        }
        hql.append(condition).append(" order by r.createTime desc");
        countHql.append(condition);
        Page<DistributionRoute> page = this.queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, DistributionRoute.class);
        // Page.map keeps the page number, size and total while converting each entity to a vo.
        return page.map(route -> this.nebulaToolkitService.copyObjectByWhiteList(route, DistributionRouteVo.class, HashSet.class, ArrayList.class));
    }
}
