/*
 * Builds a paged JPQL query over picture advertisements from whichever DTO filters are set, then
 * turns each entity into a PictureAdvertisementVo. One condition string is appended to both the
 * select and the count query, so the page total counts exactly the filtered rows, and all named
 * parameters share a single map. queryByConditions, reached through PageRepositoryImpl, runs both
 * queries.
 */
package com.torvevio.empower.business.decoration.repository.internal;

import com.torvevio.empower.business.decoration.dto.PictureAdvertisementDto;
import com.torvevio.empower.business.decoration.entity.PictureAdvertisement;
import com.torvevio.empower.business.decoration.vo.PictureAdvertisementVo;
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
 * 图片广告的自定义分页查询
 */
@Repository("_DecorationPictureAdvertisementRepositoryImpl")
public class PictureAdvertisementRepositoryImpl implements PictureAdvertisementRepositoryCustom, PageRepositoryImpl {

    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Override
    @SuppressWarnings("unchecked")
    public Page<PictureAdvertisementVo> queryPage(PictureAdvertisementDto dto, Pageable pageable) {
        // The where 1=1 lets each optional filter begin with " and " whatever combination is
        // present; with no filters set, every advertisement is paged.
        StringBuilder hql = new StringBuilder("select p from PictureAdvertisement p where 1=1");
        StringBuilder countHql = new StringBuilder("select count(*) from PictureAdvertisement p where 1=1");
        StringBuilder condition = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        if (StringUtils.isNotBlank(dto.getTenantCode())) {
            condition.append(" and p.tenantCode = :tenantCode ");
            parameters.put("tenantCode", dto.getTenantCode());
        }
        if (StringUtils.isNotBlank(dto.getTitle())) {
            // Substring match: a title of "spring" becomes like '%spring%', with the value bound
            // as a parameter rather than pasted into the query text.
            condition.append(" and p.title like concat('%',:title,'%') ");
            parameters.put("title", dto.getTitle());
        }
        // Only null skips this filter, so a status of 0 still filters.
        if (dto.getTstatus() != null) {
            condition.append(" and p.tstatus = :tstatus ");
            parameters.put("tstatus", dto.getTstatus());
        }
        // Ordering goes on the select alone; the count query takes the same conditions without it.
        hql.append(condition).append(" order by p.createTime desc");
        countHql.append(condition);
        Page<PictureAdvertisement> page = queryByConditions(entityManager, hql.toString(), countHql.toString(), parameters, pageable, false, null);
        return page.map(e -> nebulaToolkitService.copyObjectByWhiteList(e, PictureAdvertisementVo.class, HashSet.class, ArrayList.class));
    }
}
