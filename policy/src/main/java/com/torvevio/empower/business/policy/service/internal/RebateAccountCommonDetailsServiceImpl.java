/*
 * Records the movements of a rebate account's general fund as detail rows, each with a generated
 * code and an ID. It can write a zero-value opening row, add an income or expense row, add
 * reversing rows for the expenses tied to a business document, or move rows from one document code
 * to another. init and createForm both call createValidation, which checks the input and draws a
 * number from a Redis counter to build the code and, outside init, the ID. createForm then sends
 * rows with a positive type to the repository's increment insert and rows with a negative type to
 * its decrement insert.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountCommonDetails;
import com.torvevio.empower.business.policy.repository.RebateAccountCommonDetailsRepository;
import com.torvevio.empower.business.policy.repository.RebateAccountRepository;
import com.torvevio.empower.business.policy.service.RebateAccountCommonDetailsService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 返利账户-通用账户明细信息表 服务实现
 * 
 */
@Service("RebateAccountCommonDetailsServiceImpl")
public class RebateAccountCommonDetailsServiceImpl implements RebateAccountCommonDetailsService {

	@Autowired
	private RebateAccountCommonDetailsRepository rebateAccountCommonDetailsRepository;
	@Autowired
	private RebateAccountRepository rebateAccountRepository;
	@Autowired
	private RedisMutexService redisMutexService;
	@Autowired
	private CustomerService customerService;

	/**
	 * Starts the Redis counter key and also begins every detail code built in createValidation.
	 */
	private static final String REBATE_CODE_PREFIX = "RPC";

	/**
	 * Writes the opening row for a newly created account: type 1 with both amounts zero and no
	 * linked document. It fails if the account has no ID or the customer code does not resolve to
	 * a customer in the current tenant.
	 */
	@Override
	@Transactional
	public void init(RebateAccount rebateAccount, String customerCode) {
		String tenantCode = TenantUtils.getTenantCode();
		Validate.notNull(rebateAccount, "初始化时，返利账户信息必须首先进行创建!!");
		String rebateAccountId = rebateAccount.getId();
		Validate.notBlank(rebateAccountId, "初始化时，");
		Validate.notBlank(customerCode, "初始化时，客户编号必须传入!!");
		Customer customer = customerService.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
		Validate.notNull(customer, "初始化时，未找到指定的客户信息，请检查!!");

		RebateAccountCommonDetails rebateAccountCommonDetail = new RebateAccountCommonDetails();
		Date now = new Date();
		rebateAccountCommonDetail.setCreateAccount(SecurityUtils.getUserAccount());
		rebateAccountCommonDetail.setCreateTime(now);
		rebateAccountCommonDetail.setModifyAccount(SecurityUtils.getUserAccount());
		rebateAccountCommonDetail.setModifyTime(now);
		rebateAccountCommonDetail.setAvailableAmount(BigDecimal.ZERO);
		rebateAccountCommonDetail.setDetailAmount(BigDecimal.ZERO);
		// 初始化，收入类型
		rebateAccountCommonDetail.setDetailType(1);
		rebateAccountCommonDetail.setRebateAccount(rebateAccount);
		// 关联单据Code
		rebateAccountCommonDetail.setRelevanceCode(null);
		// 初始化备注
		String remark = "返利账户-通用账户资金初始化";
		rebateAccountCommonDetail.setRemark(remark);
		rebateAccountCommonDetail.setTenantCode(TenantUtils.getTenantCode());
		rebateAccountCommonDetail.setId(null);
		// With init set to true, validation only assigns the detail code, so the ID stays null
		// when the row is saved.
		this.createValidation(rebateAccountCommonDetail, customerCode, now, true);

		rebateAccountCommonDetailsRepository.save(rebateAccountCommonDetail);
	}

	/**
	 * Runs createForm in a transaction, so a failed check or insert rolls back with the caller's
	 * work.
	 */
	@Override
	@Transactional
	public RebateAccountCommonDetails create(RebateAccountCommonDetails rebateAccountCommonDetails) {
		return this.createForm(rebateAccountCommonDetails);
	}

