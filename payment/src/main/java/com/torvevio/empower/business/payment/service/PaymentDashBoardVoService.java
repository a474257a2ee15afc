package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.vo.PaymentDashBoardVo;

/**
 * 代付看板Service接口
 *
 */
public interface PaymentDashBoardVoService {

    /**
     * 查询资金看板统计信息
     *
     * @return PaymentDashBoardVo
     */
    PaymentDashBoardVo statistics();
}
