/*
 * Manages the single electronic account a tenant may hold. It covers creating and editing the
 * application form, moving the apply, account and tied-card states, changing the balance, and the
 * SMS codes for the security mobile, signing and withdrawal. Most entry points find the account by
 * id or from the current tenant, check input with Commons Validate (which throws on failure),
 * persist through the repository, and then mirror the change by sending a DTO copied with the
 * account's info, certificate and banks. The balance changes in receipt, withdraw and
 * addBalanceByAccountId share one Redis lock key per tenant, which is released after the
 * transaction completes. Form edits are allowed only while an application is in a failure state,
 * and saving an edit moves the account back to the matching waiting state.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.payment.common.enums.ElAccountBillBusinessType;
import com.torvevio.empower.business.payment.common.enums.ElAccountBillChargeRateType;
import com.torvevio.empower.business.payment.common.enums.ElAccountBillState;
import com.torvevio.empower.business.payment.common.enums.ElectronicAccountApplyState;
import com.torvevio.empower.business.payment.common.enums.ElectronicAccountSignerType;
import com.torvevio.empower.business.payment.common.enums.ElectronicAccountState;
import com.torvevio.empower.business.payment.common.enums.ElectronicAccountTiedCardStatus;
import com.torvevio.empower.business.payment.common.enums.ElectronicAccountType;
import com.torvevio.empower.business.payment.dto.ElectronicAccountDto;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.entity.ElectronicAccountBank;
import com.torvevio.empower.business.payment.entity.ElectronicAccountCertificate;
import com.torvevio.empower.business.payment.entity.ElectronicAccountInfo;
import com.torvevio.empower.business.payment.repository.ElectronicAccountRepository;
import com.torvevio.empower.business.payment.service.ElectronicAccountBankService;
import com.torvevio.empower.business.payment.service.ElectronicAccountBillService;
import com.torvevio.empower.business.payment.service.ElectronicAccountCertificateService;
import com.torvevio.empower.business.payment.service.ElectronicAccountDtoService;
import com.torvevio.empower.business.payment.service.ElectronicAccountFailureRecordService;
import com.torvevio.empower.business.payment.service.ElectronicAccountInfoService;
import com.torvevio.empower.business.payment.service.ElectronicAccountRateVoService;
import com.torvevio.empower.business.payment.service.ElectronicAccountService;
import com.torvevio.empower.business.payment.service.ExtractCashDtoService;
import com.torvevio.empower.business.payment.vo.ElectronicAccountRateVo;
import com.torvevio.empower.business.payment.vo.ExtractCashVo;
import com.torvevio.empower.business.tenant.common.enums.TenantSmsBusinessType;
import com.torvevio.empower.business.tenant.entity.TenantTerminalSetting;
import com.torvevio.empower.business.tenant.service.TenantSmsService;
import com.torvevio.empower.business.tenant.service.TenantTerminalSettingService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @描述: 电子账户 Service实现类
 */
@Service("ElectronicAccountServiceImpl")
public class ElectronicAccountServiceImpl implements ElectronicAccountService {

    @Autowired
    private ElectronicAccountRepository electronicAccountRepository;
    @Autowired
    private TenantSmsService tenantSmsService;
    /**
     * Serves two roles here: the per-tenant lock used for balance changes, and the short-lived
     * store for verified old-mobile codes that verifyValidCode writes and rebindSecurityMobile
     * reads.
     */
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    private ExtractCashDtoService extractCashDtoService;
    /**
     * Receives the whitelisted DTO copies for create, update, secure-phone, sign-code and sign-URL
     * calls, after the local entity has been written.
     */
    @Autowired
    private ElectronicAccountDtoService electronicAccountDtoService;
    @Autowired
    private TenantTerminalSettingService tenantTerminalSettingService;
    @Autowired
    private ElectronicAccountBillService electronicAccountBillService;
    @Autowired
    private ElectronicAccountInfoService electronicAccountInfoService;
    @Autowired
    private ElectronicAccountBankService electronicAccountBankService;
    @Autowired
    private ElectronicAccountRateVoService electronicAccountRateVoService;
    @Autowired
    private ElectronicAccountCertificateService electronicAccountCertificateService;
    @Autowired
    private ElectronicAccountFailureRecordService electronicAccountFailureRecordService;

    /**
     * Holds the seven failure apply-state codes. updateApplyStateById uses it to decide when to
     * record a failure reason, and updateStateValidation uses it to allow form edits. Each entry
     * has a retry target in updateApplyStateByFailure.
     */
    private static Set<Integer> FAILURE_APPLY_STATES = Sets.newHashSet(
            ElectronicAccountApplyState.PRE_APPLY_FAILURE.getState(),
            ElectronicAccountApplyState.COLLECT_FAILURE.getState(),
            ElectronicAccountApplyState.OPEN_ACCOUNT_FAILURE.getState(),
            ElectronicAccountApplyState.TIED_CARD_FAILURE.getState(),
            ElectronicAccountApplyState.VERIFY_FAILURE.getState(),
            ElectronicAccountApplyState.INTO_FAILURE.getState(),
            ElectronicAccountApplyState.SIGN_FAILURE.getState()
    );

    /**
     * Delegates to createForm; as a call on this, it runs inside create's own transaction.
     */
    @Override
    @Transactional
    public ElectronicAccount create(ElectronicAccount electronicAccount) {
        return this.createForm(electronicAccount);
    }

