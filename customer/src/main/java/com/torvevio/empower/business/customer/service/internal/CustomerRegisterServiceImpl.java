/*
 * Manages customer account-opening applications: creating them from a full form or from a minimal
 * phone-only registration, completing and editing them, moving them through audit statuses, and
 * querying them. Both creation paths follow the same steps. They stamp audit fields, normalise
 * invitation data through resolveInvitationInfo, validate, and reject a phone already registered
 * in the tenant. They then take a per-tenant Redis lock to generate a "CR" register code and save.
 * The minimal path leaves the record in PENDING_PERFECT until perfectCustomerRegisterInfo fills in
 * name and address and moves it to PENDING_REVIEW. Every check uses commons-lang Validate, so a
 * broken rule surfaces as a runtime exception.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.common.enums.CustomerAuditStatusEnum;
import com.torvevio.empower.business.customer.common.enums.CustomerRegisterTypeEnum;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerRegister;
import com.torvevio.empower.business.customer.event.CustomerRegisterListener;
import com.torvevio.empower.business.customer.repository.CustomerRegisterRepository;
import com.torvevio.empower.business.customer.service.CustomerRegisterService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.platform.common.service.CodeGeneratorService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.torvevio.platform.user2.entity.UserEntity;
import com.torvevio.platform.user2.service.user.UserService;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 客户开户申请信息Service实现
 *
 */
@Service("CustomerRegisterServiceImpl")
public class CustomerRegisterServiceImpl implements CustomerRegisterService {

    /**
     * Used only by validationCustomer, to find an existing customer with the same phone in the
     * same tenant.
     */
    @Autowired
    private CustomerService customerService;
    /**
     * Stores and looks up applications by id, phone, tenant and register code, and counts
     * invitations.
     */
    @Autowired
    private CustomerRegisterRepository customerRegisterRepository;
    /**
     * Produces the register code, and is called only while generateRegisterCode holds the
     * per-tenant lock.
     */
    @Autowired
    private CodeGeneratorService codeGeneratorService;
    /**
     * Provides the per-tenant mutex that serialises register-code generation, so two concurrent
     * registrations in one tenant do not call the generator at the same time.
     */
    @Autowired
    private RedisMutexService redisMutexService;
    /**
     * Looks up the inviting staff account when the register type is STAFF_INVITATION; that user's
     * name becomes invitationName.
     */
    @Autowired
    private UserService userService;
    /**
     * Optional bean: when no CustomerRegisterListener is defined the field stays null, and
     * resolveInvitationInfo checks for null before calling it.
     */
    @Autowired(required = false)
    private CustomerRegisterListener customerRegisterListener;

    /**
     * 客户开户申请编号前缀
     */
    private static final String CUSTOMER_REGISTER_CODE_PREFIX = "CR";

    /**
     * Delegates to createForm, which runs inside the same transaction because the call stays
     * within this bean.
     */
    @Override
    @Transactional
    public CustomerRegister create(CustomerRegister customerRegister) {
        return this.createForm(customerRegister);
    }

    /**
     * Creates a fully filled-in application in PENDING_REVIEW status. The tenant code must be set
     * before resolveInvitationInfo, because the staff lookup is scoped by it. Validation runs
     * after invitation fields have been cleared or filled. The register code is generated last, so
     * the generator is never called for an application that fails a check.
     */
    @Override
    @Transactional
    public CustomerRegister createForm(CustomerRegister customerRegister) {
        Date now = new Date();
        // The applicant's phone is recorded as both the creating and the modifying account, rather
        // than the logged-in account from SecurityUtils that updates use.
        customerRegister.setCreateAccount(customerRegister.getPhone());
        customerRegister.setCreateTime(now);
        customerRegister.setModifyAccount(customerRegister.getPhone());
        customerRegister.setModifyTime(now);
        customerRegister.setDeleteFlag(0);
        customerRegister.setAuditStatus(CustomerAuditStatusEnum.PENDING_REVIEW.getAuditCode());
        // Overwrites any tenant code the caller supplied with the one from the current tenant
        // context.
        customerRegister.setTenantCode(TenantUtils.getTenantCode());
        this.resolveInvitationInfo(customerRegister);
        this.createValidation(customerRegister);
        //校验手机号是否重复以及是否为当前经销商的注册客户
        this.validationCustomer(customerRegister);
        //生成注册客户编码,并保存
        String registerCode = this.generateRegisterCode(customerRegister.getTenantCode());
        // generateRegisterCode returns whatever the generator produced, so a null or blank result
        // is rejected here before it is stored.
        Validate.notBlank(registerCode, "生成客户开户申请编号失败！");
        customerRegister.setRegisterCode(registerCode);
        // save inserts a new row because createValidation has forced the id to null.
        this.customerRegisterRepository.save(customerRegister);
        return customerRegister;
    }

