/*
 * Builds balance statistics for an electronic account: the stored balance plus yesterday's summed
 * real amounts of receipt bills and of payment bills. findByTenant works on the current tenant's
 * account and uses sums without an account id. findByAccountId loads an account by id and sums
 * only that account's bills. Both use the same time window from yesterday().
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.payment.common.enums.ElAccountBillType;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.service.ElectronicAccountBillService;
import com.torvevio.empower.business.payment.service.ElectronicAccountService;
import com.torvevio.empower.business.payment.service.ElectronicAccountStatisticsVoService;
import com.torvevio.empower.business.payment.vo.ElectronicAccountStatisticsVo;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 电子账户统计：余额，以及昨天成功的收入、支出流水的实际金额合计
 */
@Service("ElectronicAccountStatisticsVoServiceImpl")
public class ElectronicAccountStatisticsVoServiceImpl implements ElectronicAccountStatisticsVoService {

    @Autowired
    private ElectronicAccountService electronicAccountService;
    @Autowired
    private ElectronicAccountBillService electronicAccountBillService;

    @Override
    public ElectronicAccountStatisticsVo findByTenant() {
        ElectronicAccount account = electronicAccountService.findByTenant();
        Validate.notNull(account, "当前经销商未开通电子账户");
        Date[] yesterday = yesterday();
        ElectronicAccountStatisticsVo vo = new ElectronicAccountStatisticsVo();
        vo.setBalance(account.getBalance());
        // These sums pass no account id, so their scoping is left to the bill service. Both sums
        // share one window computed above.
        vo.setYesterdayReceiptAmount(electronicAccountBillService.sumRealAmountByTypeAndModifyTimeBetween(ElAccountBillType.RECEIPT.getType(), yesterday[0], yesterday[1]));
        vo.setYesterdayPaymentAmount(electronicAccountBillService.sumRealAmountByTypeAndModifyTimeBetween(ElAccountBillType.PAYMENT.getType(), yesterday[0], yesterday[1]));
        return vo;
    }

    @Override
    public ElectronicAccountStatisticsVo findByAccountId(String accountCode) {
        // The parameter is used as the account's primary key.
        ElectronicAccount account = electronicAccountService.findById(accountCode);
        Validate.notNull(account, "未找到电子账户");
        Date[] yesterday = yesterday();
        ElectronicAccountStatisticsVo vo = new ElectronicAccountStatisticsVo();
        vo.setBalance(account.getBalance());
        // These sums are filtered by this account's id.
        vo.setYesterdayReceiptAmount(electronicAccountBillService.sumRealAmountByAccountIdAndTypeAndModifyTimeBetween(account.getId(), ElAccountBillType.RECEIPT.getType(), yesterday[0], yesterday[1]));
        vo.setYesterdayPaymentAmount(electronicAccountBillService.sumRealAmountByAccountIdAndTypeAndModifyTimeBetween(account.getId(), ElAccountBillType.PAYMENT.getType(), yesterday[0], yesterday[1]));
        return vo;
    }

    /**
     * 昨天的开始时间和结束时间
     */
    static Date[] yesterday() {
        // Uses the server's default time zone and its current date.
        LocalDate today = LocalDate.now();
        Date start = Date.from(today.minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
        // End is one millisecond before today's midnight, so the window is inclusive on both ends.
        // For example, on day 10 it spans day 9 00:00:00.000 to 23:59:59.999.
        Date end = new Date(Date.from(today.atStartOfDay(ZoneId.systemDefault()).toInstant()).getTime() - 1);
        return new Date[] {start, end};
    }
}
