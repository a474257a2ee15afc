package com.torvevio.empower.business.sales.repository.outward.internal;

import com.torvevio.empower.business.sales.dto.DistributionRouteDto;
import com.torvevio.empower.business.sales.vo.DistributionRouteVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 配送线路查询计划
 *
 */
public interface DistributionRouteRepositoryCustom {

    /**
     * 分页查询配送线路
     * @param distributionRouteDto
     * @param pageable
     * @return
     */
    Page<DistributionRouteVo> queryPage(DistributionRouteDto distributionRouteDto, Pageable pageable);

}
