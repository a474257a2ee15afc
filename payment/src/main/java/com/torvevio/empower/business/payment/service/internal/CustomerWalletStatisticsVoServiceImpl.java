/*
 * Computes tenant wallet statistics for the previous calendar day. It reports the total balance
 * and two sums of bill amounts. Each sum adds the per-type totals for every business type in a
 * configured set.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.payment.common.constant.Constants;
import com.torvevio.empower.business.payment.common.enums.WalletBillBusinessType;
import com.torvevio.empower.business.payment.service.CustomerWalletBillService;
import com.torvevio.empower.business.payment.service.CustomerWalletService;
import com.torvevio.empower.business.payment.service.CustomerWalletStatisticsVoService;
import com.torvevio.empower.business.payment.vo.CustomerWalletStatisticsVo;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 客户钱包统计：总余额，以及昨天属于回款、属于入账的流水金额合计（按Constants中的业务类型分组）
 */
@Service("CustomerWalletStatisticsVoServiceImpl")
public class CustomerWalletStatisticsVoServiceImpl implements CustomerWalletStatisticsVoService {

    @Autowired
    private CustomerWalletService customerWalletService;
    @Autowired
    private CustomerWalletBillService customerWalletBillService;

    @Override
    public CustomerWalletStatisticsVo findByTenant() {
        LocalDate today = LocalDate.now();
        // Yesterday runs from its midnight to one millisecond before today's midnight, in the
        // server time zone. The window therefore ends inside yesterday and not at the start of
        // today.
        Date start = Date.from(today.minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
        Date end = new Date(Date.from(today.atStartOfDay(ZoneId.systemDefault()).toInstant()).getTime() - 1);
        CustomerWalletStatisticsVo vo = new CustomerWalletStatisticsVo();
        vo.setTotalBalance(customerWalletService.sumBalance());
        // 回款（扣款）流水记为负数，统计值取其绝对值
        vo.setYesterdayReceiptAmount(this.sumAmount(Constants.WALLET_BILL_BUSINESS_TYPE_RECEIPT, start, end).abs());
        // The recovery sum keeps its sign, unlike the receipt sum.
        vo.setYesterdayRecoverAmount(this.sumAmount(Constants.WALLET_BILL_BUSINESS_TYPE_RECOVER, start, end));
        return vo;
    }

    /**
     * Queries once per type and adds the results. An empty set gives zero, and each per-type
     * result is already zero-defaulted by the bill service.
     */
    private BigDecimal sumAmount(Set<WalletBillBusinessType> types, Date start, Date end) {
        BigDecimal sum = BigDecimal.ZERO;
        for (WalletBillBusinessType type : types) {
            sum = sum.add(customerWalletBillService.sumAmountByTypeAndTimeBetween(type.getType(), start, end));
        }
        return sum;
    }
}
