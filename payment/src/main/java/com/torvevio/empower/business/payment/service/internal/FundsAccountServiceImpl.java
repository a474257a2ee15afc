/*
 * Spring service that creates, updates, looks up, deletes and page-searches FundsAccount records
 * through FundsAccountRepository. Writes stamp the current user and time from SecurityUtils and
 * run a private validation step before anything is saved. An update loads the stored row and
 * copies the editable fields onto it, rather than saving the incoming object. Searches always take
 * the tenant code from TenantUtils, whatever the caller passes.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.payment.entity.FundsAccount;
import com.torvevio.empower.business.payment.repository.FundsAccountRepository;
import com.torvevio.empower.business.payment.service.FundsAccountService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.Date;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * FundsAccountService接口实现类
 */
@Service("FundsAccountServiceImpl")
public class FundsAccountServiceImpl implements FundsAccountService {

	/**
	 * 资金账户设置dao层
	 */
	@Autowired
	private FundsAccountRepository fundsAccountRepository;

	/**
	 * Delegates to createForm, so both entry points share the same auditing and validation.
	 */
	@Override
	@Transactional
	public FundsAccount create(FundsAccount fundsAccount) {
		return this.createForm(fundsAccount);
	}

	@Override
	@Transactional
	public FundsAccount createForm(FundsAccount fundsAccount) {
		// Create and modify stamps share one Date, so a new row has equal create and modify times.
		Date now = new Date();
		fundsAccount.setCreateAccount(SecurityUtils.getUserAccount());
		fundsAccount.setCreateTime(now);
		fundsAccount.setModifyAccount(SecurityUtils.getUserAccount());
		fundsAccount.setModifyTime(now);
		// Validation runs after the audit fields are set; any Validate failure throws a runtime
		// exception, and the transaction is rolled back before save.
		this.createValidation(fundsAccount);
		this.fundsAccountRepository.save(fundsAccount);
		return fundsAccount;
	}

	private void createValidation(FundsAccount fundsAccount) {
		Validate.notNull(fundsAccount, "进行当前操作时，信息对象必须传入!!");
		// The caller must not supply a primary key; the blank check passes for "", and the next
		// line forces it to null so the repository assigns the id.
		Validate.isTrue(StringUtils.isBlank(fundsAccount.getId()), "添加信息时，" + "当期信息的数据编号（主键）不能有值！");
		fundsAccount.setId(null);
		Validate.notBlank(fundsAccount.getTenantCode(), "添加信息时，" + "租户编号不能为空！");
		Validate.notBlank(fundsAccount.getName(), "添加信息时，" + "账户名称不能为空！");
		Validate.notBlank(fundsAccount.getBank(), "添加信息时，" + "开户银行不能为空！");
		Validate.notBlank(fundsAccount.getAccount(), "添加信息时，" + "开户账号不能为空！");
		Validate.notNull(fundsAccount.getAccountStatus(),"添加信息时，" + "账户状态 启用:1、禁用:0不能为空！");
		// Lengths must be strictly under 255, so 254 characters pass and 255 are rejected.
		Validate.isTrue(fundsAccount.getTenantCode() == null || fundsAccount.getTenantCode().length() < 255,
				"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(fundsAccount.getName() == null || fundsAccount.getName().length() < 255,
				"账户名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(fundsAccount.getBank() == null || fundsAccount.getBank().length() < 255,
				"开户银行,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(fundsAccount.getAccount() == null || fundsAccount.getAccount().length() < 255,
				"开户账号,在进行添加时填入值超过了限定长度(255)，请检查!");
		
	}

	@Override
	@Transactional
	public FundsAccount update(FundsAccount fundsAccount) {
		return this.updateForm(fundsAccount);
	}

	@Override
	@Transactional
	public FundsAccount updateForm(FundsAccount fundsAccount) {
		// Same rules as create, except that the id must be present.
		this.updateValidation(fundsAccount);

		
		String currentId = fundsAccount.getId();
		Optional<FundsAccount> op_currentReceivableAccount = this.fundsAccountRepository.findById(currentId);
		// An unknown id becomes null here, and the next check turns it into an exception.
		FundsAccount currentFundsAccount = op_currentReceivableAccount.orElse(null);

		currentFundsAccount = Validate.notNull(currentFundsAccount, "未发现指定的原始模型对象信");
		
		Date now = new Date();
		// The create account and create time of the stored row are left untouched; only these
		// fields are overwritten.
		currentFundsAccount.setModifyAccount(SecurityUtils.getUserAccount());
		currentFundsAccount.setModifyTime(now);
		currentFundsAccount.setTenantCode(fundsAccount.getTenantCode());
		currentFundsAccount.setName(fundsAccount.getName());
		currentFundsAccount.setBank(fundsAccount.getBank());
		currentFundsAccount.setAccount(fundsAccount.getAccount());
		currentFundsAccount.setAccountStatus(fundsAccount.getAccountStatus());
		// saveAndFlush writes at once, so constraint errors surface inside this method rather than
		// at commit.
		this.fundsAccountRepository.saveAndFlush(currentFundsAccount);

		return currentFundsAccount;
	}

	private void updateValidation(FundsAccount fundsAccount) {
		Validate.isTrue(!StringUtils.isBlank(fundsAccount.getId()), "修改信息时，" + "当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(fundsAccount.getTenantCode(), "修改信息时，" + "租户编号不能为空！");
		Validate.notBlank(fundsAccount.getName(), "修改信息时，" + "账户名称不能为空！");
		Validate.notBlank(fundsAccount.getBank(), "修改信息时，" + "开户银行不能为空！");
		Validate.notBlank(fundsAccount.getAccount(), "修改信息时，" + "开户账号不能为空！");
		Validate.notNull(fundsAccount.getAccountStatus(),"修改信息时，" + "账户状态 启用:1、禁用:0不能为空！");
		Validate.isTrue(fundsAccount.getTenantCode() == null || fundsAccount.getTenantCode().length() < 255,
				"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(fundsAccount.getName() == null || fundsAccount.getName().length() < 255,
				"账户名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(fundsAccount.getBank() == null || fundsAccount.getBank().length() < 255,
				"开户银行,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(fundsAccount.getAccount() == null || fundsAccount.getAccount().length() < 255,
				"开户账号,在进行修改时填入值超过了限定长度(255)，请检查!");
	}

	@Override
	public FundsAccount findDetailsById(String id) {
		// Blank ids short-circuit to null without querying.
		if (StringUtils.isBlank(id)) {
			return null;
		}

		return this.fundsAccountRepository.findDetailsById(id);
	}

	@Override
	public FundsAccount findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}

		// Returns null, not an empty Optional, when no row matches.
		return this.fundsAccountRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// A blank id throws, but an id with no matching row is silently ignored.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		FundsAccount current = this.findById(id);
		if (current != null) {
			this.fundsAccountRepository.delete(current);
		}
	}

	@Override
	public Page<FundsAccount> findByConditions(Pageable pageable, InvokeParams conditions) {
		Map<String, Object> params = conditions.getInvokeParams();
		// Each parameter is cast to String, so a non-string value in the map throws
		// ClassCastException.
		String accountStatus = (String) params.get("accountStatus");
		// A blank accountStatus is passed as null, and "1" becomes 1; a non-numeric value such as
		// "x" throws NumberFormatException.
		return this.fundsAccountRepository.findByConditions(pageable, TenantUtils.getTenantCode(), (String) params.get("name"),
				(String) params.get("bank"), (String) params.get("account"), StringUtils.isBlank(accountStatus) ? null : Integer.valueOf(accountStatus));
	}
}