    /**
     * Stamps the audit fields and forces the starting state before validating. It then persists
     * the info and certificate, then the account, then its banks, and last creates the remote
     * copy. A null accountInfo or certificate fails with NullPointerException after validation,
     * when its back-reference is set.
     */
    @Override
    @Transactional
    public ElectronicAccount createForm(ElectronicAccount electronicAccount) {
        Date now = new Date();
        // The user and time are read once, so createAccount equals modifyAccount and createTime
        // equals modifyTime on a new record.
        String userAccount = SecurityUtils.getUserAccount();
        electronicAccount.setTenantCode(TenantUtils.getTenantCode());
        electronicAccount.setCreateAccount(userAccount);
        electronicAccount.setCreateTime(now);
        electronicAccount.setModifyAccount(userAccount);
        electronicAccount.setModifyTime(now);
        // Overrides whatever the caller sent, so every new account starts with no tied card,
        // WAIT_PRE_APPLY, APPLYING and a zero balance.
        electronicAccount.setTiedCardStatus(ElectronicAccountTiedCardStatus.UNTIED_CARD.getStatus());
        electronicAccount.setApplyState(ElectronicAccountApplyState.WAIT_PRE_APPLY.getState());
        electronicAccount.setState(ElectronicAccountState.APPLYING.getState());
        electronicAccount.setBalance(BigDecimal.ZERO);
        // Looks up the terminal setting for the current app code with app type 3. When none
        // exists, the appId passed in is kept.
        TenantTerminalSetting terminalSetting = tenantTerminalSettingService.findByAppCodeAndAppType(TenantUtils.getAppCode(), 3);
        if (terminalSetting != null) {
            electronicAccount.setAppId(terminalSetting.getMiniAppID());
        }

        // Runs after tenantCode is stamped, because basicsValidation length-checks it and the
        // one-per-tenant count is keyed on it.
        this.createValidation(electronicAccount);

        // 创建电子账户附属信息
        ElectronicAccountInfo accountInfo = electronicAccount.getAccountInfo();
        // The info records the owning account before it is created; the certificate below is
        // handled the same way.
        accountInfo.setElectronicAccount(electronicAccount);
        electronicAccountInfoService.create(accountInfo);

        ElectronicAccountCertificate certificate = electronicAccount.getCertificate();
        certificate.setElectronicAccount(electronicAccount);
        electronicAccountCertificateService.create(certificate);

        // 创建电子账户
        electronicAccountRepository.save(electronicAccount);

        // 创建关联银行卡
        electronicAccountBankService.save(electronicAccount, electronicAccount.getBanks());

        // The whitelist names the nested relations to copy, with HashSet and ArrayList as the
        // collection types used for them. The same call shape recurs wherever a DTO is sent.
        ElectronicAccountDto electronicAccountDto = nebulaToolkitService.copyObjectByWhiteList(electronicAccount, ElectronicAccountDto.class, HashSet.class, ArrayList.class, "accountInfo", "certificate", "banks");
        electronicAccountDtoService.create(electronicAccountDto);

        // Returns the same instance that was passed in, now carrying the stamped fields and saved
        // relations.
        return electronicAccount;
    }

    /**
     * Requires an object with no id, applies the shared field checks, and rejects a second account
     * for the tenant.
     */
    private void createValidation(ElectronicAccount electronicAccount) {

        Validate.notNull(
                electronicAccount,
                "进行当前操作时，信息对象必须传入!!"
        );
        Validate.isTrue(
                StringUtils.isBlank(electronicAccount.getId()),
                "添加信息时，当期信息的数据编号（主键）不能有值！"
        );
        // A blank but non-null id, such as whitespace, passes the check above; it is set to null
        // here so it is not stored.
        electronicAccount.setId(null);
        this.basicsValidation(electronicAccount);

        // 每个租户只能有一个电子账户
        long count = electronicAccountRepository.countByTenantCode(TenantUtils.getTenantCode());
        // Any existing row for the tenant blocks a new one, whatever that row's state.
        Validate.isTrue(count == 0, "只能申请一个电子账户");
    }

    /**
     * Delegates to updateForm inside its own transaction.
     */
    @Override
    @Transactional
    public ElectronicAccount update(ElectronicAccount electronicAccount) {
        return this.updateForm(electronicAccount);
    }

