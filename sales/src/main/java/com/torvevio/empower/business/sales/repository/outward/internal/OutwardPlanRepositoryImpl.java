/*
 * Pages through OutwardPlan rows not flagged as deleted, filtered by the dto's tenant, name,
 * status and creation-time range, and turns each into an OutwardPlanVo. The row query fetch-joins
 * the route and planFrequency associations so they load with the plan, while the count query reads
 * only the plan. The same condition string is appended to both queries so totals match the rows.
 * After queryByConditions returns the page, each plan is copied to a vo and the route's code and
 * name are added.
 */
package com.torvevio.empower.business.sales.repository.outward.internal;

import com.torvevio.empower.business.sales.dto.OutwardPlanDto;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.vo.OutwardPlanVo;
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
 * OutwardPlan分页查询repository实现类
 */
@Repository("_OutwardPlanRepositoryImpl")
public class OutwardPlanRepositoryImpl implements OutwardPlanRepositoryCustom, PageRepositoryImpl {

    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Override
    public Page<OutwardPlanVo> queryPage(OutwardPlanDto dto, Pageable pageable) {
        // Left joins keep plans whose route or frequency is absent.
        StringBuilder hql = new StringBuilder("select p from OutwardPlan p left join fetch p.route left join fetch p.planFrequency where p.delete = false");
        // No fetch joins here: Hibernate rejects join fetch in a query that selects count(p)
        // instead of the owning entity.
        StringBuilder countHql = new StringBuilder("select count(p) from OutwardPlan p where p.delete = false");
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<String, Object>();
        // A null dto leaves only the deletion filter, so plans of every tenant are returned.
        if (dto != null) {
            if (StringUtils.isNotBlank(dto.getTenantCode())) {
                condition.append(" and p.tenantCode = :tenantCode ");
                parameters.put("tenantCode", dto.getTenantCode());
            }
            if (StringUtils.isNotBlank(dto.getName())) {
                // Substring match on the bound name; for example "North" matches "North Line
                // Plan".
                condition.append(" and p.name like concat('%',:name,'%') ");
                parameters.put("name", dto.getName());
            }
            if (dto.getTstatus() != null) {
                condition.append(" and p.tstatus = :tstatus ");
                parameters.put("tstatus", dto.getTstatus());
            }
            if (dto.getStartTime() != null) {
                condition.append(" and p.createTime >= :startTime ");
                parameters.put("startTime", dto.getStartTime());
            }
            if (dto.getEndTime() != null) {
                condition.append(" and p.createTime <= :endTime ");
                parameters.put("endTime", dto.getEndTime());
            }
        }
        hql.append(condition).append(" order by p.createTime desc");
        countHql.append(condition);
        Page<OutwardPlan> page = this.queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, OutwardPlan.class);
        // 实体转vo，补充配送路线编码与名称
        return page.map(plan -> {
            // Only planFrequency is named in the copy's whitelist; the route is filled in by hand
            // below.
            OutwardPlanVo vo = this.nebulaToolkitService.copyObjectByWhiteList(plan, OutwardPlanVo.class, HashSet.class, ArrayList.class, "planFrequency");
            // A plan without a route leaves the route code and name on the vo unset.
            if (plan.getRoute() != null) {
                vo.setDistributionRouteCode(plan.getRoute().getCode());
                vo.setDistributionRouteName(plan.getRoute().getName());
            }
            return vo;
        });
    }
}
