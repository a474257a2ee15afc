package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.vo.CustomerWalletStatisticsVo;

/**
 * 客户-钱包的统计(CustomerWalletStatisticsVo)表服务接口
 *
 */
public interface CustomerWalletStatisticsVoService {

    //根据租户，获取当前租户的钱包统计情况
    public CustomerWalletStatisticsVo findByTenant();
}