    /**
     * Loads the stored account and applies only the extend1–11 and signer fields from the input.
     * Type, balance, states and times in the input are ignored. The account is then saved with its
     * retry apply state before the info, certificate and banks are updated, and the loaded object,
     * with the updated relations, is mirrored and returned.
     */
    @Override
    @Transactional
    public ElectronicAccount updateForm(ElectronicAccount electronicAccount) {
        // Checks the incoming object: it needs an id and a known type and signer type.
        this.updateValidation(electronicAccount);
        String currentId = electronicAccount.getId();
        ElectronicAccount currentElectronicAccount = electronicAccountRepository.findDetailsById(currentId);
        currentElectronicAccount = Validate.notNull(
                currentElectronicAccount,
                "未发现指定的原始模型对象信"
        );
        // An account that belongs to another tenant fails with the same message as a missing one.
        Validate.isTrue(
                StringUtils.equals(TenantUtils.getTenantCode(), currentElectronicAccount.getTenantCode()),
                "未发现指定的原始模型对象信"
        );
        // Gates the edit on the stored state, not the incoming one, and runs before any field is
        // changed.
        this.updateStateValidation(currentElectronicAccount);
        Date now = new Date();
        currentElectronicAccount.setModifyAccount(SecurityUtils.getUserAccount());
        currentElectronicAccount.setModifyTime(now);
        currentElectronicAccount.setExtend1(electronicAccount.getExtend1());
        currentElectronicAccount.setExtend2(electronicAccount.getExtend2());
        currentElectronicAccount.setExtend3(electronicAccount.getExtend3());
        currentElectronicAccount.setExtend4(electronicAccount.getExtend4());
        currentElectronicAccount.setExtend5(electronicAccount.getExtend5());
        currentElectronicAccount.setExtend6(electronicAccount.getExtend6());
        currentElectronicAccount.setExtend7(electronicAccount.getExtend7());
        currentElectronicAccount.setExtend8(electronicAccount.getExtend8());
        currentElectronicAccount.setExtend9(electronicAccount.getExtend9());
        currentElectronicAccount.setExtend10(electronicAccount.getExtend10());
        currentElectronicAccount.setExtend11(electronicAccount.getExtend11());
        currentElectronicAccount.setSignerType(electronicAccount.getSignerType());
        currentElectronicAccount.setSignerName(electronicAccount.getSignerName());
        currentElectronicAccount.setSignerIdCardNo(electronicAccount.getSignerIdCardNo());
        currentElectronicAccount.setSignerMobile(electronicAccount.getSignerMobile());

        // Must come before the save so the retry state is persisted with the edit. For example,
        // OPEN_ACCOUNT_FAILURE becomes WAIT_OPEN_ACCOUNT.
        this.updateApplyStateByFailure(currentElectronicAccount);
        // Flushes the account row before the child services run their own updates.
        electronicAccountRepository.saveAndFlush(currentElectronicAccount);

        ElectronicAccountInfo accountInfo = electronicAccount.getAccountInfo();
        accountInfo.setElectronicAccount(electronicAccount);
        // Replaces the loaded relation with the service's result, so the DTO and return value
        // reflect the updated info; the certificate below follows the same pattern.
        ElectronicAccountInfo updatedAccountInfo = electronicAccountInfoService.update(accountInfo);
        currentElectronicAccount.setAccountInfo(updatedAccountInfo);

        ElectronicAccountCertificate certificate = electronicAccount.getCertificate();
        certificate.setElectronicAccount(electronicAccount);
        ElectronicAccountCertificate updatedCertificate = electronicAccountCertificateService.update(certificate);
        currentElectronicAccount.setCertificate(updatedCertificate);

        // Banks are saved against the loaded account, and the returned set replaces the loaded
        // relation.
        Set<ElectronicAccountBank> savedBanks = electronicAccountBankService.save(currentElectronicAccount, electronicAccount.getBanks());
        currentElectronicAccount.setBanks(savedBanks);

        ElectronicAccountDto electronicAccountDto = nebulaToolkitService.copyObjectByWhiteList(currentElectronicAccount, ElectronicAccountDto.class, HashSet.class, ArrayList.class, "accountInfo", "certificate", "banks");
        electronicAccountDtoService.update(electronicAccountDto);

        return currentElectronicAccount;
    }

    /**
     * Maps a failure apply state to the waiting state from which it is retried. PRE_APPLY and
     * COLLECT failures go to WAIT_PRE_APPLY, TIED_CARD and VERIFY failures to WAIT_TIED_CARD, and
     * the others to their own waiting state. Any non-failure state throws
     * IllegalArgumentException; if valueOfState returned null, the switch would throw
     * NullPointerException.
     */
    private void updateApplyStateByFailure(ElectronicAccount account) {
        ElectronicAccountApplyState applyState = ElectronicAccountApplyState.valueOfState(account.getApplyState());
        ElectronicAccountApplyState modifyApplyState = null;
        switch (applyState) {
            case PRE_APPLY_FAILURE:
            case COLLECT_FAILURE:
                modifyApplyState = ElectronicAccountApplyState.WAIT_PRE_APPLY;
                break;
            case OPEN_ACCOUNT_FAILURE:
                modifyApplyState = ElectronicAccountApplyState.WAIT_OPEN_ACCOUNT;
                break;
            case TIED_CARD_FAILURE:
            case VERIFY_FAILURE:
                modifyApplyState = ElectronicAccountApplyState.WAIT_TIED_CARD;
                break;
            case INTO_FAILURE:
                modifyApplyState = ElectronicAccountApplyState.WAIT_INTO;
                break;
            case SIGN_FAILURE:
                modifyApplyState = ElectronicAccountApplyState.WAIT_SIGN;
                break;
            default:
                throw new IllegalArgumentException("apply state error");
        }
        if (modifyApplyState != null) {
            account.setApplyState(modifyApplyState.getState());
        }
    }

    /**
     * Accepts only a known tied-card status. A repeat of the current status does nothing. A move
     * to TIED_CARD while the application is in WAIT_VERIFY advances it: individual accounts go to
     * WAIT_OPEN_ACCOUNT and other types to WAIT_SIGN. The banks are bound after the account is
     * saved.
     */
    @Override
    @Transactional
    public void updateTiedCardStatusById(String electronicAccountId, Integer tiedCardStatus) {
        Validate.notBlank(electronicAccountId, "电子账户ID不能为空");
        Validate.notNull(tiedCardStatus, "绑卡状态不能为空");
        ElectronicAccountTiedCardStatus status = ElectronicAccountTiedCardStatus.valueOfStatus(tiedCardStatus);
        Validate.notNull(status, "不支持的状态：%s", tiedCardStatus);

        ElectronicAccount electronicAccount = this.findById(electronicAccountId);
        Validate.notNull(electronicAccount, "未找到电子账户：%s", electronicAccountId);
        // Returning early means a duplicate TIED_CARD update does not bind the banks a second
        // time.
        if (tiedCardStatus.equals(electronicAccount.getTiedCardStatus())) {
            return;
        }
        electronicAccount.setTiedCardStatus(tiedCardStatus);
        electronicAccount.setModifyTime(new Date());
        electronicAccount.setModifyAccount(SecurityUtils.getUserAccount());

        // 绑卡成功且状态为待验证，进入下一阶段
        if (status.equals(ElectronicAccountTiedCardStatus.TIED_CARD) &&
                ElectronicAccountApplyState.WAIT_VERIFY.getState().equals(electronicAccount.getApplyState())) {
            // The repeat-apply time is stamped only on this WAIT_VERIFY transition, not on every
            // successful binding.
            electronicAccount.setRepeatedApplyTime(new Date());
            // 个人账户进入开户，其他类型进入签约
            if (ElectronicAccountType.INDIVIDUAL.getType().equals(electronicAccount.getType())) {
                electronicAccount.setApplyState(ElectronicAccountApplyState.WAIT_OPEN_ACCOUNT.getState());
            } else {
                electronicAccount.setApplyState(ElectronicAccountApplyState.WAIT_SIGN.getState());
            }
        }
        electronicAccountRepository.save(electronicAccount);

        // 绑卡成功时绑定银行卡
        if (status.equals(ElectronicAccountTiedCardStatus.TIED_CARD)) {
            // Runs on any change to TIED_CARD, including when the apply state is not WAIT_VERIFY.
            electronicAccountBankService.bindByElectronicAccountId(electronicAccountId);
        }
    }

