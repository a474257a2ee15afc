package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.vo.ReceivableDashBoardVo;

/**
 * 应收看板Service接口
 *
 */
public interface ReceivableDashBoardVoService {

    /**
     * 查询资金看板统计信息
     *
     * @return ReceivableDashBoardVo
     */
    ReceivableDashBoardVo statistics();
}