	/**
	 * Reloads the account by the ID on the supplied shell and requires it to be enabled. It
	 * validates the row and generates its code and ID, then writes it through an insert chosen by
	 * the sign of the type. The caller must leave the ID blank and set a non-zero type other than
	 * 1 and a positive amount.
	 */
	private RebateAccountCommonDetails createForm(RebateAccountCommonDetails rebateAccountCommonDetail) {
		Validate.notNull(rebateAccountCommonDetail, "进行当前操作时，信息对象必须传入!!");
		RebateAccount rebateAccount = rebateAccountCommonDetail.getRebateAccount();
		Validate.notNull(rebateAccount, "未指定返利明细关联的返利账户信息，请检查!!");

		String rebateAccountId = rebateAccount.getId();
		RebateAccount existRebateAccount = rebateAccountRepository.findById(rebateAccountId).orElse(null);
		Validate.notNull(existRebateAccount, "创建通用账户明细时，未指定返利明细关联的返利账户信息，请检查!!");
		// Any account status other than 1 is rejected.
		Validate.isTrue(existRebateAccount.getRebateAccountStatus() == 1, "指定的返利账户已被禁用，不能进行任何返利操作，请检查!");

		Date now = new Date();
		rebateAccountCommonDetail.setTenantCode(TenantUtils.getTenantCode());
		rebateAccountCommonDetail.setCreateAccount(SecurityUtils.getUserAccount());
		rebateAccountCommonDetail.setCreateTime(now);
		rebateAccountCommonDetail.setModifyAccount(SecurityUtils.getUserAccount());
		rebateAccountCommonDetail.setModifyTime(now);
		// Uses the customer code of the stored account, not the caller's object, so the generated
		// code and ID belong to that customer.
		this.createValidation(rebateAccountCommonDetail, existRebateAccount.getCustomerCode(), now, false);

		String id = rebateAccountCommonDetail.getId();
		String rebateAccountCommonCode = rebateAccountCommonDetail.getRebateAccountCommonCode();
		BigDecimal detailAmount = rebateAccountCommonDetail.getDetailAmount();
		Integer detailType = rebateAccountCommonDetail.getDetailType();
		String relevanceCode = rebateAccountCommonDetail.getRelevanceCode();
		String opAccount = SecurityUtils.getUserAccount();
		String remark = rebateAccountCommonDetail.getRemark() == null ? "" : rebateAccountCommonDetail.getRemark();
		String tenantCode = TenantUtils.getTenantCode();

		// 正数类型为收入，负数类型为支出
		if (detailType > 0) {
			rebateAccountCommonDetailsRepository.createForIncrement(id, rebateAccountCommonCode, detailAmount,
					detailType, relevanceCode, rebateAccountId, opAccount, now, opAccount, now, remark, tenantCode);
		} else if (rebateAccountCommonDetail.getDetailType() < 0) {
			rebateAccountCommonDetailsRepository.createForDecrement(id, rebateAccountCommonCode, detailAmount,
					detailType, relevanceCode, rebateAccountId, opAccount, now, opAccount, now, remark, tenantCode);
		} else {
			throw new IllegalArgumentException("错误的返利明细类型，请检查!!");
		}

		rebateAccountCommonDetail.setRebateAccountCommonCode(rebateAccountCommonCode);
		rebateAccountCommonDetail.setId(id);

		return rebateAccountCommonDetail;
	}