    /**
     * Sets any known apply state without checking the transition. A failure state also stores the
     * reason on the account and adds a failure record; a non-failure state leaves the last stored
     * reason in place.
     */
    @Override
    @Transactional
    public void updateApplyStateById(String id, Integer applyState, String failureReason) {
        Validate.notBlank(id, "ID不能为空");
        Validate.notNull(applyState, "变更申请状态不能为空");
        ElectronicAccountApplyState applyStateEnum = ElectronicAccountApplyState.valueOfState(applyState);
        Validate.notNull(applyStateEnum, "错误的申请状态：%s", applyState);

        ElectronicAccount account = this.findById(id);
        Validate.notNull(account, "未找到电子账户：%s", id);
        // For example, VERIFY_FAILURE is in the set, so its reason is recorded, while WAIT_SIGN
        // only changes the state. failureReason may be null and is stored as given.
        if (FAILURE_APPLY_STATES.contains(applyState)) {
            account.setLatestFailureReason(failureReason);
            electronicAccountFailureRecordService.create(id, failureReason);
        }
        account.setApplyState(applyState);
        account.setModifyTime(new Date());
        electronicAccountRepository.save(account);
    }

    /**
     * Sets the account state to any known value except APPLYING, so this path can move an account
     * out of application but never back into it. The same value as the current one is a no-op.
     */
    @Override
    @Transactional
    public void updateStateById(String id, Integer state) {
        Validate.notBlank(id, "ID不能为空");
        Validate.notNull(state, "变更状态不能为空");
        ElectronicAccountState stateEnum = ElectronicAccountState.valueOfState(state);
        Validate.notNull(stateEnum, "不支持的状态：%s", state);
        Validate.isTrue(!stateEnum.equals(ElectronicAccountState.APPLYING), "状态不能修改为申请中");
        ElectronicAccount account = this.findById(id);
        Validate.notNull(account, "未找到电子账户：%s", id);
        if (state.equals(account.getState())) {
            return;
        }
        account.setState(state);
        account.setModifyTime(new Date());
        electronicAccountRepository.save(account);
    }

    /**
     * Each null argument leaves its timestamp unchanged, so a caller sets any subset in one call.
     * A timestamp cannot be cleared to null through this method.
     */
    @Override
    @Transactional
    public void updateTimesById(String id, Date preApplyTime, Date repeatedApplyTime, Date signTime, Date openTime, Date expireTime) {
        Validate.notBlank(id, "ID不能为空");
        ElectronicAccount account = this.findById(id);
        Validate.notNull(account, "未找到电子账户：%s", id);
        if (preApplyTime != null) {
            account.setPreApplyTime(preApplyTime);
        }
        if (repeatedApplyTime != null) {
            account.setRepeatedApplyTime(repeatedApplyTime);
        }
        if (signTime != null) {
            account.setSignTime(signTime);
        }
        if (openTime != null) {
            account.setOpenTime(openTime);
        }
        if (expireTime != null) {
            account.setExpireTime(expireTime);
        }
        account.setModifyTime(new Date());
        electronicAccountRepository.save(account);
    }

    /**
     * Acts on the current tenant's account, loaded without details, and only toggles the display
     * flag.
     */
    @Override
    @Transactional
    public void updateShowBalance(Boolean showBalance) {
        Validate.notNull(showBalance, "是否显示余额不能为空");
        ElectronicAccount account = this.findByTenant();
        Validate.notNull(account, "未开通电子账户");
        account.setShowBalance(showBalance);
        account.setModifyTime(new Date());
        account.setModifyAccount(SecurityUtils.getUserAccount());
        electronicAccountRepository.save(account);
    }

    /**
     * Merchant code and name must be non-blank, but billingCycle is stored as given, null
     * included.
     */
    @Override
    @Transactional
    public void updateMerchantInfoById(String id, String merchantCode, String merchantName, String billingCycle) {
        Validate.notBlank(id, "ID不能为空");
        Validate.notBlank(merchantCode, "商户编码不能为空");
        Validate.notBlank(merchantName, "商户名称不能为空");
        ElectronicAccount account = this.findById(id);
        Validate.notNull(account, "未找到电子账户：%s", id);
        account.setMerchantCode(merchantCode);
        account.setMerchantName(merchantName);
        account.setBillingCycle(billingCycle);
        account.setModifyTime(new Date());
        electronicAccountRepository.save(account);
    }

    /**
     * Replaces the account's userId with a non-blank value; there is no no-op check for the same
     * value.
     */
    @Override
    @Transactional
    public void updateUserIdById(String id, String userId) {
        Validate.notBlank(id, "ID不能为空");
        Validate.notBlank(userId, "更新账户绑定的唯一标识不能为空");
        ElectronicAccount account = this.findById(id);
        Validate.notNull(account, "未找到电子账户：%s", id);
        account.setUserId(userId);
        account.setModifyTime(new Date());
        electronicAccountRepository.save(account);
    }

