/*
 * Builds a funds summary for the logged-in customer over a time range. It parses both bounds and
 * resolves the customer from the current account. It then turns confirmed receipts and confirmed
 * defrays into bill rows, summing each side. The dayNum argument works as a type filter, not a day
 * count, choosing receipts, defrays or both. Rows from both sources are merged into one list
 * sorted newest first, and the receivable total is added from a separate query.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.payment.common.enums.DefrayStatus;
import com.torvevio.empower.business.payment.common.enums.ReceiptStatus;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.repository.DefrayInfoRepository;
import com.torvevio.empower.business.payment.repository.ReceiptInfoRepository;
import com.torvevio.empower.business.payment.service.CustomerFundsVoService;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.empower.business.payment.vo.CustomerFundsBillVo;
import com.torvevio.empower.business.payment.vo.CustomerFundsVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 客户资金统计：当前登录客户在时间区间内已确认的收款单（客户的支付）和付款单（客户的收款）
 */
@Service("CustomerFundsVoServiceImpl")
public class CustomerFundsVoServiceImpl implements CustomerFundsVoService {

    /**
     * 类型：1、全部 2、支付 3、收款
     */
    private static final int TYPE_PAY = 2;
    /**
     * The two dayNum values that select a single side. Any other value, including 1 or null,
     * includes both sides.
     */
    private static final int TYPE_RECEIVE = 3;

    @Autowired
    private CustomerService customerService;
    @Autowired
    private ReceivableInfoService receivableInfoService;
    @Autowired
    private ReceiptInfoRepository receiptInfoRepository;
    @Autowired
    private DefrayInfoRepository defrayInfoRepository;

    @Override
    public CustomerFundsVo findByTimes(String startTimes, String endTimes, Integer dayNum) {
        Date start;
        Date end;
        try {
            // Each bound tries the full timestamp pattern first, then the date-only pattern, which
            // parses to midnight at the start of that day. A null string makes parseDate throw
            // NullPointerException. That is caught along with ParseException, so both turn into
            // the same IllegalArgumentException.
            start = DateUtils.parseDate(startTimes, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            end = DateUtils.parseDate(endTimes, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("查询条件中，日期格式错误，请检查!!");
        }
        String tenantCode = TenantUtils.getTenantCode();
        // The customer is found by phone using the logged-in account name within the current
        // tenant. If no customer matches, the call fails before any bill query.
        Customer customer = customerService.findDetailsByTenantCodeAndPhone(tenantCode, SecurityUtils.getUserAccount());
        Validate.notNull(customer, "用户信息异常，请检查！");
        String customerCode = customer.getCustomerCode();

        List<CustomerFundsBillVo> bills = Lists.newArrayList();
        BigDecimal receiptAmount = BigDecimal.ZERO;
        BigDecimal defrayAmount = BigDecimal.ZERO;
        // Receipts are skipped only when dayNum is 3 and defrays only when it is 2. So 2 loads
        // receipts only, 3 loads defrays only, and null loads both.
        if (dayNum == null || dayNum != TYPE_RECEIVE) {
            List<ReceiptInfo> receiptInfos = receiptInfoRepository.findByCustomerCodeAndTstatusAndTimesAndTenantCode(customerCode, ReceiptStatus.CONFIRMED.getValue(), start, end, tenantCode);
            for (ReceiptInfo receiptInfo : receiptInfos) {
                CustomerFundsBillVo bill = new CustomerFundsBillVo();
                bill.setAssociatedCode(receiptInfo.getReceivableInfo().getAssociatedCode());
                bill.setAmount(receiptInfo.getReceiptAmount());
                // Receipt rows carry type 1 and defray rows type 2; these are separate from the
                // dayNum codes.
                bill.setType(1);
                bill.setBusinessType(receiptInfo.getReceivableInfo().getReceivableType());
                bill.setCreateTime(receiptInfo.getCreateTime());
                bill.setFundsChannel(receiptInfo.getFundsChannel());
                bills.add(bill);
                // receiptAmount adds up every confirmed receipt loaded for the range, starting
                // from zero, so no receipts gives zero.
                receiptAmount = receiptAmount.add(receiptInfo.getReceiptAmount());
            }
        }
        if (dayNum == null || dayNum != TYPE_PAY) {
            List<DefrayInfo> defrayInfos = defrayInfoRepository.findByCustomerCodeAndTstatusAndTimesAndTenantCode(customerCode, DefrayStatus.CONFIRMED.getValue(), start, end, tenantCode);
            for (DefrayInfo defrayInfo : defrayInfos) {
                CustomerFundsBillVo bill = new CustomerFundsBillVo();
                bill.setAssociatedCode(defrayInfo.getPaymentInfo().getAssociatedCode());
                bill.setAmount(defrayInfo.getDefrayAmount());
                bill.setType(2);
                bill.setBusinessType(defrayInfo.getPaymentInfo().getPayType());
                bill.setCreateTime(defrayInfo.getCreateTime());
                bill.setFundsChannel(defrayInfo.getFundsChannel());
                bills.add(bill);
                defrayAmount = defrayAmount.add(defrayInfo.getDefrayAmount());
            }
        }
        // Sorted by create time, newest first. Rows with a null create time go last instead of
        // making the comparison throw.
        bills.sort(Comparator.comparing(CustomerFundsBillVo::getCreateTime, Comparator.nullsLast(Comparator.reverseOrder())));

        CustomerFundsVo vo = new CustomerFundsVo();
        vo.setCustomerCode(customerCode);
        vo.setCustomerName(customer.getCustomerName());
        // The receivable total comes from a query over receivables created in the same range. It
        // falls back to zero when that sum is null.
        vo.setReceivableAmount(ObjectUtils.defaultIfNull(receivableInfoService.sumCustomerReceiveAmountByCustomerCodeAndCreateTimeBetween(customerCode, start, end), BigDecimal.ZERO));
        vo.setReceiptAmount(receiptAmount);
        vo.setDefrayAmount(defrayAmount);
        vo.setCustomerFundsBillVos(bills);
        return vo;
    }
}
