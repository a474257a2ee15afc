package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.vo.CustomerWalletVo;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 客户-钱包信息(CustomerWalletVo)服务接口
 *
 */
public interface CustomerWalletVoService {

    //按条件分页查询当前租户的客户钱包信息
    public Page<CustomerWalletVo> findByConditions(Map<String, Object> params, Pageable pageable);
}