    /**
     * Credits the current tenant's account under the tenant lock, then writes a SUCCESS receipt
     * bill. The balance rises by realAmount as passed, while amount, rate and charge are only
     * recorded in the bill. For example, with amount 100, chargeAmount 0.6 and realAmount 99.4,
     * the balance grows by 99.4.
     */
    @Override
    @Transactional
    public void receipt(BigDecimal amount, BigDecimal chargeRate, BigDecimal chargeAmount, BigDecimal realAmount, String businessNo, String remark, String dealFrom) {
        Validate.notNull(amount, "交易金额不能为空");
        Validate.isTrue(amount.compareTo(BigDecimal.ZERO) > 0, "交易金额必须大于0");
        Validate.notBlank(businessNo, "业务流水号不能为空");

        String tenantCode = TenantUtils.getTenantCode();
        // This key format is shared with withdraw and addBalanceByAccountId, so the three balance
        // writers for one tenant exclude one another.
        String redisKey = String.format("lock:tenant:elAccount:%s", tenantCode);
        boolean isLocked = redisMutexService.tryLock(redisKey, TimeUnit.SECONDS, 5);
        // Fails before the try block, so a lock that was never acquired is never released.
        Validate.isTrue(isLocked, "操作繁忙，请稍后再试");
        try {
            // The account is read only after the lock is held, so the balance it adds to is not
            // read before another holder finishes.
            ElectronicAccount account = this.findDetailsByTenant();
            Validate.notNull(account, "当前经销商未开通电子账户");
            BigDecimal balance = account.getBalance().add(realAmount);
            account.setBalance(balance);
            account.setModifyTime(new Date());
            account.setModifyAccount(SecurityUtils.getUserAccount());
            electronicAccountRepository.save(account);

            electronicAccountBillService.create(account.getId(), ElAccountBillState.SUCCESS, ElAccountBillBusinessType.RECEIPT,
                    businessNo, amount, ElAccountBillChargeRateType.RATE, chargeRate, chargeAmount, realAmount, dealFrom, remark);
        } finally {
            // The release is registered in finally, so a failed validation or save inside the
            // block still frees it, once the transaction ends.
            RedisLockUtils.unlockAfterCompletion(redisMutexService, redisKey);
        }
    }

