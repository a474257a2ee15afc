/*
 * Pages customer wallets through CustomerWalletService and converts each entity to a
 * CustomerWalletVo.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.payment.entity.CustomerWallet;
import com.torvevio.empower.business.payment.service.CustomerWalletService;
import com.torvevio.empower.business.payment.service.CustomerWalletVoService;
import com.torvevio.empower.business.payment.vo.CustomerWalletVo;
import com.torvevio.platform.common.service.NebulaToolkitService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 客户钱包信息分页查询
 */
@Service("CustomerWalletVoServiceImpl")
public class CustomerWalletVoServiceImpl implements CustomerWalletVoService {

    @Autowired
    private CustomerWalletService customerWalletService;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Override
    public Page<CustomerWalletVo> findByConditions(Map<String, Object> params, Pageable pageable) {
        Page<CustomerWallet> page = customerWalletService.findByConditions(params, pageable);
        // Page.map keeps the total count and paging details of the entity page while converting
        // only its content. Each wallet is copied with the toolkit's white-list copy, and the
        // HashSet and ArrayList classes are passed through to that call.
        return page.map(wallet -> nebulaToolkitService.copyObjectByWhiteList(wallet, CustomerWalletVo.class, HashSet.class, ArrayList.class));
    }
}
