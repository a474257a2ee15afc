/*
 * Builds and serves daily statistics of electronic account bills. Two scheduled jobs run just
 * after midnight. The first writes one row per account for the previous day; the second, ten
 * minutes later, writes one row without an account that totals all accounts. Both take the day
 * window from ElectronicAccountStatisticsVoServiceImpl.yesterday(), using element 0 as the day and
 * start and element 1 as the end. Both skip rows that already exist, so rerunning a job for the
 * same day adds nothing.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.payment.common.enums.ElAccountBillType;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.entity.ElectronicAccountBillDayStatistics;
import com.torvevio.empower.business.payment.repository.ElectronicAccountBillDayStatisticsRepository;
import com.torvevio.empower.business.payment.service.ElectronicAccountBillDayStatisticsService;
import com.torvevio.empower.business.payment.service.ElectronicAccountBillService;
import com.torvevio.empower.business.payment.service.ElectronicAccountService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * 电子账户流水日统计：每天凌晨统计昨天各电子账户（以及全应用）成功的收入、支出流水的实际金额
 */
@Service("ElectronicAccountBillDayStatisticsServiceImpl")
public class ElectronicAccountBillDayStatisticsServiceImpl implements ElectronicAccountBillDayStatisticsService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ElectronicAccountBillDayStatisticsServiceImpl.class);

    @Autowired
    private ElectronicAccountBillDayStatisticsRepository electronicAccountBillDayStatisticsRepository;
    @Autowired
    private ElectronicAccountService electronicAccountService;
    @Autowired
    private ElectronicAccountBillService electronicAccountBillService;

    @Override
    public Page<ElectronicAccountBillDayStatistics> findByConditions(Map<String, Object> params, Pageable pageable) {
        // A missing params map or pageable gets a default. tenantCode is always set last,
        // overriding any caller value.
        params = ObjectUtils.defaultIfNull(params, Maps.newHashMap());
        pageable = ObjectUtils.defaultIfNull(pageable, com.torvevio.platform.common.constant.Constants.DEFAULT_PAGEABLE);
        params.put("tenantCode", TenantUtils.getTenantCode());
        return electronicAccountBillDayStatisticsRepository.findByConditions(params, pageable);
    }

    /**
     * Runs every day at 00:10:00 (Spring cron fields: second, minute, hour, day, month, weekday)
     * and walks every account returned by findAll.
     */
    @Override
    @Transactional
    @Scheduled(cron = "0 10 0 * * ?")
    public void sumYesterdayAmount() {
        Date[] yesterday = ElectronicAccountStatisticsVoServiceImpl.yesterday();
        int count = 0;
        for (ElectronicAccount account : electronicAccountService.findAll()) {
            // An account that already has a row for this day is skipped. A rerun therefore only
            // fills in accounts missing after an earlier run.
            if (electronicAccountBillDayStatisticsRepository.countByAccountIdAndDay(account.getId(), yesterday[0]) > 0) {
                continue;
            }
            ElectronicAccountBillDayStatistics statistics = new ElectronicAccountBillDayStatistics();
            statistics.setElectronicAccount(account);
            // The tenant code is copied from the account, so tenant-scoped queries can find the
            // row.
            statistics.setTenantCode(account.getTenantCode());
            statistics.setDay(yesterday[0]);
            statistics.setReceiptAmount(this.sumAccountAmount(account, ElAccountBillType.RECEIPT, yesterday));
            statistics.setPaymentAmount(this.sumAccountAmount(account, ElAccountBillType.PAYMENT, yesterday));
            statistics.setCreateTime(new Date());
            electronicAccountBillDayStatisticsRepository.save(statistics);
            count++;
        }
        // count covers only the rows inserted in this run.
        LOGGER.info("电子账户流水日统计完成，新增{}条", count);
    }

    /**
     * Runs every day at 00:20:00, after the per-account job. It re-sums the bills itself instead
     * of reading the per-account rows.
     */
    @Override
    @Transactional
    @Scheduled(cron = "0 20 0 * * ?")
    public void sumYesterdayAmountByApp() {
        Date[] yesterday = ElectronicAccountStatisticsVoServiceImpl.yesterday();
        // The app-wide row is the one with a null electronicAccount, so finding one for this day
        // ends the job.
        long exists = electronicAccountBillDayStatisticsRepository.count((root, query, cb) -> cb.and(
                cb.isNull(root.get("electronicAccount")), cb.equal(root.get("day"), yesterday[0])));
        if (exists > 0) {
            return;
        }
        BigDecimal receiptAmount = BigDecimal.ZERO;
        BigDecimal paymentAmount = BigDecimal.ZERO;
        // Each account's receipt and payment sums are added up. For example, accounts with
        // receipts of 100 and 50 give an app receipt total of 150.
        for (ElectronicAccount account : electronicAccountService.findAll()) {
            receiptAmount = receiptAmount.add(this.sumAccountAmount(account, ElAccountBillType.RECEIPT, yesterday));
            paymentAmount = paymentAmount.add(this.sumAccountAmount(account, ElAccountBillType.PAYMENT, yesterday));
        }
        // No account and no tenant code are set on this row.
        ElectronicAccountBillDayStatistics statistics = new ElectronicAccountBillDayStatistics();
        statistics.setDay(yesterday[0]);
        statistics.setReceiptAmount(receiptAmount);
        statistics.setPaymentAmount(paymentAmount);
        statistics.setCreateTime(new Date());
        electronicAccountBillDayStatisticsRepository.save(statistics);
    }

    @Override
    public List<ElectronicAccountBillDayStatistics> findByDays(Integer days) {
        // days defaults to 10. startDate is midnight that many days before today; for example,
        // days 3 gives the start of the day three days ago. Pageable.unpaged returns every
        // matching row as one list.
        days = ObjectUtils.defaultIfNull(days, 10);
        Map<String, Object> params = Maps.newHashMap();
        params.put("tenantCode", TenantUtils.getTenantCode());
        params.put("startDate", Date.from(LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        return electronicAccountBillDayStatisticsRepository.findByConditions(params, Pageable.unpaged()).getContent();
    }

    /**
     * Sums the real amount of one account's bills of the given type whose modify time falls
     * between the two bounds of yesterday.
     */
    private BigDecimal sumAccountAmount(ElectronicAccount account, ElAccountBillType type, Date[] yesterday) {
        return electronicAccountBillService.sumRealAmountByAccountIdAndTypeAndModifyTimeBetween(account.getId(), type.getType(), yesterday[0], yesterday[1]);
    }
}