    /**
     * Withdraws from the current tenant's account. It checks the SMS code, then, under the tenant
     * lock, requires an enabled account with a tied card. It works out the fee, debits amount plus
     * fee, requests the cash extraction, and records a HANDLING bill keyed by the returned
     * transaction serial.
     */
    @Override
    @Transactional
    public void withdraw(BigDecimal amount, String validCode) {
        Validate.notNull(amount, "提现金额不能为空");
        Validate.isTrue(amount.compareTo(BigDecimal.ZERO) > 0, "提现金额必须大于0");
        Validate.notBlank(validCode, "验证码不能为空");

        String tenantCode = TenantUtils.getTenantCode();
        // The code is verified before the lock is taken or the account is loaded.
        tenantSmsService.verifyValidCode(tenantCode, TenantSmsBusinessType.EL_ACCOUNT_WITHDRAW, validCode);

        String redisKey = String.format("lock:tenant:elAccount:%s", tenantCode);
        boolean isLocked = redisMutexService.tryLock(redisKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "操作繁忙，请稍后再试");
        try {
            ElectronicAccount account = this.findDetailsByTenant();
            Validate.notNull(account, "当前经销商未开通电子账户");
            Validate.isTrue(ElectronicAccountState.ENABLE.getState().equals(account.getState()), "电子账户未启用");
            Validate.isTrue(ElectronicAccountTiedCardStatus.TIED_CARD.getStatus().equals(account.getTiedCardStatus()), "电子账户未绑定银行卡");
            // 计算手续费
            ElAccountBillChargeRateType rateType = ElAccountBillChargeRateType.RATE;
            // With no rate configured, the fee stays zero and is recorded as RATE type.
            BigDecimal chargeRate = BigDecimal.ZERO;
            BigDecimal chargeAmount = BigDecimal.ZERO;
            List<ElectronicAccountRateVo> rates = electronicAccountRateVoService.findByTenant();
            if (!CollectionUtils.isEmpty(rates)) {
                // Keeps only rate entries whose item number is 6; if several remain, the first in
                // the returned order is used.
                rates = rates.stream().filter(r -> r.getRateItemNum().intValue() == 6).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(rates)) {
                    ElectronicAccountRateVo rate = rates.get(0);
                    // A RATE entry charges a share of the amount; an AMOUNT entry charges its rate
                    // value as a fixed fee. A rate type matching neither leaves the fee at zero.
                    if (rate.getRateType() == ElAccountBillChargeRateType.RATE.getType()) {
                        rateType = ElAccountBillChargeRateType.RATE;
                        chargeRate = rate.getRate();
                        // The product is not rounded. For example, 1000.00 × 0.006 gives 6.00000,
                        // so the debit is 1006.00000. A fixed fee of 2 would give 1002.00.
                        chargeAmount = amount.multiply(chargeRate);
                    } else if (rate.getRateType() == ElAccountBillChargeRateType.AMOUNT.getType()) {
                        rateType = ElAccountBillChargeRateType.AMOUNT;
                        chargeRate = rate.getRate();
                        chargeAmount = rate.getRate();
                    }
                }
            }

            // 实际扣款金额
            BigDecimal realAmount = amount.add(chargeAmount);
            // The balance must cover the amount plus the fee, and an exactly equal balance passes.
            Validate.isTrue(account.getBalance().compareTo(realAmount) >= 0, "余额不足！");

            BigDecimal balance = account.getBalance().subtract(realAmount);
            account.setBalance(balance);
            account.setModifyTime(new Date());
            account.setModifyAccount(SecurityUtils.getUserAccount());
            electronicAccountRepository.save(account);
            // The flush sends the debit to the database before the extraction call, so a write
            // error surfaces before the cash is requested.
            electronicAccountRepository.flush();

            // An unchecked exception from the extraction rolls back the debit with the rest of the
            // transaction.
            ExtractCashVo extractCashVo = extractCashDtoService.extractCash(account, amount);
            // The bill stores the requested amount and the total debit separately, and uses the
            // merchant name as the deal source.
            electronicAccountBillService.create(account.getId(), ElAccountBillState.HANDLING, ElAccountBillBusinessType.WITHDRAW,
                    extractCashVo.getTxSN(), amount, rateType, chargeRate, chargeAmount, realAmount, account.getMerchantName(), "提现");
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, redisKey);
        }
    }

    /**
     * Credits an account chosen by id, not by the current tenant, under that account's tenant
     * lock. Unlike receipt, it writes no bill.
     */
    @Override
    @Transactional
    public void addBalanceByAccountId(String id, BigDecimal amount) {
        Validate.notNull(amount, "金额不能为空");
        Validate.isTrue(amount.compareTo(BigDecimal.ZERO) > 0, "金额必须大于0");

        // This first load only supplies the tenant code for the lock key; a blank id returns null
        // and fails here.
        ElectronicAccount target = this.findById(id);
        Validate.notNull(target, "未找到电子账户");
        String tenantCode = target.getTenantCode();
        // The lock key is built from the account's own tenant, so it matches receipt and withdraw.
        String redisKey = String.format("lock:tenant:elAccount:%s", tenantCode);
        boolean isLocked = redisMutexService.tryLock(redisKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "操作繁忙，请稍后再试");
        try {
            // The account is reloaded with details once the lock is held, and the balance is taken
            // from this copy.
            ElectronicAccount account = this.findDetailsById(id);
            Validate.notNull(account, "未找到电子账户");

            BigDecimal balance = account.getBalance().add(amount);
            account.setBalance(balance);
            account.setModifyTime(new Date());
            account.setModifyAccount(SecurityUtils.getUserAccount());
            electronicAccountRepository.save(account);

        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, redisKey);
        }
    }

    /**
     * Chooses the mobile that receives the code by business type. Bind-bank-card does nothing.
     * New-mobile types use the mobile passed in. Old-mobile, withdraw and unbind use the account's
     * bound security mobile. Sign is unsupported. The account must exist even for the bind-card
     * case, because it is checked before the switch.
     */
    @Override
    public void sendValidCode(String mobile, Integer businessType) {
        Validate.notNull(businessType, "短信业务类型不能为空");
        TenantSmsBusinessType businessTypeEnum = TenantSmsBusinessType.valueOfType(businessType);
        Validate.notNull(businessTypeEnum, "不支持的短信业务类型：%s", businessType);
        ElectronicAccount account = this.findDetailsByTenant();
        Validate.notNull(account, "当前经销商未开通电子账户");
        // Every branch that reaches the send either assigns this value or has already returned or
        // thrown.
        final String sendMobile;
        switch (businessTypeEnum) {
            case EL_ACCOUNT_BIND_BANK_CARD:
                return;
            case EL_ACCOUNT_MOBILE_NEW:
            case EL_ACCOUNT_MODIFY_MOBILE_NEW:
                Validate.notBlank(mobile, "手机号码不能为空");
                sendMobile = mobile;
                break;
            case EL_ACCOUNT_MODIFY_MOBILE_OLD:
            case EL_ACCOUNT_WITHDRAW:
            case EL_ACCOUNT_UNBIND_BANK:
                Validate.notBlank(account.getSecurityMobile(), "电子账户未绑定安全手机号");
                sendMobile = account.getSecurityMobile();
                break;
            case EL_ACCOUNT_SIGN:
                throw new UnsupportedOperationException("不支持该业务类型");
            default:
                throw new IllegalArgumentException("不支持的短信业务类型");
        }
        String tenantCode = TenantUtils.getTenantCode();
        tenantSmsService.sendValidCode(tenantCode, sendMobile, businessTypeEnum);
    }

    /**
     * Verifies a code for the given mobile and business type, then caches it under a key built
     * from the tenant and type, with the expiry argument shown. For tenant T1 and type code n, the
     * key is tenant:sms:elAccount:mobile:code:T1:n. rebindSecurityMobile reads this entry back for
     * the old-mobile type.
     */
    @Override
    public void verifyValidCode(String mobile, String validCode, Integer businessType) {
        Validate.notBlank(mobile, "手机号码不能为空");
        Validate.notBlank(validCode, "验证码不能为空");
        Validate.notNull(businessType, "短信业务类型不能为空");
        TenantSmsBusinessType businessTypeEnum = TenantSmsBusinessType.valueOfType(businessType);
        Validate.notNull(businessTypeEnum, "不支持的短信业务类型：%s", businessType);
        String tenantCode = TenantUtils.getTenantCode();
        tenantSmsService.verifyValidCode(tenantCode, mobile, businessTypeEnum, validCode);
        String redisKey = String.format("tenant:sms:elAccount:mobile:code:%s:%d", tenantCode, businessType);
        redisMutexService.setMCode(redisKey, "code", validCode, 300000L);
    }

    /**
     * Binds the first security mobile only. The new-mobile code is checked before the account is
     * loaded, an account that already has a mobile is refused, and the flushed change is then sent
     * to the remote secure-phone update.
     */
    @Override
    @Transactional
    public void bindSecurityMobile(String mobile, String validCode) {
        Validate.notBlank(mobile, "手机号码不能为空");
        Validate.notBlank(validCode, "验证码不能为空");
        String tenantCode = TenantUtils.getTenantCode();
        tenantSmsService.verifyValidCode(tenantCode, mobile, TenantSmsBusinessType.EL_ACCOUNT_MOBILE_NEW, validCode);
        ElectronicAccount account = this.findDetailsByTenant();
        Validate.notNull(account, "当前经销商未开通电子账户");
        Validate.isTrue(StringUtils.isBlank(account.getSecurityMobile()), "当前电子账户已绑定安全手机，请走更换流程");
        // 更新手机号
        account.setSecurityMobile(mobile);
        account.setModifyTime(new Date());
        account.setModifyAccount(SecurityUtils.getUserAccount());
        electronicAccountRepository.saveAndFlush(account);
        // 远程服务
        ElectronicAccountDto electronicAccountDto = nebulaToolkitService.copyObjectByWhiteList(
                account, ElectronicAccountDto.class, HashSet.class, ArrayList.class, "accountInfo", "certificate", "banks");
        electronicAccountDtoService.updateSecurePhone(electronicAccountDto);
    }

    /**
     * Finishes a two-step mobile change. The old mobile's code must have been verified earlier
     * through verifyValidCode, which cached it; the new mobile's code is verified here. The new
     * mobile must differ from the bound one, and the cached entry is removed after the save so the
     * old code cannot be used again.
     */
    @Override
    @Transactional
    public void rebindSecurityMobile(String mobile, String oldMobileValidCode, String newMobileValidCode) {
        Validate.notBlank(mobile, "手机号码不能为空");
        Validate.notBlank(oldMobileValidCode, "旧手机号验证码不能为空");
        Validate.notBlank(newMobileValidCode, "新手机号验证码不能为空");
        String tenantCode = TenantUtils.getTenantCode();
        ElectronicAccount account = this.findDetailsByTenant();
        Validate.notNull(account, "当前经销商未开通电子账户");
        Validate.notBlank(account.getSecurityMobile(), "电子账户未绑定过手机，请先绑定安全手机");
        // mobile is already known to be non-blank, so calling equals on it cannot throw.
        Validate.isTrue(!mobile.equals(account.getSecurityMobile()), "新旧手机不能一样");
        tenantSmsService.verifyValidCode(tenantCode, mobile, TenantSmsBusinessType.EL_ACCOUNT_MODIFY_MOBILE_NEW, newMobileValidCode);
        String redisKey = String.format("tenant:sms:elAccount:mobile:code:%s:%d", tenantCode, TenantSmsBusinessType.EL_ACCOUNT_MODIFY_MOBILE_OLD.getType());
        String redisOldMobileValidCode = redisMutexService.getMCode(redisKey, "code");
        // If the cached entry has expired or was never written, equals against null is false, and
        // the call fails with the timeout message.
        Validate.isTrue(oldMobileValidCode.equals(redisOldMobileValidCode), "当前操作已超时，请重新操作！");
        // 更新手机号
        account.setSecurityMobile(mobile);
        account.setModifyTime(new Date());
        account.setModifyAccount(SecurityUtils.getUserAccount());
        electronicAccountRepository.saveAndFlush(account);
        // Removal happens only after the new mobile is flushed, so a failed save leaves the old
        // code usable for a retry.
        redisMutexService.removeMCode(redisKey, "code");
        // 远程服务
        ElectronicAccountDto electronicAccountDto = nebulaToolkitService.copyObjectByWhiteList(
                account, ElectronicAccountDto.class, HashSet.class, ArrayList.class, "accountInfo", "certificate", "banks");
        electronicAccountDtoService.updateSecurePhone(electronicAccountDto);
    }

    /**
     * When isUpdate is true, it requires all three signer details, stores them with signer type
     * AGENT and flushes. A null or false isUpdate leaves the signer as stored. In every case the
     * remote sign-code request is then sent with the flag as given, null included.
     */
    @Override
    @Transactional
    public void sendSignValidCode(Boolean isUpdate, String name, String idCardNo, String mobile) {

        ElectronicAccount account = this.findDetailsByTenant();
        Validate.notNull(account, "当前经销商未开通电子账户");
        if (isUpdate != null && isUpdate) {
            Validate.notBlank(name, "签约人姓名不能为空");
            Validate.notBlank(idCardNo, "签约人身份证号不能为空");
            Validate.notBlank(mobile, "签约人手机号不能为空");
            account.setSignerType(ElectronicAccountSignerType.AGENT.getType());
            account.setSignerName(name);
            account.setSignerIdCardNo(idCardNo);
            account.setSignerMobile(mobile);
            account.setModifyAccount(SecurityUtils.getUserAccount());
            account.setModifyTime(new Date());
            electronicAccountRepository.saveAndFlush(account);
        }

        ElectronicAccountDto electronicAccountDto = nebulaToolkitService.copyObjectByWhiteList(
                account, ElectronicAccountDto.class, HashSet.class, ArrayList.class, "accountInfo", "certificate", "banks");
        electronicAccountDtoService.sendSignValidCode(electronicAccountDto, isUpdate);
    }

    /**
     * Returns the remote signing URL for the current tenant's account. It requires only the
     * WAIT_SIGN apply state, so an account that is not enabled can still sign.
     */
    @Override
    public String getSignUrlByTenant(String validCode) {
        // 不校验账户启用状态，只要求待签约
        ElectronicAccount account = this.findDetailsByTenant();
        Validate.notNull(account, "经销商未申请电子账户");
        Validate.isTrue(ElectronicAccountApplyState.WAIT_SIGN.getState().equals(account.getApplyState()), "待签约状态才能签约");
        ElectronicAccountDto electronicAccountDto = nebulaToolkitService.copyObjectByWhiteList(
                account, ElectronicAccountDto.class, HashSet.class, ArrayList.class, "accountInfo", "certificate", "banks");
        return electronicAccountDtoService.findSignUrl(electronicAccountDto, validCode);
    }

    /**
     * Both conditions must hold: the account is APPLYING and its apply state is a failure state.
     * An APPLYING account in WAIT_SIGN, for example, is rejected.
     */
    private void updateStateValidation(ElectronicAccount account) {
        Validate.isTrue(ElectronicAccountState.APPLYING.getState().equals(account.getState()), "只有申请中的电子账户可以修改");
        Validate.isTrue(FAILURE_APPLY_STATES.contains(account.getApplyState()), "当前状态不能修改信息");
    }

    /**
     * Requires an object with a non-blank id, then applies the shared field checks.
     */
    private void updateValidation(ElectronicAccount account) {
        Validate.notNull(
                account,
                "进行当前操作时，信息对象必须传入!!"
        );
        Validate.isTrue(
                !StringUtils.isBlank(account.getId()),
                "修改信息时，当期信息的数据编号（主键）必须有值！"
        );
        this.basicsValidation(account);
    }


    /**
     * Requires a known type and signer type, limits the stored text lengths, and for an AGENT
     * signer requires name, ID card number and mobile. Null fields pass the length checks.
     */
    private void basicsValidation(ElectronicAccount account) {
        Validate.notNull(account.getType(), "类型不能为空！");
        Validate.notNull(account.getSignerType(), "签约人类型不能为空！");
        ElectronicAccountType electronicAccountType = ElectronicAccountType.valueOfType(account.getType());
        Validate.notNull(electronicAccountType, "不支持的电子账户类型：%s", account.getType());
        ElectronicAccountSignerType signerType = ElectronicAccountSignerType.valueOfType(account.getSignerType());
        Validate.notNull(signerType, "不支持的签约人类型：%s", account.getSignerType());

        // The strict comparison allows at most 254 characters: a 254-character value passes and a
        // 255-character one fails.
        Validate.isTrue(account.getExtend1() == null || account.getExtend1().length() < 255, "扩展字段1超过了限定长度(255)，请检查!");
        Validate.isTrue(account.getExtend2() == null || account.getExtend2().length() < 255, "扩展字段2超过了限定长度(255)，请检查!");
        Validate.isTrue(account.getExtend3() == null || account.getExtend3().length() < 255, "扩展字段3超过了限定长度(255)，请检查!");
        Validate.isTrue(account.getExtend4() == null || account.getExtend4().length() < 255, "扩展字段4超过了限定长度(255)，请检查!");
        Validate.isTrue(account.getExtend5() == null || account.getExtend5().length() < 255, "扩展字段5超过了限定长度(255)，请检查!");
        Validate.isTrue(account.getExtend6() == null || account.getExtend6().length() < 255, "扩展字段6超过了限定长度(255)，请检查!");
        Validate.isTrue(account.getExtend7() == null || account.getExtend7().length() < 255, "扩展字段超过了限定长度(255)，请检查!");
        Validate.isTrue(account.getTenantCode() == null || account.getTenantCode().length() < 255, "租户编号超过了限定长度(255)，请检查!");
        Validate.isTrue(account.getLatestFailureReason() == null || account.getLatestFailureReason().length() < 255, "失败原因超过了限定长度(255)，请检查!");
        // The signer fields allow at most 31 characters, since the limit is strictly less than 32.
        Validate.isTrue(account.getSignerName() == null || account.getSignerName().length() < 32, "经办人姓名超过了限定长度(32)，请检查!");
        Validate.isTrue(account.getSignerIdCardNo() == null || account.getSignerIdCardNo().length() < 32, "经办人身份证号超过了限定长度(32)，请检查!");
        Validate.isTrue(account.getSignerMobile() == null || account.getSignerMobile().length() < 32, "经办人手机号码超过了限定长度(32)，请检查!");
        // Only the AGENT signer type demands signer details; other types may leave them null.
        if (ElectronicAccountSignerType.AGENT.equals(signerType)) {
            Validate.notBlank(account.getSignerName(), "经办人姓名不能为空");
            Validate.notBlank(account.getSignerIdCardNo(), "经办人身份证号不能为空");
            Validate.notBlank(account.getSignerMobile(), "经办人手机号码不能为空");
        }
    }

    /**
     * A blank id returns null without a query; otherwise it uses the repository's details query,
     * the same one updateForm uses.
     */
    @Override
    public ElectronicAccount findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return electronicAccountRepository.findDetailsById(id);
    }

    /**
     * A blank id returns null without a query, and an empty Optional is turned into null.
     */
    @Override
    public ElectronicAccount findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return electronicAccountRepository.findById(id).orElse(null);
    }

    /**
     * Resolves the tenant from context, and the update, sign and withdraw paths use it to load
     * their account.
     */
    @Override
    public ElectronicAccount findDetailsByTenant() {
        String tenantCode = TenantUtils.getTenantCode();
        return electronicAccountRepository.findDetailsByTenantCode(tenantCode);
    }

    @Override
    public ElectronicAccount findByTenant() {
        String tenantCode = TenantUtils.getTenantCode();
        return electronicAccountRepository.findByTenantCode(tenantCode);
    }

    /**
     * Unlike findByTenant, it takes the tenant code as an argument and returns null for a blank
     * code.
     */
    @Override
    public ElectronicAccount findByTenantCode(String tenantCode) {
        if (StringUtils.isBlank(tenantCode)) {
            return null;
        }
        return electronicAccountRepository.findByTenantCode(tenantCode);
    }

    /**
     * Returns the accounts of every tenant, with no tenant filter.
     */
    @Override
    public List<ElectronicAccount> findAll() {
        return electronicAccountRepository.findAll();
    }

    /**
     * Passes merchantCode to the repository as given, with no blank check.
     */
    @Override
    public ElectronicAccount findByMerchantCode(String merchantCode) {
        return electronicAccountRepository.findByMerchantCode(merchantCode);
    }
}
