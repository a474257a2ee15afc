package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.vo.CustomerFundsVo;

/**
 * 客户-资金的统计(CustomerFundsVo)表服务接口
 *
 */
public interface CustomerFundsVoService {

    /**
     * 客户的时间区间资金统计
     *
     * @param startTimes 开始时间
     * @param endTimes 结束时间
     * @param dayNum 天数
     * @return 返回客户-资金的统计
     */
    CustomerFundsVo findByTimes(String startTimes, String endTimes, Integer dayNum);
}
