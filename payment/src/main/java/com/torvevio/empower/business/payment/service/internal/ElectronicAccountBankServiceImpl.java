/*
 * Manages the single bank card tied to an electronic account through three card states: a card is
 * stored as WAITING_VALID, becomes ENABLE once binding completes, and becomes UNBOUND after
 * unbinding. Create and update validate the input, persist the card, then copy the account with
 * its accountInfo, certificate and banks into an ElectronicAccountDto for
 * ElectronicAccountDtoService, which performs the tied-card calls. Bind and unbind call that
 * service and record a final tied-card status on the account only when the result is not still
 * processing. Before a card is saved, counts by account and state keep each account to one live
 * card.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.payment.common.enums.ElectronicAccountBankState;
import com.torvevio.empower.business.payment.common.enums.ElectronicAccountTiedCardStatus;
import com.torvevio.empower.business.payment.common.enums.ElectronicAccountType;
import com.torvevio.empower.business.payment.dto.CpcnResultDto;
import com.torvevio.empower.business.payment.dto.ElectronicAccountDto;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.entity.ElectronicAccountBank;
import com.torvevio.empower.business.payment.repository.ElectronicAccountBankRepository;
import com.torvevio.empower.business.payment.service.ElectronicAccountBankService;
import com.torvevio.empower.business.payment.service.ElectronicAccountDtoService;
import com.torvevio.empower.business.payment.service.ElectronicAccountService;
import com.torvevio.empower.business.tenant.common.enums.TenantSmsBusinessType;
import com.torvevio.empower.business.tenant.service.TenantSmsService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ElectronicAccountBankServiceImpl")
public class ElectronicAccountBankServiceImpl implements ElectronicAccountBankService {

	/**
	 * Source of card rows, queried by id, by account id plus state, and by tenant code plus state.
	 */
	@Autowired
	private ElectronicAccountBankRepository electronicAccountBankRepository;
	@Autowired
	private TenantSmsService tenantSmsService;
	@Autowired
	private NebulaToolkitService nebulaToolkitService;
	@Autowired
	private ElectronicAccountService electronicAccountService;
	@Autowired
	private ElectronicAccountDtoService electronicAccountDtoService;

	@Override
	@Transactional
	public ElectronicAccountBank create(ElectronicAccountBank bank) {
		createValidation(bank);
		bank.setState(ElectronicAccountBankState.WAITING_VALID.getState());
		// Flushing writes the new row before the account details are reloaded below, so that query
		// can see it among the account's banks.
		ElectronicAccountBank accountBank = this.electronicAccountBankRepository.saveAndFlush(bank);
		
		// The account here is loaded for the current tenant, not by the id on the card.
		ElectronicAccount account = electronicAccountService.findDetailsByTenant();
		ElectronicAccountDto electronicAccountDto = nebulaToolkitService.copyObjectByWhiteList(account, ElectronicAccountDto.class, HashSet.class, ArrayList.class, new String[] {"accountInfo","certificate","banks"});
		electronicAccountDtoService.updateForTiedCard(electronicAccountDto);
		// TIED_PROCESSING is set only after the DTO service returns; an unchecked exception from
		// that call rolls back the whole transaction, including the saved card.
		electronicAccountService.updateTiedCardStatusById(bank.getElectronicAccount().getId(), ElectronicAccountTiedCardStatus.TIED_PROCESSING.getStatus());
		return accountBank;
	}
	
	@Override
	@Transactional
	public ElectronicAccountBank update(ElectronicAccountBank bank) {
		// updateValidation loads the row itself and checks the account; the row is loaded again
		// here so its own state can be checked.
		updateValidation(bank);
		ElectronicAccountBank dbBank = this.electronicAccountBankRepository.findById(bank.getId()).orElse(null);
		Validate.notNull(dbBank, "更新对象不存在！");
		// Only a card still waiting for validation can be edited; ENABLE and UNBOUND cards are
		// refused.
		Validate.isTrue(ElectronicAccountBankState.WAITING_VALID.getState().equals(dbBank.getState()), "待审核的银行卡才能修改");
		ElectronicAccount account = dbBank.getElectronicAccount();
		Validate.notNull(account, "未找到电子账户");
		// Copies the fourteen editable fields onto the stored row, keeping its id, state and
		// account link.
		update(bank, dbBank);
		ElectronicAccountBank accountBank = this.electronicAccountBankRepository.saveAndFlush(dbBank);
		
		// The account is reloaded by id so the DTO carries the edited card; unlike create, the
		// tied-card status is left unchanged.
		account = electronicAccountService.findDetailsById(account.getId());
		ElectronicAccountDto electronicAccountDto = nebulaToolkitService.copyObjectByWhiteList(account, ElectronicAccountDto.class, HashSet.class, ArrayList.class, new String[] {"accountInfo","certificate","banks"});
		electronicAccountDtoService.updateForTiedCard(electronicAccountDto);
		
		return accountBank;
	}

	/**
	 * Field rules are checked against the stored account, so the account type comes from the
	 * database rather than the request. Only ENABLE cards are counted, so the card being edited,
	 * which is WAITING_VALID, does not block itself.
	 */
	private void updateValidation(ElectronicAccountBank bank) {
		Validate.notNull(bank, "银行卡信息不能为空");
		Validate.notBlank(bank.getId(), "银行卡信息ID不能为空");
		ElectronicAccountBank dbBank = this.electronicAccountBankRepository.findById(bank.getId()).orElse(null);
		Validate.notNull(dbBank, "更新对象不存在！");
		ElectronicAccount account = dbBank.getElectronicAccount();
		Validate.notNull(account, "未找到电子账户");
		saveValidation(account, bank);
		long count = this.electronicAccountBankRepository.countByElectronicAccountIdAndState(account.getId(), ElectronicAccountBankState.ENABLE.getState());
		Validate.isTrue(count == 0, "当前电子账户已绑定银行卡");
	}

	/**
	 * The account comes from the id in the request. Every card that is not UNBOUND is counted:
	 * existing cards [UNBOUND, WAITING_VALID] give a count of 1 and creation fails.
	 */
	private void createValidation(ElectronicAccountBank bank) {
		Validate.notNull(bank, "银行卡信息不能为空");
		Validate.notNull(bank.getElectronicAccount(), "账户信息不能为空");
		Validate.notBlank(bank.getElectronicAccount().getId(), "账户信息ID不能为空");
		ElectronicAccount account = this.electronicAccountService.findById(bank.getElectronicAccount().getId());
		Validate.notNull(account, "未找到对应的电子账户:%s", bank.getElectronicAccount().getId());
		saveValidation(account, bank);
		long count = this.electronicAccountBankRepository.countByElectronicAccountIdAndStateNot(account.getId(), ElectronicAccountBankState.UNBOUND.getState());
		Validate.isTrue(count == 0, "电子账户已绑定银行卡");
	}

	@Override
	@Transactional
	public Set<ElectronicAccountBank> save(ElectronicAccount electronicAccount, Set<ElectronicAccountBank> banks) {
		Validate.notEmpty(banks, "银行信息不能为空");
		// unbound cards are ignored, exactly one remaining card is expected
		banks = banks.stream().filter(b -> b.getState() == null || !ElectronicAccountBankState.UNBOUND.getState().equals(b.getState())).collect(Collectors.toSet());
		// A set made only of UNBOUND cards is empty after filtering and fails here as well.
		Validate.isTrue(banks.size() == 1, "银行卡信息只能有一个");
		ElectronicAccountBank dbBank = this.electronicAccountBankRepository.findByElectronicAccountIdAndState(electronicAccount.getId(), ElectronicAccountBankState.ENABLE.getState());
		if (dbBank != null) {
			return Sets.newHashSet(dbBank);
		}
		ElectronicAccountBank bank = banks.iterator().next();
		saveValidation(electronicAccount, bank);
		dbBank = this.electronicAccountBankRepository.findByElectronicAccountIdAndState(electronicAccount.getId(), ElectronicAccountBankState.WAITING_VALID.getState());
		if (dbBank == null) {
			// The caller's object itself is persisted, with its state forced to WAITING_VALID and
			// its account set to the one passed in.
			dbBank = bank;
			dbBank.setState(ElectronicAccountBankState.WAITING_VALID.getState());
			dbBank.setElectronicAccount(electronicAccount);
		} else {
			update(bank, dbBank);
		}
		// Uses save without flush, unlike create and update.
		dbBank = this.electronicAccountBankRepository.save(dbBank);
		return Sets.newHashSet(dbBank);
	}

	/**
	 * Values are copied as given, nulls included, so a field left out of the request clears the
	 * stored value.
	 */
	private void update(ElectronicAccountBank bank, ElectronicAccountBank dbBank) {
		dbBank.setManagementName(bank.getManagementName());
		dbBank.setIdCardNo(bank.getIdCardNo());
		dbBank.setBankCardAccountName(bank.getBankCardAccountName());
		dbBank.setBankCardNo(bank.getBankCardNo());
		dbBank.setBankName(bank.getBankName());
		dbBank.setBankId(bank.getBankId());
		dbBank.setBankBranchName(bank.getBankBranchName());
		dbBank.setMobile(bank.getMobile());
		dbBank.setProvinceName(bank.getProvinceName());
		dbBank.setProvinceCode(bank.getProvinceCode());
		dbBank.setCityCode(bank.getCityCode());
		dbBank.setCityName(bank.getCityName());
		dbBank.setDistrictCode(bank.getDistrictCode());
		dbBank.setDistrictName(bank.getDistrictName());
	}

	@Override
	public void sendValidCodeById(String id) {
		Validate.notBlank(id, "ID不能为空");
		ElectronicAccountBank bank = this.electronicAccountBankRepository.findById(id).orElse(null);
		Validate.notNull(bank, "银行卡信息不存在");
		Validate.isTrue(!ElectronicAccountBankState.UNBOUND.getState().equals(bank.getState()), "当前银行卡已解绑");
		
		electronicAccountService.updateTiedCardStatusById(bank.getElectronicAccount().getId(), ElectronicAccountTiedCardStatus.WAIT_VERIFY.getStatus());
		
		ElectronicAccount account = electronicAccountService.findDetailsByTenant();
		ElectronicAccountDto electronicAccountDto = nebulaToolkitService.copyObjectByWhiteList(account, ElectronicAccountDto.class, HashSet.class, ArrayList.class, new String[] {"accountInfo","certificate","banks"});
		electronicAccountDtoService.handleTiedCard(electronicAccountDto);
		
	}

	@Override
	@Transactional
	public void bindById(String id, String validCode) {
		Validate.notBlank(id, "ID不能为空");
		Validate.notBlank(validCode, "验证码不能为空");
		ElectronicAccountBank bank = this.electronicAccountBankRepository.findById(id).orElse(null);
		Validate.notNull(bank, "银行卡信息不存在");
		ElectronicAccount account = bank.getElectronicAccount();
		Validate.notNull(account, "未找到电子账户信息");
		Validate.isTrue(ElectronicAccountBankState.WAITING_VALID.getState().equals(bank.getState()), "没有待验证的银行卡");
		ElectronicAccountDto electronicAccountDto = nebulaToolkitService.copyObjectByWhiteList(account, ElectronicAccountDto.class, HashSet.class, ArrayList.class, new String[] {"accountInfo","certificate","banks"});
		CpcnResultDto cpcnResultDto = electronicAccountDtoService.bindBank(electronicAccountDto, validCode);
		// still processing on the payment side: status is updated later
		if (cpcnResultDto.getProcessing() != null && cpcnResultDto.getProcessing()){
			return;
		}
		electronicAccountService.updateTiedCardStatusById(bank.getElectronicAccount().getId(), ElectronicAccountTiedCardStatus.TIED_CARD.getStatus());
	}



	@Override
	@Transactional
	public void unbindById(String id, String validCode) {
		Validate.notBlank(id, "ID不能为空");
		Validate.notBlank(validCode, "验证码不能为空");
		String tenantCode = TenantUtils.getTenantCode();
		this.tenantSmsService.verifyValidCode(tenantCode, TenantSmsBusinessType.EL_ACCOUNT_UNBIND_BANK, validCode);
		ElectronicAccountBank bank = this.electronicAccountBankRepository.findById(id).orElse(null);
		Validate.notNull(bank, "银行卡信息不存在");
		ElectronicAccount account = bank.getElectronicAccount();
		Validate.notNull(account, "未找到电子账户信息");
		// Only an ENABLE card can be unbound.
		Validate.isTrue(ElectronicAccountBankState.ENABLE.getState().equals(bank.getState()), "当前银行卡非正常状态");
		ElectronicAccountDto electronicAccountDto = nebulaToolkitService.copyObjectByWhiteList(account, ElectronicAccountDto.class, HashSet.class, ArrayList.class, new String[] {"accountInfo","certificate","banks"});
		CpcnResultDto cpcnResultDto = electronicAccountDtoService.unbindBank(electronicAccountDto);
		// While the payment side is still processing, the card stays ENABLE and the tied-card
		// status is unchanged.
		if (cpcnResultDto.getProcessing() != null && cpcnResultDto.getProcessing()){
			return;
		}
		// Once UNBOUND, the card no longer counts in createValidation, so a new card can be
		// created for the account.
		bank.setState(ElectronicAccountBankState.UNBOUND.getState());
		this.electronicAccountBankRepository.saveAndFlush(bank);
		electronicAccountService.updateTiedCardStatusById(bank.getElectronicAccount().getId(), ElectronicAccountTiedCardStatus.UNTIED_CARD.getStatus());
	}

	@Override
	@Transactional
	public void bindByElectronicAccountId(String electronicAccountId) {
		Validate.notBlank(electronicAccountId, "电子账户ID不能为空");
		ElectronicAccountBank bank = this.electronicAccountBankRepository.findByElectronicAccountIdAndState(electronicAccountId, ElectronicAccountBankState.WAITING_VALID.getState());
		Validate.notNull(bank, "没有待绑定的银行卡");
		bank.setState(ElectronicAccountBankState.ENABLE.getState());
		this.electronicAccountBankRepository.save(bank);

	}
	@Override
	public void bindByElectronicAccountId(String electronicAccountId,String validCode) {
		Validate.notBlank(electronicAccountId, "电子账户ID不能为空");
		Validate.notBlank(validCode, "验证码不能为空");
		ElectronicAccountBank bank = this.electronicAccountBankRepository.findByElectronicAccountIdAndState(electronicAccountId, ElectronicAccountBankState.WAITING_VALID.getState());
		Validate.notNull(bank, "没有待绑定的银行卡");
		bindById(bank.getId(),validCode);
	}
	@Override
	public ElectronicAccountBank findEnableByElectronicAccountId(String electronicAccountId) {
		if (StringUtils.isBlank(electronicAccountId)) {
			return null;
		}
		return this.electronicAccountBankRepository.findByElectronicAccountIdAndState(electronicAccountId, ElectronicAccountBankState.ENABLE.getState());
	}

	@Override
	public ElectronicAccountBank findEnableByTenant() {
		String tenantCode = TenantUtils.getTenantCode();
		return this.electronicAccountBankRepository.findByTenantCodeAndState(tenantCode, ElectronicAccountBankState.ENABLE.getState());
	}

	/**
	 * Length limits apply only to non-null values: 32 characters for most fields, 64 for the
	 * account name and 11 for the mobile. Card number, bank name and bank id are required for
	 * every account type. Example: a 12-character mobile fails the length check before the
	 * individual-only blank check is reached.
	 */
	private void saveValidation(ElectronicAccount account, ElectronicAccountBank bank) {
		Validate.notNull(account, "电子账户不能为空");
		Validate.notBlank(account.getId(), "电子账户ID不能为空");
		Validate.notNull(account.getType(), "电子账户类型不能为空");
		Validate.notBlank(bank.getBankCardNo(), "银行卡号不能为空！");
		Validate.notBlank(bank.getBankName(), "开户银行不能为空！");
		Validate.notBlank(bank.getBankId(), "银行卡ID不能为空！");
		Validate.isTrue((bank.getManagementName() == null || bank.getManagementName().length() <= 32), "经营者姓名填入值超过了限定长度(32)，请检查!");
		Validate.isTrue((bank.getIdCardNo() == null || bank.getIdCardNo().length() <= 32), "身份证号填入值超过了限定长度(32)，请检查!");
		Validate.isTrue((bank.getBankCardAccountName() == null || bank.getBankCardAccountName().length() <= 64), "银行卡账户名称填入值超过了限定长度(64)，请检查!");
		Validate.isTrue((bank.getBankCardNo() == null || bank.getBankCardNo().length() <= 32), "银行卡号填入值超过了限定长度(32)，请检查!");
		Validate.isTrue((bank.getBankName() == null || bank.getBankName().length() <= 32), "开户银行填入值超过了限定长度(32)，请检查!");
		Validate.isTrue((bank.getBankId() == null || bank.getBankId().length() <= 32), "银行卡ID填入值超过了限定长度(32)，请检查!");
		Validate.isTrue((bank.getBankBranchName() == null || bank.getBankBranchName().length() <= 32), "分支行名称填入值超过了限定长度(32)，请检查!");
		Validate.isTrue((bank.getMobile() == null || bank.getMobile().length() <= 11), "银行卡预留手机号填入值超过了限定长度(11)，请检查!");
		Validate.isTrue((bank.getProvinceCode() == null || bank.getProvinceCode().length() <= 32), "省编码填入值超过了限定长度(32)，请检查!");
		Validate.isTrue((bank.getProvinceName() == null || bank.getProvinceName().length() <= 32), "省名称填入值超过了限定长度(32)，请检查!");
		Validate.isTrue((bank.getCityCode() == null || bank.getCityCode().length() <= 32), "市编码填入值超过了限定长度(32)，请检查!");
		Validate.isTrue((bank.getCityName() == null || bank.getCityName().length() <= 32), "市名称填入值超过了限定长度(32)，请检查!");
		Validate.isTrue((bank.getDistrictCode() == null || bank.getDistrictCode().length() <= 32), "区编码填入值超过了限定长度(32)，请检查!");
		Validate.isTrue((bank.getDistrictName() == null || bank.getDistrictName().length() <= 32), "区名称填入值超过了限定长度(32)，请检查!");
		// required fields depend on the account type
		ElectronicAccountType accountType = ElectronicAccountType.valueOfType(account.getType());
		// A type code that valueOfType cannot map is rejected. Types other than INDIVIDUAL and
		// COMPANY pass with only the common checks.
		Validate.notNull(accountType, "不支持的电子账户类型：%s", account.getType());
		if (ElectronicAccountType.INDIVIDUAL.equals(accountType)) {
			Validate.notBlank(bank.getManagementName(), "经营者姓名不能为空");
			Validate.notBlank(bank.getIdCardNo(), "身份证号不能为空");
			Validate.notBlank(bank.getMobile(), "银行卡预留手机号不能为空！");
		} else if (ElectronicAccountType.COMPANY.equals(accountType)) {
			Validate.notBlank(bank.getBankBranchName(), "分支行名称不能为空！");
			Validate.notBlank(bank.getBankCardAccountName(), "银行卡账户名称不能为空");
			Validate.notBlank(bank.getProvinceCode(), "省编码不能为空！");
			Validate.notBlank(bank.getProvinceName(), "省名称不能为空！");
			Validate.notBlank(bank.getCityCode(), "市编码不能为空！");
			Validate.notBlank(bank.getCityName(), "市名称不能为空！");
		} 
	}
	
}
