package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.vo.ElectronicAccountRateVo;

import java.util.List;

/**
 * 电子账户的(ElectronicAccountRate)表服务接口
 *
 */
public interface ElectronicAccountRateVoService {

    /**
     * 客户的的电子账户费率列表
     *
     * @return 返回电子账户费率列表
     */
    List<ElectronicAccountRateVo> findByTenant();

}
