package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.vo.ElectronicAccountStatisticsVo;

/**
 * 客户-电子账户的统计(ElectronicAccountStatisticsVo)表服务接口
 *
 */
public interface ElectronicAccountStatisticsVoService {

    //统计当前租户的电子账户统计情况
    public ElectronicAccountStatisticsVo findByTenant();

    //根据电子账户统计电子账户的情况
    public ElectronicAccountStatisticsVo findByAccountId(String accountCode);
}
