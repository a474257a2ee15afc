/*
 * Reads the current tenant's receivable totals from one repository query and fills four amounts of
 * the dashboard object.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.payment.repository.ReceivableInfoRepository;
import com.torvevio.empower.business.payment.service.ReceivableDashBoardVoService;
import com.torvevio.empower.business.payment.vo.ReceivableDashBoardVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 应收账款仪表盘：当前租户有效应收账款的金额合计
 */
@Service("ReceivableDashBoardVoServiceImpl")
public class ReceivableDashBoardVoServiceImpl implements ReceivableDashBoardVoService {

    @Autowired
    private ReceivableInfoRepository receivableInfoRepository;

    @Override
    public ReceivableDashBoardVo statistics() {
        Map<String, Object> data = receivableInfoRepository.statistics(TenantUtils.getTenantCode());
        ReceivableDashBoardVo vo = new ReceivableDashBoardVo();
        vo.setReceivableAmount(amount(data, "receivableAmount"));
        vo.setWaitReceiveAmount(amount(data, "waitReceiveAmount"));
        vo.setWaitConfirmAmount(amount(data, "waitConfirmAmount"));
        vo.setReceivedAmount(amount(data, "receivedAmount"));
        return vo;
    }

    /**
     * Shared with the payable dashboard. A null map, or a missing or null entry, yields
     * BigDecimal.ZERO; values that are present must be BigDecimal for the cast. For example,
     * {receivedAmount=null} gives 0 for receivedAmount and for every absent key.
     */
    static BigDecimal amount(Map<String, Object> data, String key) {
        return data == null ? BigDecimal.ZERO : (BigDecimal) ObjectUtils.defaultIfNull(data.get(key), BigDecimal.ZERO);
    }
}
