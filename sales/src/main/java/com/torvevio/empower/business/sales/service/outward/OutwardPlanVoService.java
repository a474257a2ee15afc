package com.torvevio.empower.business.sales.service.outward;

import com.torvevio.empower.business.sales.vo.OutwardPlanVo;

/**
 *  实体 OutwardPlan VoService 定义
 *
 */
public interface OutwardPlanVoService {

    /**
     * 根据出货计划信息ID获取完整的出货计划信息
     * @param id
     * @return
     */
    OutwardPlanVo findDetailsById(String id);
}
