package com.torvevio.empower.business.sales.repository.outward.internal;

import com.torvevio.empower.business.sales.dto.OutwardPlanDto;
import com.torvevio.empower.business.sales.vo.OutwardPlanVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 出库计划查询计划
 *
 */
public interface OutwardPlanRepositoryCustom {

    /**
     * 分页查询 出库计划
     * @param outwardPlanDto
     * @param pageable
     * @return
     */
    Page<OutwardPlanVo> queryPage(OutwardPlanDto outwardPlanDto, Pageable pageable);

}
