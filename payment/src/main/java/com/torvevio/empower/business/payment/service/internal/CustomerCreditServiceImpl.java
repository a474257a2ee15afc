/*
 * Keeps one credit account per customer of the current tenant, holding a total, a used amount and
 * a balance, and changes it by initialising it, resetting the total, charging it (receipt) and
 * paying it back (recover). Each balance-changing method first validates its input and checks that
 * the customer exists. It then takes a Redis mutex keyed by tenant and customer code, reloads the
 * account, recomputes the amounts at scale 4, saves, and writes a change record or a bill. The
 * tenant comes from TenantUtils on every call, so all reads and writes are limited to the caller's
 * tenant. Status changes are pushed to any registered CustomerCreditEventListener beans.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.payment.common.enums.CustomerCreditBillType;
import com.torvevio.empower.business.payment.dto.CustomerCreditDto;
import com.torvevio.empower.business.payment.entity.CustomerCredit;
import com.torvevio.empower.business.payment.repository.CustomerCreditRepository;
import com.torvevio.empower.business.payment.service.CustomerCreditBillService;
import com.torvevio.empower.business.payment.service.CustomerCreditRecordService;
import com.torvevio.empower.business.payment.service.CustomerCreditService;
import com.torvevio.empower.business.payment.service.notifier.CustomerCreditEventListener;
import com.torvevio.empower.business.payment.vo.CustomerCreditVo;
import com.torvevio.empower.business.tenant.vo.DealerTenantInfo;
import com.torvevio.platform.common.enums.NormalStatusEnum;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service("CustomerCreditServiceImpl")
public class CustomerCreditServiceImpl implements CustomerCreditService {
	@Autowired
	private CustomerCreditRepository customerCreditRepository;
	@Autowired
	private CustomerService customerService;
	@Autowired
	private RedisMutexService redisMutexService;
	@Autowired
	private CustomerCreditBillService customerCreditBillService;
	@Autowired
	private CustomerCreditRecordService customerCreditRecordService;
	/**
	 * With required = false this list is null when no listener bean exists, which is why
	 * customerCreditEvent tests it with a null-tolerant isNotEmpty.
	 */
	@Autowired(required = false)
	private List<CustomerCreditEventListener> customerCreditEventListeners;

	/**
	 * 初始化信用账号
	 * @param customerCode 客户编码
	 * @param initialAmount 初始额度
	 * @param remark 备注
	 * @return
	 */
	@Transactional
	@Override
	public CustomerCredit init(String customerCode, BigDecimal initialAmount, String remark) {
		DealerTenantInfo tenantInfo = (DealerTenantInfo) TenantUtils.getTenantInfo();
		// The cast assumes the tenant context holds a DealerTenantInfo; init and the two update
		// methods refuse to run unless that tenant's credit switch is explicitly true (null counts
		// as off).
		Validate.notNull(tenantInfo, "租户初始信息错误，请联系管理员");
		boolean creditBillStatus = BooleanUtils.isTrue(tenantInfo.getCreditBillStatus());
		Validate.isTrue(creditBillStatus, "租户全局信用支付功能关闭，无法创建客户信用支付账号");

		Validate.notBlank(customerCode, "客户编码不能为空");
		Validate.notNull(initialAmount, "初始信用额度不能为空");
		Validate.isTrue(initialAmount.compareTo(BigDecimal.ZERO) >= 0, "初始信用额度不能是负数");

		String tenantCode = TenantUtils.getTenantCode();
		Customer customer = customerService.findDetailsByTenantCodeAndCustomerCode(tenantCode, customerCode);
		Validate.notNull(customer, "客户【%s】不存在， 请检查！", customerCode);

		// The same key format is used by updateAmount, receipt and recover, so all balance changes
		// for one customer are serialised; a failed tryLock throws at once instead of waiting for
		// the holder.
		String lockKey = String.format("lock:customer:credit:%s:%s", tenantCode, customerCode);
		boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
		Validate.isTrue(isLocked, "操作频繁，请稍后再试！");
		try {
			// The existence check runs inside the lock so two concurrent inits for the same
			// customer cannot both see null and create two accounts.
			CustomerCredit customerCredit = customerCreditRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
			if (customerCredit == null) {
				// A blank remark becomes the default text, which is how the batch init, passing
				// null, still gets a remark on each record.
				remark = StringUtils.defaultIfBlank(remark, "初始化");
				Date now = new Date();
				String userAccount = SecurityUtils.getUserAccount();

				// 创建客户信用账号和信用账号信息
				customerCredit = new CustomerCredit();
				customerCredit.setTenantCode(tenantCode);
				customerCredit.setCustomerCode(customerCode);
				// Total and balance start equal and used starts at zero, keeping balance = total −
				// used; e.g. 100.12345 is stored as 100.1235 (HALF_UP at scale 4), while the
				// change record below receives the unscaled value.
				customerCredit.setTotalAmount(initialAmount.setScale(4, RoundingMode.HALF_UP));
				customerCredit.setUsedAmount(BigDecimal.ZERO);
				customerCredit.setBalance(initialAmount.setScale(4, RoundingMode.HALF_UP));
				customerCredit.setTstatus(NormalStatusEnum.ENABLE.getStatus());
				customerCredit.setCreateTime(now);
				customerCredit.setModifyTime(now);
				customerCredit.setCreateAccount(userAccount);
				customerCredit.setModifyAccount(userAccount);
				customerCreditRepository.save(customerCredit);
				// 创建客户信用账号变动记录
				customerCreditRecordService.create(customerCredit, initialAmount, BigDecimal.ZERO, initialAmount, remark);
				return customerCredit;
			} else {
				// An already initialised customer is rejected here with an
				// IllegalArgumentException from Validate, rolling back the transaction.
				Validate.isTrue(false, "客户信用已初始化!");
				return customerCredit;
			}
		} finally {
			// Unlock once the transaction ends and only while the key is still locked, so a key
			// that is no longer held is never unlocked.
			RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
		}
	}

	/**
	 * 批量初始化信用属性
	 * @param customerCreditDtos
	 * @return
	 */
	@Transactional
	@Override
	public List<CustomerCredit> init(List<CustomerCreditDto> customerCreditDtos) {
		Validate.isTrue(CollectionUtils.isNotEmpty(customerCreditDtos), "用户信用初始化参数为空，请检查！");
		List<CustomerCredit> results = Lists.newArrayList();
		// Each DTO goes through the single-customer init, taking its own lock in turn; the first
		// invalid or already initialised entry throws and ends the loop.
		for(CustomerCreditDto dto : customerCreditDtos){
			CustomerCredit customerCredit = init(dto.getCustomerCode(), dto.getInitialAmount(), null);
			results.add(customerCredit);
		}
		return results;
	}

	/**
	 * 编辑客户信用支付总额度
	 * @param customerCode 客户编码
	 * @param amount 总额度
	 * @param remark 备注
	 * @return
	 */
	@Transactional
	@Override
	public CustomerCredit updateAmount(String customerCode, BigDecimal amount, String remark) {
		DealerTenantInfo tenantInfo = (DealerTenantInfo) TenantUtils.getTenantInfo();
		Validate.notNull(tenantInfo, "租户初始信息错误，请联系管理员");
		boolean creditBillStatus = BooleanUtils.isTrue(tenantInfo.getCreditBillStatus());
		Validate.isTrue(creditBillStatus, "租户全局信用支付功能关闭，无法修改客户信用支付账号");

		Validate.notBlank(customerCode, "客户编码不能为空");
		Validate.notNull(amount, "调整额度不能为空");
		Validate.isTrue(amount.compareTo(BigDecimal.ZERO) >= 0, "调整额度不能为负");

		String tenantCode = TenantUtils.getTenantCode();
		Customer customer = customerService.findDetailsByTenantCodeAndCustomerCode(tenantCode, customerCode);
		Validate.notNull(customer, "客户【%s】不存在， 请检查！", customerCode);

		String lockKey = String.format("lock:customer:credit:%s:%s", tenantCode, customerCode);
		boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
		Validate.isTrue(isLocked, "操作频繁，请稍后再试！");
		try {
			CustomerCredit customerCredit = customerCreditRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
			Validate.notNull(customerCredit, "客户【%s】未开通信用额度，请联系业务！", customerCode);

			BigDecimal beforeAmount = customerCredit.getTotalAmount();
			BigDecimal afterAmount = amount;
			// The signed difference is what the record stores; e.g. total 1000 changed to 800
			// gives changeAmount −200.0000.
			BigDecimal changeAmount = afterAmount.subtract(beforeAmount).setScale(4, RoundingMode.HALF_UP);
			// compareTo ignores scale, so 1000 and 1000.0000 count as the same total and are
			// rejected.
			Validate.isTrue(beforeAmount.compareTo(afterAmount) != 0, "调整信用总额后与现有信用总额相同，请确认调整额度！");

			// The balance is recomputed from the new total and the unchanged used amount; e.g.
			// total 800 with used 300 leaves 500, while a new total of 200 would give −100 and is
			// refused.
			BigDecimal balance = afterAmount.subtract(customerCredit.getUsedAmount());
			Validate.isTrue(balance.compareTo(BigDecimal.ZERO) >= 0, "调整信用总额度后，余额小于0，请更换调整额度！");
			customerCredit.setTotalAmount(afterAmount.setScale(4, RoundingMode.HALF_UP));
			customerCredit.setBalance(balance.setScale(4, RoundingMode.HALF_UP));
			customerCreditRepository.save(customerCredit);

			customerCreditRecordService.create(customerCredit, changeAmount, beforeAmount, afterAmount, remark);
			return customerCredit;
		} finally {
			RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
		}
	}

	/**
	 * 编辑客户信用支付状态(启用或者禁用)
	 * @param customerCode 客户编码
	 * @param tstatis 禁用或者启用
	 * @return
	 */
	@Transactional
	@Override
	public CustomerCredit updateStatis(String customerCode, Integer tstatis) {
		DealerTenantInfo tenantInfo = (DealerTenantInfo) TenantUtils.getTenantInfo();
		Validate.notNull(tenantInfo, "租户初始信息错误，请联系管理员");
		boolean creditBillStatus = BooleanUtils.isTrue(tenantInfo.getCreditBillStatus());
		Validate.isTrue(creditBillStatus, "租户全局信用支付功能关闭，无法修改客户信用支付账号");

		Validate.notBlank(customerCode, "客户编码为空，请检查！");
		Validate.notNull(tstatis, "客户信用状态不能为空，请检查！");
		// No mutex is taken here, unlike the amount-changing methods; only the status column is
		// written.
		CustomerCredit customerCredit = findByCustomerCode(customerCode);
		Validate.notNull(customerCredit, "客户编码异常【%s】请检查!", customerCode);
		customerCredit.setTstatus(tstatis);
		// Flushing before notifying means listeners run after the new status has been written to
		// the database within this transaction.
		customerCreditRepository.saveAndFlush(customerCredit);
		customerCreditEvent(customerCredit);
		return customerCredit;
	}

	/**
	 * 收款
	 * @param customerCode 客户编码
	 * @param amount 抵扣金额
	 * @param businessNo 业务单号
	 * @param remark 备注
	 * @return 信用主体
	 */
	@Transactional
	@Override
	public CustomerCredit receipt(String customerCode, BigDecimal amount, String businessNo, String remark) {
		Validate.notBlank(customerCode, "客户编码不能为空");
		// Unlike init and updateAmount, receipt does not check the tenant's credit switch; it only
		// needs the customer and its account to exist.
		Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "收款金额不能为空并且为正数");
		Validate.notBlank(businessNo, "业务单号不能为空");

		String tenantCode = TenantUtils.getTenantCode();
		Customer customer = customerService.findDetailsByTenantCodeAndCustomerCode(tenantCode, customerCode);
		Validate.notNull(customer, "客户【%s】不存在， 请检查！", customerCode);

		String lockKey = String.format("lock:customer:credit:%s:%s", tenantCode, customerCode);
		boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
		Validate.isTrue(isLocked, "操作频繁，请稍后再试！");
		try {
			CustomerCredit customerCredit = customerCreditRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
			Validate.notNull(customerCredit, "客户【%s】未开通信用额度，请联系业务！", customerCode);

			// 金额计算
			Validate.isTrue(customerCredit.getBalance().compareTo(amount) >= 0, "信用余额不足！");
			BigDecimal balance = customerCredit.getBalance().subtract(amount);
			BigDecimal usedAmount = customerCredit.getUsedAmount().add(amount);
			customerCredit.setBalance(balance.setScale(4, RoundingMode.HALF_UP));
			customerCredit.setUsedAmount(usedAmount.setScale(4, RoundingMode.HALF_UP));
			customerCreditRepository.save(customerCredit);

			// 创建信用账单
			customerCreditBillService.create(customerCredit, businessNo, amount.negate(), balance, CustomerCreditBillType.RECEIPT, remark);
			return customerCredit;
		} finally {
			RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
		}
	}

	/**
	 * 根据支付总金额，返回能否进行支付
	 * @param customerCode 客户编码
	 * @param amount 支付总金额
	 * @return 是否能进行支付
	 */
	@Override
	public boolean validReceipt(String customerCode, BigDecimal amount) {
		Validate.notBlank(customerCode, "客户编码不能为空");
		Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "支付金额不能为空并且为正数");

		String tenantCode = TenantUtils.getTenantCode();
		Customer customer = customerService.findDetailsByTenantCodeAndCustomerCode(tenantCode, customerCode);
		Validate.notNull(customer, "客户【%s】不存在， 请检查！", customerCode);
		// This read-only check takes no lock, so the balance can change before a later receipt
		// call, which repeats the check under the lock.
		CustomerCredit customerCredit = customerCreditRepository.findByTenantCodeAndCustomerCode(customer.getTenantCode(), customerCode);
		Validate.notNull(customerCredit, "客户【%s】未开通信用额度，请联系业务！", customerCode);
		return customerCredit.getBalance().compareTo(amount) >= 0;
	}

	/**
	 * 恢复信用额度
	 * @param customerCode 客户编码
	 * @param amount 金额
	 * @param businessNo 业务单号
	 * @param remark 备注
	 * @return 信用主体
	 */
	@Transactional
	@Override
	public CustomerCredit recover(String customerCode, BigDecimal amount, String businessNo, String remark) {
		Validate.notBlank(customerCode, "客户编码不能为空");
		Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "恢复额度金额不能为空并且为正数");
		Validate.notBlank(businessNo, "业务单号不能为空");

		String tenantCode = TenantUtils.getTenantCode();
		Customer customer = customerService.findDetailsByTenantCodeAndCustomerCode(tenantCode, customerCode);
		Validate.notNull(customer, "客户【%s】不存在， 请检查！", customerCode);

		String lockKey = String.format("lock:customer:credit:%s:%s", tenantCode, customerCode);
		boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
		Validate.isTrue(isLocked, "操作频繁，请稍后再试！");
		try {
			CustomerCredit customerCredit = customerCreditRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
			Validate.notNull(customerCredit, "客户【%s】未开通信用额度，请联系业务！", customerCode);
			// Only as much as is currently used can be given back; e.g. used 300 allows a recover
			// of at most 300.
			Validate.isTrue(amount.compareTo(customerCredit.getUsedAmount()) <= 0, "恢复额度金额大于欠款金额");

			// 金额计算
			BigDecimal usedAmount = customerCredit.getUsedAmount().subtract(amount);
			// The balance is rebuilt from total − used rather than by adding amount to the old
			// balance; e.g. total 1000, used 300, recover 100 gives used 200 and balance 800.
			BigDecimal balance = customerCredit.getTotalAmount().subtract(usedAmount);
			// If used still exceeds the total the balance is floored at zero instead of going
			// negative.
			balance = (balance.compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : balance;
			customerCredit.setBalance(balance.setScale(4, RoundingMode.HALF_UP));
			customerCredit.setUsedAmount(usedAmount.setScale(4, RoundingMode.HALF_UP));
			customerCreditRepository.save(customerCredit);

			// 创建信用账单
			customerCreditBillService.create(customerCredit, businessNo, amount, balance, CustomerCreditBillType.RECOVER, remark);
			return customerCredit;
		} finally {
			RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
		}
	}

	/**
	 * 根据客户编码查询客户信用
	 *
	 * @param customerCode 客户编码
	 * @return 客户信用主体
	 */
	@Override
	public CustomerCredit findByCustomerCode(String customerCode){
		// A blank code returns null without querying, so callers must handle null both for blank
		// input and for customers without an account.
		if (StringUtils.isBlank(customerCode)) {
			return null;
		}
		return customerCreditRepository.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
	}


	/**
	 * 根据条件分页查询查询客户信用
	 * @param pageable
	 * @param conditions
	 */
	@Override
	public Page<CustomerCreditVo> findByConditions(Pageable pageable, InvokeParams conditions) {
		// The tenant code is written into the caller's condition map, so the passed InvokeParams
		// is changed by this call and any tenantCode it carried is overwritten.
		conditions.getInvokeParams().put("tenantCode", TenantUtils.getTenantCode());
		Page<Object[]> page = customerCreditRepository.queryPage(pageable, conditions);
		List<CustomerCreditVo> list = Lists.newArrayList();
		if(page != null && page.getTotalElements() > 0){
			page.getContent().stream().forEach(data -> {
				CustomerCreditVo customerCreditVo = new CustomerCreditVo();
				// The indexes follow the column order of the repository's page query; changing
				// that query's select list requires changing these casts to match.
				customerCreditVo.setCustomerCode((String) data[0]);
				customerCreditVo.setCustomerName((String) data[1]);
				customerCreditVo.setCustomerLevel((String) data[2]);
				customerCreditVo.setCustomerCategory((String) data[3]);
				customerCreditVo.setSalesAreaName((String) data[4]);
				customerCreditVo.setTstatus((Integer) data[5]);
				customerCreditVo.setTotalAmount((BigDecimal) data[6]);
				customerCreditVo.setUsedAmount((BigDecimal) data[7]);
				customerCreditVo.setBalance((BigDecimal) data[8]);
				list.add(customerCreditVo);
			});
			return new PageImpl<>(list, pageable, page.getTotalElements());
		}
		// An empty result yields null rather than an empty page, so callers must check for null.
		return null;
	}

	/**
	 * 全部启用
	 */
	@Transactional
	@Override
	public void enableAll() {
		String tenantCode = TenantUtils.getTenantCode();
		if (StringUtils.isBlank(tenantCode)) {
			return;
		}
		// Status is written as the literal 1 for every account of the tenant in one bulk update;
		// no listeners are notified, unlike updateStatis.
		customerCreditRepository.updateTstatusByTenantCode(1, tenantCode);
	}

	/**
	 * 全部禁用
	 */
	@Transactional
	@Override
	public void disableAll() {
		String tenantCode = TenantUtils.getTenantCode();
		if (StringUtils.isBlank(tenantCode)) {
			return;
		}
		// Same bulk update as enableAll with the literal 0; a blank tenant code makes both methods
		// do nothing.
		customerCreditRepository.updateTstatusByTenantCode(0, tenantCode);
	}

	/**
	 * Listeners are called in list order on the caller's thread inside the open transaction, so an
	 * exception from any of them propagates out of updateStatis and skips the remaining listeners.
	 */
	private void customerCreditEvent(CustomerCredit customerCredit) {
		// 触发事件
		if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCreditEventListeners)) {
			for (CustomerCreditEventListener eventListener : customerCreditEventListeners) {
				eventListener.onChange(customerCredit);
			}
		}
	}
}
