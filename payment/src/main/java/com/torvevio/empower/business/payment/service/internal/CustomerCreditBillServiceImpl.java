/*
 * Records credit bill entries for the current tenant and pages them back by customer code. create
 * fills a bill from its arguments and gives it one timestamp for both create and modify time. It
 * checks the bill through createValidation, and only after that asks Redis for a daily sequence
 * for the bill number, so a rejected bill never takes a number. Listing, creation and numbering
 * all read the tenant from TenantUtils, so each call needs a tenant code in context.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.payment.common.enums.CustomerCreditBillType;
import com.torvevio.empower.business.payment.entity.CustomerCredit;
import com.torvevio.empower.business.payment.entity.CustomerCreditBill;
import com.torvevio.empower.business.payment.repository.CustomerCreditBillRepository;
import com.torvevio.empower.business.payment.service.CustomerCreditBillService;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service("CustomerCreditBillServiceImpl")
public class CustomerCreditBillServiceImpl implements CustomerCreditBillService {

	@Autowired
	private CustomerCreditBillRepository customerCreditBillRepository;
	@Autowired
	private RedisMutexService redisMutexService;

	@Transactional
	@Override
	public CustomerCreditBill create(CustomerCredit customerCredit, String businessNo, BigDecimal amount, BigDecimal balance, CustomerCreditBillType type, String remark) {
		// type is checked here because type.getType() below would dereference it before
		// createValidation runs.
		Validate.notNull(type, "流水单类型不能为空");
		Date now = new Date();
		CustomerCreditBill bill = new CustomerCreditBill();
		bill.setCustomerCredit(customerCredit);
		bill.setBusinessNo(businessNo);
		bill.setAmount(amount);
		bill.setBalance(balance);
		bill.setType(type.getType());
		bill.setRemark(remark);
		bill.setCreateTime(now);
		bill.setModifyTime(now);
		bill.setTenantCode(TenantUtils.getTenantCode());
		this.createValidation(bill);
		bill.setBillNo(this.generateBillNo());
		customerCreditBillRepository.save(bill);
		return bill;
	}

	@Override
	public Page<CustomerCreditBill> findByCustomerCode(String customerCode, Pageable pageable) {
		// A null pageable falls back to the shared default, and a blank customer code returns an
		// empty page without touching the repository.
		pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
		if (StringUtils.isBlank(customerCode)) {
			return Page.empty(pageable);
		}
		String tenantCode = TenantUtils.getTenantCode();
		return customerCreditBillRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode, pageable);
	}

	/**
	 * 生成流水单号
	 *
	 * @return the string
	 */
	private String generateBillNo() {
		Date now = new Date();
		String tenantCode = TenantUtils.getTenantCode();
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
		// The counter key holds both tenant and day, so each tenant gets a separate sequence that
		// starts over every day.
		String redisKey = String.format("customer:credit:bill:no:%s:%s", tenantCode, dayFormat.format(now));
		String index = redisMutexService.getAndIncrement(redisKey, 1L, 6, 25L, TimeUnit.HOURS);

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// The number is "XY", then the eight-digit day, then the counter string, joined with no
		// separator.
		return StringUtils.join(new String[] { "XY", format.format(now), index });
	}

	/**
	 * 创建流水单校验
	 *
	 * @param bill
	 *            流水单
	 */
	private void createValidation(CustomerCreditBill bill) {
		Validate.notNull(bill, "流水单不能为空");
		CustomerCredit customerCredit = bill.getCustomerCredit();
		Validate.notNull(customerCredit, "客户信用不能为空");
		Validate.notBlank(customerCredit.getId(), "客户信用主键不能为空");
		Validate.notBlank(bill.getBusinessNo(), "业务单号不能为空");
		Validate.notNull(bill.getAmount(), "流水金额不能为空");
		Validate.notNull(bill.getType(), "流水单类型不能为空");
		Validate.notBlank(bill.getTenantCode(), "租户编码不能为空");

		// The stored type code is mapped back to the enum, and an unknown code yields null and
		// fails the check below.
		CustomerCreditBillType type = CustomerCreditBillType.valueOfType(bill.getType());
		Validate.notNull(type, "非法的流水单类型：%s", bill.getType());
		// A zero amount fails both the RECEIPT and RECOVER rules, while every other type accepts
		// any sign, including zero.
		switch (type) {
		case RECEIPT: // 收款流水单的金额需要为负数
			Validate.isTrue(bill.getAmount().compareTo(BigDecimal.ZERO) < 0, "收款流水单的金额须为负数");
			break;
		case RECOVER: // 恢复额度流水单的金额需要为正数
			Validate.isTrue(bill.getAmount().compareTo(BigDecimal.ZERO) > 0, "恢复额度流水单的金额须为正数");
			break;
		default:
			break;
		}
		// 校验业务单号不能重复
		long count = customerCreditBillRepository.countByTenantCodeAndBusinessNo(bill.getTenantCode(), bill.getBusinessNo());
		// The duplicate check counts within the tenant only. It runs last, so it queries only with
		// keys already checked as non-blank.
		Validate.isTrue(count == 0, "业务单号已存在，请更换单号");
	}
}