    /**
     * Runs two separate duplicate checks. The phone must not belong to an existing customer of the
     * tenant, and it must not already have an application in the tenant. Both lookups are keyed by
     * tenant code, so a phone registered under tenant A can still apply under tenant B.
     */
    private void validationCustomer(CustomerRegister customerRegister) {
        //当前租户下是否已有该客户
        Customer customer = this.customerService.findByPhoneAndTenantCode(customerRegister.getPhone(), customerRegister.getTenantCode());
        Validate.isTrue(Objects.isNull(customer), "账号:%s 已是当前经销商中的客户，请前去登录！", customerRegister.getPhone());

        // Any existing application with this phone in the tenant blocks a new one, whatever its
        // audit status.
        CustomerRegister cr = this.customerRegisterRepository.findByTenantCodeAndPhone(customerRegister.getTenantCode(), customerRegister.getPhone());
        Validate.isTrue(Objects.isNull(cr), "当前手机号已被注册");
    }

    /**
     * 生成客户开户编码
     */
    private String generateRegisterCode(String tenantCode) {
        // A blank tenant code is rejected first because both keys embed it. For tenant T1 the lock
        // key is customer:register:cache:lock:T1 and the generator key is
        // customer:register:cache:T1, so each tenant has its own lock and its own generator key.
        Validate.notBlank(tenantCode, "生成客户注册编码时租户编码不能为空");
        String cacheLockKey = String.format("customer:register:cache:lock:%s", tenantCode);
        String registerCodeKey = String.format("customer:register:cache:%s", tenantCode);
        String result = null;
        try {
            // tryLock is called with a 5000 millisecond argument. If it reports false,
            // Validate.isTrue throws IllegalArgumentException with a busy message, and the finally
            // block still runs.
            boolean locked = this.redisMutexService.tryLock(cacheLockKey, TimeUnit.MILLISECONDS, 5000);
            Validate.isTrue(locked, "生成开户编码服务繁忙，请稍后重试！！");

            result = this.codeGeneratorService.generate(registerCodeKey, CUSTOMER_REGISTER_CODE_PREFIX, null, 0L, 6);
        } finally {
            // Unlocks only when the key is reported as locked, so the finally block does not call
            // unlock after a failed tryLock.
            if (redisMutexService.islock(cacheLockKey)) {
                redisMutexService.unlock(cacheLockKey);
            }
        }
        return result;
    }