	/**
	 * Shared checks for init and createForm; the init flag loosens the type and amount rules. As
	 * side effects it sets the detail code and, when init is false, a free ID. Both come from one
	 * Redis counter value.
	 */
	private void createValidation(RebateAccountCommonDetails rebateAccountCommonDetail, String customerCode, Date now,
			boolean init) {
		Validate.notNull(rebateAccountCommonDetail.getDetailType(), "明细变更类型请传入正确的值！");

		if (!init) {
			Validate.isTrue(StringUtils.isBlank(rebateAccountCommonDetail.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
			// 非初始化，不能指定编号
			rebateAccountCommonDetail.setId(null);
			// Outside init, types 0 and 1 are both rejected, so type 1 is only ever written by
			// init.
			Validate.isTrue(
					rebateAccountCommonDetail.getDetailType() != 0 && rebateAccountCommonDetail.getDetailType() != 1,
					"添加信息时，明细变更类型请传入正确的值！");
		} else {
			Validate.isTrue(rebateAccountCommonDetail.getDetailType() != 0, "初始化时，明细变更类型请传入正确的值！");
		}

		Validate.notNull(rebateAccountCommonDetail.getDetailAmount(), "添加信息时，变更金额，都为四位，无论支出还是收入，都为正数不能为空！");
		if (!init) {
			Validate.isTrue(rebateAccountCommonDetail.getDetailAmount().compareTo(BigDecimal.ZERO) > 0,
					"添加信息时，变更金额无论支出还是收入，都必须为正数！");
			RebateAccount rebateAccount = rebateAccountCommonDetail.getRebateAccount();
			// 支出
			if (rebateAccountCommonDetail.getDetailType() < 0) {
				BigDecimal currentAvailableAmount = rebateAccountCommonDetailsRepository
						.findAvailableAmountByRebateAccountId(rebateAccount.getId());
				Validate.notNull(currentAvailableAmount, "添加明细时，未发现当前账户的可用资金，请见查返利账户-通用资金返利");
				Validate.isTrue(
						currentAvailableAmount.subtract(rebateAccountCommonDetail.getDetailAmount()).floatValue() >= 0,
						"添加明细时，发现当前返利账户-通用资金不足，请检查!!");
			}
		} else {
			Validate.isTrue(rebateAccountCommonDetail.getDetailAmount().floatValue() == 0,
					"初始化时，金额变更明细必须等于0！");
		}

		Validate.isTrue(rebateAccountCommonDetail.getRelevanceCode() == null
				|| rebateAccountCommonDetail.getRelevanceCode().length() < 64, "关联单据,业务编号,在进行添加时填入值超过了限定长度("
						+ 64 + ")，请检查!");
		Validate.isTrue(
				rebateAccountCommonDetail.getRemark() == null || rebateAccountCommonDetail.getRemark().length() < 255,
				"备注信息,在进行添加时填入值超过了限定长度(" + 255 + ")，请检查!");

		String tenantCode = TenantUtils.getTenantCode();

		// The code is "RPC", then the yyyyMMdd date of now, then the counter value.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String datecode = dateFormat.format(now);
		// The key holds no date, so one customer's counter keeps running across days, e.g. key
		// "RPC_t1_C9" for tenant t1 and customer C9.
		String codeUnKey = StringUtils.join(new String[] { REBATE_CODE_PREFIX, "_", tenantCode, "_", customerCode });
		String atomicNumberValue = redisMutexService.getAndIncrement(codeUnKey, 1L, 6, 25, TimeUnit.HOURS);
		String rebateAccountCommonCode = StringUtils.join(new String[] { REBATE_CODE_PREFIX, datecode,
				atomicNumberValue });
		rebateAccountCommonDetail.setRebateAccountCommonCode(rebateAccountCommonCode);

		if (!init) {
			// The ID has the form tenant_customer_counter, e.g. "t1_C9_7".
			String id = StringUtils.join(new String[] { tenantCode, "_", customerCode, "_", atomicNumberValue });
			// 编号已被占用时，继续取下一个序号
			while (rebateAccountCommonDetailsRepository.findById(id).orElse(null) != null) {
				atomicNumberValue = redisMutexService.getAndIncrement(codeUnKey, 1L, 6, 25, TimeUnit.HOURS);
				rebateAccountCommonCode = StringUtils.join(new String[] { REBATE_CODE_PREFIX, datecode,
						atomicNumberValue });
				id = StringUtils.join(new String[] { tenantCode, "_", customerCode, "_", atomicNumberValue });
			}
			rebateAccountCommonDetail.setRebateAccountCommonCode(rebateAccountCommonCode);
			rebateAccountCommonDetail.setId(id);
		}

	}

	/**
	 * Reverses every row linked to the given document code by writing a type 3 row with the same
	 * amount and account through createForm. Blank codes and codes with no rows return without
	 * doing anything.
	 */
	@Override
	@Transactional
	public void diffectiveByRelevanceCode(String relevanceCode) {
		if (StringUtils.isBlank(relevanceCode)) {
			return;
		}
		Set<RebateAccountCommonDetails> rebateAccountCommonDetails = rebateAccountCommonDetailsRepository
				.findByRelevanceCode(relevanceCode, TenantUtils.getTenantCode());
		if (CollectionUtils.isEmpty(rebateAccountCommonDetails)) {
			return;
		}
		// 为每条支出流水生成一条冲抵流水
		for (RebateAccountCommonDetails rebateAccountCommonDetail : rebateAccountCommonDetails) {
			// Every linked row must have a negative type. A second call for the same code also
			// finds the type 3 rows written here and fails this check, and the exception rolls
			// back the reversals already written in that call.
			Validate.isTrue(rebateAccountCommonDetail.getDetailType() <= -1,
					"在进行业务单据返利流水冲抵时，发现错误的流水信息，请联系管理员!!");
			RebateAccountCommonDetails newCommonDetail = new RebateAccountCommonDetails();
			newCommonDetail.setId(null);
			// Type 3 is positive, so the reversal returns the amount through the increment insert
			// and skips the balance check.
			newCommonDetail.setDetailType(3);
			// 账户信息
			newCommonDetail.setRebateAccount(rebateAccountCommonDetail.getRebateAccount());
			// 关联单据Code
			newCommonDetail.setRelevanceCode(relevanceCode);
			newCommonDetail.setAvailableAmount(null);
			newCommonDetail.setDetailAmount(rebateAccountCommonDetail.getDetailAmount());
			newCommonDetail.setRemark("业务单据消费流水冲抵");
			newCommonDetail.setTenantCode(rebateAccountCommonDetail.getTenantCode());
			this.createForm(newCommonDetail);
		}
	}

	/**
	 * Moves all of the current tenant's rows from the source document code to the target code and
	 * saves each row. It does nothing if either code is blank.
	 */
	@Override
	@Transactional
	public void updateRelevanceCode(String sourceRelevanceCode, String targetRelevanceCode) {
		if (StringUtils.isAnyBlank(new CharSequence[] { sourceRelevanceCode, targetRelevanceCode })) {
			return;
		}
		String tenantCode = TenantUtils.getTenantCode();
		Set<RebateAccountCommonDetails> rebateAccountBrandDetails = rebateAccountCommonDetailsRepository
				.findByRelevanceCode(sourceRelevanceCode, tenantCode);
		for (RebateAccountCommonDetails detail : rebateAccountBrandDetails) {
			detail.setRelevanceCode(targetRelevanceCode);
			// Fills any "%s" placeholder in the remark with the new code; a null remark stays
			// null.
			detail.setRemark(StringUtils.replace(detail.getRemark(), "%s", targetRelevanceCode));
			rebateAccountCommonDetailsRepository.save(detail);
		}
	}
}
