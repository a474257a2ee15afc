/*
 * Reads the current tenant's payable totals from a single repository query and copies four of its
 * columns into the dashboard object. It uses the receivable dashboard's helper, so missing values
 * become zero.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.payment.repository.PaymentInfoRepository;
import com.torvevio.empower.business.payment.service.PaymentDashBoardVoService;
import com.torvevio.empower.business.payment.vo.PaymentDashBoardVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 应付账款仪表盘：当前租户有效应付账款的金额合计
 */
@Service("PaymentDashBoardVoServiceImpl")
public class PaymentDashBoardVoServiceImpl implements PaymentDashBoardVoService {

    @Autowired
    private PaymentInfoRepository paymentInfoRepository;

    @Override
    public PaymentDashBoardVo statistics() {
        // The map keys read below must match the column aliases of the statistics query. A missing
        // key or a null map gives zero.
        Map<String, Object> data = paymentInfoRepository.statistics(TenantUtils.getTenantCode());
        PaymentDashBoardVo vo = new PaymentDashBoardVo();
        vo.setPaymentAmount(ReceivableDashBoardVoServiceImpl.amount(data, "paymentAmount"));
        vo.setWaitPayAmount(ReceivableDashBoardVoServiceImpl.amount(data, "waitPayAmount"));
        vo.setWaitConfirmAmount(ReceivableDashBoardVoServiceImpl.amount(data, "waitConfirmAmount"));
        vo.setPayedAmount(ReceivableDashBoardVoServiceImpl.amount(data, "payedAmount"));
        return vo;
    }
}