    /**
     * 客户注册方式信息
     */
    private void resolveInvitationInfo(CustomerRegister customerRegister) {
        // This null check runs before the identical check in createValidation, so its message is
        // the one callers see.
        Validate.notNull(customerRegister.getRegisterType(), "添加信息时，客户注册方式不能为空！");
        // An unknown type code maps to null and is rejected on the next line. The switch therefore
        // sees only known constants, and the default branch leaves the record unchanged for any
        // constant not listed.
        CustomerRegisterTypeEnum enumByTypeCode = CustomerRegisterTypeEnum.getEnumByTypeCode(customerRegister.getRegisterType());
        Validate.notNull(enumByTypeCode, "注册方式不正确！");

        switch (enumByTypeCode) {
            // Self registration drops every invitation field, so any invitation data the client
            // sent is discarded.
            case AUTONOMY_REGISTER:
                customerRegister.setRegisterType(CustomerRegisterTypeEnum.AUTONOMY_REGISTER.getTypeCode());
                customerRegister.setInvitationCode(null);
                customerRegister.setInvitationAccount(null);
                customerRegister.setInvitationName(null);
                break;
            // Staff invitation needs both an invitation code and an invitation account, and the
            // account must resolve to a user in the record's tenant. The invitation name always
            // comes from that user, never from the request.
            case STAFF_INVITATION:
                customerRegister.setRegisterType(CustomerRegisterTypeEnum.STAFF_INVITATION.getTypeCode());
                Validate.notBlank(customerRegister.getInvitationCode(), "邀请码不能为空！");
                Validate.notBlank(customerRegister.getInvitationAccount(), "邀请人账号信息不能为空");
                UserEntity accounts = userService.findByTenantCodeAndAccount(customerRegister.getTenantCode(), customerRegister.getInvitationAccount());
                Validate.notNull(accounts, "邀请注册的员工账号不存在");
                customerRegister.setInvitationName(accounts.getUserName());
                //邀请成功后，执行事件
                if (Objects.nonNull(customerRegisterListener)) {
                    customerRegisterListener.onCreate(customerRegister);
                }
                break;
            // Customer recommendation keeps invitationAccount but clears invitationCode and
            // invitationName.
            case CUSTOMER_RECOMMEND:
                customerRegister.setRegisterType(CustomerRegisterTypeEnum.CUSTOMER_RECOMMEND.getTypeCode());
                customerRegister.setInvitationCode(null);
                customerRegister.setInvitationName(null);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the object and forces a new id. It then requires tenant, name, contact, phone and
     * address fields, and finally applies length limits to those fields and to the optional ones.
     */
    private void createValidation(CustomerRegister customerRegister) {
        Validate.notNull(customerRegister, "进行当前操作时，信息对象必须传入!!");
        // A non-blank id is rejected; an empty or whitespace-only id passes and is then set to
        // null, so the later save inserts a new row.
        Validate.isTrue(StringUtils.isBlank(customerRegister.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        customerRegister.setId(null);

        // The tenant code was set from TenantUtils in createForm, so this fails only when the
        // tenant context itself yields a blank code.
        Validate.notBlank(customerRegister.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(customerRegister.getCustomerName(), "添加信息时，客户名称不能为空！");
        Validate.notBlank(customerRegister.getContactPerson(), "添加信息时，客户联系人不能为空！");
        Validate.notBlank(customerRegister.getPhone(), "添加信息时，客户手机号不能为空！");
        Validate.notBlank(customerRegister.getProvince(), "添加信息时，省不能为空！");
        Validate.notBlank(customerRegister.getProvinceName(), "添加信息时，省名称不能为空！");
        Validate.notBlank(customerRegister.getCity(), "添加信息时，市编码不能为空！");
        Validate.notBlank(customerRegister.getCityName(), "添加信息时，市名称不能为空！");
        Validate.notBlank(customerRegister.getDistrict(), "添加信息时，区编码不能为空！");
        Validate.notBlank(customerRegister.getDistrictName(), "添加信息时，区名称不能为空！");
        Validate.notBlank(customerRegister.getAddress(), "添加信息时，详细地址不能为空！");
        Validate.notNull(customerRegister.getRegisterType(), "添加信息时，客户注册方式不能为空！");

        // Each length limit is strict: the value must be shorter than the stated maximum. A
        // 255-character extend1 fails while a 254-character one passes, and null always passes.
        Validate.isTrue(customerRegister.getExtend1() == null || customerRegister.getExtend1().length() < 255,
                "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend2() == null || customerRegister.getExtend2().length() < 255,
                "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend3() == null || customerRegister.getExtend3().length() < 255,
                "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend4() == null || customerRegister.getExtend4().length() < 255,
                "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend5() == null || customerRegister.getExtend5().length() < 255,
                "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend6() == null || customerRegister.getExtend6().length() < 255,
                "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend7() == null || customerRegister.getExtend7().length() < 255,
                "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getTenantCode() == null || customerRegister.getTenantCode().length() < 255,
                "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        // The register code is still unset when createForm calls this method, so this check always
        // passes on that path.
        Validate.isTrue(customerRegister.getRegisterCode() == null || customerRegister.getRegisterCode().length() < 64,
                "开户申请编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getCustomerName() == null || customerRegister.getCustomerName().length() < 128,
                "客户名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(customerRegister.getContactPerson() == null || customerRegister.getContactPerson().length() < 128,
                "客户联系人,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(customerRegister.getPhone() == null || customerRegister.getPhone().length() < 32,
                "客户手机号,在进行添加时填入值超过了限定长度(32)，请检查!");
        Validate.isTrue(customerRegister.getProvince() == null || customerRegister.getProvince().length() < 64,
                "省,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getProvinceName() == null || customerRegister.getProvinceName().length() < 64,
                "省名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getCity() == null || customerRegister.getCity().length() < 64,
                "市编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getCityName() == null || customerRegister.getCityName().length() < 64,
                "市名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getDistrict() == null || customerRegister.getDistrict().length() < 64,
                "区编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getDistrictName() == null || customerRegister.getDistrictName().length() < 64,
                "区名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getAddress() == null || customerRegister.getAddress().length() < 1024,
                "详细地址,在进行添加时填入值超过了限定长度(1024)，请检查!");
        Validate.isTrue(customerRegister.getInvitationCode() == null || customerRegister.getInvitationCode().length() < 32,
                "客户注册邀请码,在进行添加时填入值超过了限定长度(32)，请检查!");
        Validate.isTrue(customerRegister.getInvitationAccount() == null || customerRegister.getInvitationAccount().length() < 64,
                "客户注册邀请人账户,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getInvitationName() == null || customerRegister.getInvitationName().length() < 64,
                "客户注册邀请人名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getReasonsJoining() == null || customerRegister.getReasonsJoining().length() < 1024,
                "加盟原因,在进行添加时填入值超过了限定长度(1024)，请检查!");
        Validate.isTrue(customerRegister.getImgPath() == null || customerRegister.getImgPath().length() < 1024,
                "图片地址,在进行添加时填入值超过了限定长度(1024)，请检查!");
        Validate.isTrue(customerRegister.getImgName() == null || customerRegister.getImgName().length() < 1024,
                "图片名称,在进行添加时填入值超过了限定长度(1024)，请检查!");
    }

    /**
     * Delegates to updateForm inside the same transaction.
     */
    @Override
    @Transactional
    public CustomerRegister update(CustomerRegister customerRegister) {
        return this.updateForm(customerRegister);
    }

    /**
     * Loads the stored application and copies the editable fields from the request onto it. Fields
     * that are not copied keep their stored values: tenant code, register code, creating account
     * and time, and delete flag. Invitation data is then normalised again by resolveInvitationInfo
     * using the stored tenant code, and the entity is flushed immediately.
     */
    @Override
    @Transactional
    public CustomerRegister updateForm(CustomerRegister customerRegister) {
        this.updateValidation(customerRegister);

        String currentId = customerRegister.getId();
        // 寻找当前实体信息
        Optional<CustomerRegister> op_currentCustomerRegister = this.customerRegisterRepository.findById(currentId);
        CustomerRegister currentCustomerRegister = op_currentCustomerRegister.orElse(null);
        // Validate.notNull returns its argument, so the reassignment keeps the same reference but
        // throws NullPointerException when no row matches the id.
        currentCustomerRegister = Validate.notNull(currentCustomerRegister, "未发现指定的原始模型对象信");

        // enter other bind value and base data for customerRegister
        Date now = new Date();
        // Unlike creation, the modifier here comes from the logged-in user through SecurityUtils.
        currentCustomerRegister.setModifyAccount(SecurityUtils.getUserAccount());
        currentCustomerRegister.setModifyTime(now);
        currentCustomerRegister.setExtend1(customerRegister.getExtend1());
        currentCustomerRegister.setExtend2(customerRegister.getExtend2());
        currentCustomerRegister.setExtend3(customerRegister.getExtend3());
        currentCustomerRegister.setExtend4(customerRegister.getExtend4());
        currentCustomerRegister.setExtend5(customerRegister.getExtend5());
        currentCustomerRegister.setExtend6(customerRegister.getExtend6());
        currentCustomerRegister.setExtend7(customerRegister.getExtend7());
        currentCustomerRegister.setExtend8(customerRegister.getExtend8());
        currentCustomerRegister.setExtend9(customerRegister.getExtend9());
        currentCustomerRegister.setExtend10(customerRegister.getExtend10());
        currentCustomerRegister.setExtend11(customerRegister.getExtend11());

        currentCustomerRegister.setCustomerName(customerRegister.getCustomerName());
        // The audit status is taken from the request as sent; updateAuditStatus is the method that
        // checks the code against CustomerAuditStatusEnum.
        currentCustomerRegister.setAuditStatus(customerRegister.getAuditStatus());
        currentCustomerRegister.setContactPerson(customerRegister.getContactPerson());
        currentCustomerRegister.setPhone(customerRegister.getPhone());
        currentCustomerRegister.setProvince(customerRegister.getProvince());
        currentCustomerRegister.setProvinceName(customerRegister.getProvinceName());
        currentCustomerRegister.setCity(customerRegister.getCity());
        currentCustomerRegister.setCityName(customerRegister.getCityName());
        currentCustomerRegister.setDistrict(customerRegister.getDistrict());
        currentCustomerRegister.setDistrictName(customerRegister.getDistrictName());
        currentCustomerRegister.setAddress(customerRegister.getAddress());
        currentCustomerRegister.setReasonsJoining(customerRegister.getReasonsJoining());
        currentCustomerRegister.setImgPath(customerRegister.getImgPath());
        currentCustomerRegister.setImgName(customerRegister.getImgName());
        currentCustomerRegister.setRegisterType(customerRegister.getRegisterType());
        // invitationName is not copied from the request. For the three listed register types,
        // resolveInvitationInfo either clears it or fills it from the staff user.
        currentCustomerRegister.setInvitationCode(customerRegister.getInvitationCode());
        currentCustomerRegister.setInvitationAccount(customerRegister.getInvitationAccount());
        this.resolveInvitationInfo(currentCustomerRegister);
        this.customerRegisterRepository.saveAndFlush(currentCustomerRegister);
        return currentCustomerRegister;
    }

    /**
     * Applies the same required-field and length rules as createValidation, except that the id
     * must be present and a tenant code is not required; nothing on the object is cleared.
     */
    private void updateValidation(CustomerRegister customerRegister) {
        Validate.isTrue(!StringUtils.isBlank(customerRegister.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");

        Validate.notBlank(customerRegister.getCustomerName(), "修改信息时，客户名称不能为空！");
        Validate.notBlank(customerRegister.getContactPerson(), "修改信息时，客户联系人不能为空！");
        Validate.notBlank(customerRegister.getPhone(), "修改信息时，客户手机号不能为空！");
        Validate.notBlank(customerRegister.getProvince(), "修改信息时，省不能为空！");
        Validate.notBlank(customerRegister.getProvinceName(), "修改信息时，省名称不能为空！");
        Validate.notBlank(customerRegister.getCity(), "修改信息时，市编码不能为空！");
        Validate.notBlank(customerRegister.getCityName(), "修改信息时，市名称不能为空！");
        Validate.notBlank(customerRegister.getDistrict(), "修改信息时，区编码不能为空！");
        Validate.notBlank(customerRegister.getDistrictName(), "修改信息时，区名称不能为空！");
        Validate.notBlank(customerRegister.getAddress(), "修改信息时，详细地址不能为空！");
        Validate.notNull(customerRegister.getRegisterType(), "修改信息时，客户注册方式不能为空！");

        Validate.isTrue(customerRegister.getExtend1() == null || customerRegister.getExtend1().length() < 255,
                "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend2() == null || customerRegister.getExtend2().length() < 255,
                "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend3() == null || customerRegister.getExtend3().length() < 255,
                "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend4() == null || customerRegister.getExtend4().length() < 255,
                "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend5() == null || customerRegister.getExtend5().length() < 255,
                "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend6() == null || customerRegister.getExtend6().length() < 255,
                "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getExtend7() == null || customerRegister.getExtend7().length() < 255,
                "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getTenantCode() == null || customerRegister.getTenantCode().length() < 255,
                "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerRegister.getRegisterCode() == null || customerRegister.getRegisterCode().length() < 64,
                "开户申请编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getCustomerName() == null || customerRegister.getCustomerName().length() < 128,
                "客户名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(customerRegister.getContactPerson() == null || customerRegister.getContactPerson().length() < 128,
                "客户联系人,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(customerRegister.getPhone() == null || customerRegister.getPhone().length() < 32,
                "客户手机号,在进行修改时填入值超过了限定长度(32)，请检查!");
        Validate.isTrue(customerRegister.getProvince() == null || customerRegister.getProvince().length() < 64,
                "省,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getProvinceName() == null || customerRegister.getProvinceName().length() < 64,
                "省名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getCity() == null || customerRegister.getCity().length() < 64,
                "市编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getCityName() == null || customerRegister.getCityName().length() < 64,
                "市名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getDistrict() == null || customerRegister.getDistrict().length() < 64,
                "区编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getDistrictName() == null || customerRegister.getDistrictName().length() < 64,
                "区名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getAddress() == null || customerRegister.getAddress().length() < 1024,
                "详细地址,在进行修改时填入值超过了限定长度(1024)，请检查!");
        Validate.isTrue(customerRegister.getInvitationCode() == null || customerRegister.getInvitationCode().length() < 64,
                "客户注册邀请码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getInvitationAccount() == null || customerRegister.getInvitationAccount().length() < 64,
                "客户注册邀请人账户,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getInvitationName() == null || customerRegister.getInvitationName().length() < 64,
                "客户注册邀请人名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(customerRegister.getReasonsJoining() == null || customerRegister.getReasonsJoining().length() < 1024,
                "加盟原因,在进行修改时填入值超过了限定长度(1024)，请检查!");
        Validate.isTrue(customerRegister.getImgPath() == null || customerRegister.getImgPath().length() < 1024,
                "图片地址,在进行修改时填入值超过了限定长度(1024)，请检查!");
        Validate.isTrue(customerRegister.getImgName() == null || customerRegister.getImgName().length() < 1024,
                "图片名称,在进行修改时填入值超过了限定长度(1024)，请检查!");
    }

    @Override
    public CustomerRegister findDetailsById(String id) {
        // A blank id returns null without a query, so callers must handle null both for a blank id
        // and for an id with no row.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerRegisterRepository.findDetailsById(id);
    }

    @Override
    public CustomerRegister findById(String id) {
        // A blank id returns null; an unknown id also yields null through orElse.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerRegisterRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws. An id with no matching row is ignored without error, so deleting the
        // same id twice does not fail.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");

        CustomerRegister current = this.findById(id);
        if (current != null) {
            this.customerRegisterRepository.delete(current);
        }

    }

    /**
     * Changes only the audit status, plus the modify time and account. The requested code must map
     * to a CustomerAuditStatusEnum constant, but this method places no rule on which status may
     * follow which.
     */
    @Override
    @Transactional
    public CustomerRegister updateAuditStatus(CustomerRegister customerRegister) {
        Validate.notNull(customerRegister, "修改客户审核状态时客户，实体信息不能为空");
        Validate.notNull(customerRegister.getAuditStatus(), "修改客户审核状态时客户，指定为状态不能为空");
        Validate.notBlank(customerRegister.getId(), "修改客户审核状态时客户，主键信息不能为空");
        CustomerAuditStatusEnum enumByAuditCode = CustomerAuditStatusEnum.getEnumByAuditCode(customerRegister.getAuditStatus());
        Validate.notNull(enumByAuditCode, "指定的客户审核状态不存在");
        // 寻找当前实体信息
        Optional<CustomerRegister> op_currentCustomerRegister = this.customerRegisterRepository.findById(customerRegister.getId());
        CustomerRegister currentCustomerRegister = op_currentCustomerRegister.orElse(null);
        Validate.notNull(currentCustomerRegister, "未发现指定的原始模型对象信");
        Date now = new Date();
        currentCustomerRegister.setModifyTime(now);
        currentCustomerRegister.setModifyAccount(SecurityUtils.getUserAccount());
        // 变更客户审核状态
        currentCustomerRegister.setAuditStatus(customerRegister.getAuditStatus());
        return this.customerRegisterRepository.saveAndFlush(currentCustomerRegister);
    }

    /**
     * The caller's conditions may be null or empty. The current tenant code is always added after
     * them, so the repository receives it whatever the caller sent.
     */
    @Override
    public Page<CustomerRegister> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        InvokeParams invokeParams = new InvokeParams();
        if (!CollectionUtils.isEmpty(conditions)) {
            invokeParams.putInvokeParams(conditions);
        }
        invokeParams.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
        return this.customerRegisterRepository.findByConditions(pageable, invokeParams);
    }

    @Override
    public List<CustomerRegister> findByPhone(String phone) {
        // A blank phone returns a new empty list instead of querying. Only the phone is passed to
        // the repository, with no tenant code.
        if (StringUtils.isBlank(phone)) {
            return Lists.newArrayList();
        }
        return this.customerRegisterRepository.findByPhone(phone);
    }

    @Override
    public CustomerRegister findByTenantCodeAndPhone(String tenantCode, String phone) {
        // If either argument is blank, returns null without querying.
        if(StringUtils.isAnyBlank(tenantCode, phone)) {
            return null;
        }
        return this.customerRegisterRepository.findByTenantCodeAndPhone(tenantCode, phone);
    }

    /**
     * Creates a minimal application in PENDING_PERFECT status from a tenant code and phone, for
     * later completion by perfectCustomerRegisterInfo. The register type is forced to self
     * registration before resolveInvitationInfo, so invitation fields are cleared and the listener
     * is never called. The tenant code comes from the caller, not from TenantUtils. The duplicate
     * check here looks only at applications, not at existing customers.
     */
    @Override
    @Transactional
    public CustomerRegister wxCustomerRegister(CustomerRegister customerRegister) {
        Date now = new Date();
        customerRegister.setCreateAccount(customerRegister.getPhone());
        customerRegister.setCreateTime(now);
        customerRegister.setModifyAccount(customerRegister.getPhone());
        customerRegister.setModifyTime(now);
        customerRegister.setDeleteFlag(0);
        customerRegister.setAuditStatus(CustomerAuditStatusEnum.PENDING_PERFECT.getAuditCode());
        customerRegister.setRegisterType(CustomerRegisterTypeEnum.AUTONOMY_REGISTER.getTypeCode());
        this.resolveInvitationInfo(customerRegister);
        // basicValidation runs after the audit stamps and type have been set, so only the
        // caller-supplied tenant code, phone and id can make it fail.
        this.basicValidation(customerRegister);
        CustomerRegister cr = this.customerRegisterRepository.findByTenantCodeAndPhone(customerRegister.getTenantCode(), customerRegister.getPhone());
        Validate.isTrue(Objects.isNull(cr), "当前手机号已被注册");
        //生成注册客户编码,并保存
        String registerCode = this.generateRegisterCode(customerRegister.getTenantCode());
        Validate.notBlank(registerCode, "生成客户开户申请编号失败！");
        customerRegister.setRegisterCode(registerCode);
        this.customerRegisterRepository.save(customerRegister);
        return customerRegister;
    }

    /**
     * Completes a PENDING_PERFECT application found by register code in the current tenant. It
     * copies name, contact and address onto the stored record and moves it to PENDING_REVIEW. A
     * second call fails because the status is no longer PENDING_PERFECT. The phone is not changed,
     * and the modifier is set to the stored phone.
     */
    @Override
    @Transactional
    public CustomerRegister perfectCustomerRegisterInfo(CustomerRegister customerRegister) {
        this.perfectCustomerRegisterInfoValidation(customerRegister);
        String tenantCode = TenantUtils.getTenantCode();
        CustomerRegister current = this.customerRegisterRepository.findByTenantCodeAndRegisterCode(tenantCode, customerRegister.getRegisterCode());
        Validate.notNull(current, "没有该用户的注册信息");
        // Compares against the enum's audit code, so any other stored status, including null,
        // fails with the "already completed" message.
        Validate.isTrue(CustomerAuditStatusEnum.PENDING_PERFECT.getAuditCode().equals(current.getAuditStatus()), "该用户的信息已完善");
        Date now = new Date();
        current.setModifyTime(now);
        current.setModifyAccount(current.getPhone());
        current.setCustomerName(customerRegister.getCustomerName());
        current.setProvince(customerRegister.getProvince());
        current.setProvinceName(customerRegister.getProvinceName());
        current.setCity(customerRegister.getCity());
        current.setCityName(customerRegister.getCityName());
        current.setDistrict(customerRegister.getDistrict());
        current.setDistrictName(customerRegister.getDistrictName());
        current.setAddress(customerRegister.getAddress());
        current.setContactPerson(customerRegister.getContactPerson());
        current.setAuditStatus(CustomerAuditStatusEnum.PENDING_REVIEW.getAuditCode());
        return this.customerRegisterRepository.saveAndFlush(current);
    }

    /**
     * 客户完善信息验证
     *
     * @param customerRegister
     */
    public void perfectCustomerRegisterInfoValidation(CustomerRegister customerRegister) {
        // Phone and tenant code are not required because the record is located by register code in
        // the current tenant and keeps its stored phone. No length limits are applied on this
        // path.
        Validate.notNull(customerRegister, "进行当前操作时，信息对象必须传入!!");
        Validate.notBlank(customerRegister.getRegisterCode(), "客户开户申请编号不能为空");
        Validate.notBlank(customerRegister.getCustomerName(), "添加信息时，客户名称不能为空！");
        Validate.notBlank(customerRegister.getContactPerson(), "添加信息时，客户联系人不能为空！");
        Validate.notBlank(customerRegister.getProvince(), "添加信息时，省不能为空！");
        Validate.notBlank(customerRegister.getProvinceName(), "添加信息时，省名称不能为空！");
        Validate.notBlank(customerRegister.getCity(), "添加信息时，市编码不能为空！");
        Validate.notBlank(customerRegister.getCityName(), "添加信息时，市名称不能为空！");
        Validate.notBlank(customerRegister.getDistrict(), "添加信息时，区编码不能为空！");
        Validate.notBlank(customerRegister.getDistrictName(), "添加信息时，区名称不能为空！");
        Validate.notBlank(customerRegister.getAddress(), "添加信息时，详细地址不能为空！");
    }

    /**
     * 客户注册信息基本验证
     * @param customerRegister
     */
    public void basicValidation(CustomerRegister customerRegister) {
        // Requires only the fields that the minimal registration needs, and applies no length
        // limits.
        Validate.notNull(customerRegister, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(customerRegister.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        customerRegister.setId(null);

        Validate.notBlank(customerRegister.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(customerRegister.getPhone(), "添加信息时，客户手机号不能为空！");
        Validate.notNull(customerRegister.getRegisterType(), "添加信息时，客户注册方式不能为空！");
    }

    @Override
    public long countInvitedSuccessful(String invitationCode) {
        // A blank invitation code returns 0 without a query; otherwise the count is scoped to the
        // current tenant.
        if(StringUtils.isBlank(invitationCode)) {
            return 0L;
        }
        return this.customerRegisterRepository.countInvitationSuccessful(TenantUtils.getTenantCode(), invitationCode);
    }

    @Override
    public CustomerRegister refused(CustomerRegister customerRegister) {
        // Allows rejection only while the stored status is PENDING_PERFECT or PENDING_REVIEW; any
        // other status, such as an already rejected application, throws. The record is loaded with
        // findDetailsById and its status is set to REJECTED. updateAuditStatus then reloads it by
        // id, stamps the modifier and flushes.
        Validate.notNull(customerRegister, "进行当前操作时，信息对象必须传入!!");
        Validate.notBlank(customerRegister.getId(), "修改信息时，当期信息的数据编号（主键）必须有值！");
        CustomerRegister current = this.customerRegisterRepository.findDetailsById(customerRegister.getId());
        Validate.notNull(current, "没有发现指定对象");
        // 仅审核状态为0或1时允许拒绝
        boolean canRefused = current.getAuditStatus().equals(CustomerAuditStatusEnum.PENDING_PERFECT.getAuditCode()) || current.getAuditStatus().equals(CustomerAuditStatusEnum.PENDING_REVIEW.getAuditCode());
        Validate.isTrue(canRefused, "当前状态下不能拒绝");
        current.setAuditStatus(CustomerAuditStatusEnum.REJECTED.getAuditCode());
        // Passes the loaded entity with REJECTED already set, so updateAuditStatus copies that
        // code onto the row it reloads.
        return this.updateAuditStatus(current);
    }
}
