/*
 * Manages customer records for the current tenant, covering creation, import, edits, enable and
 * disable, deletion, lookups, password changes and binding of a security mobile. Create and update
 * paths stamp audit and tenant fields, run a private validation step, save the customer, then save
 * its delivery infos. That validation checks required fields, length limits, per-tenant uniqueness
 * of code, phone and name, and, for multi-warehouse tenants, that the warehouse lies in the
 * customer's sales area. Before the stored level, category and sales area are overwritten they are
 * kept, so that changes can be sent to any registered CustomerEventListener beans as VO copies.
 * Password methods decrypt AES-encrypted client input with the configured key, check SMS codes
 * through CustomerSmsService and store hashes made by the PasswordEncoder.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.common.enums.CustomerSmsBusinessType;
import com.torvevio.empower.business.customer.dto.CustomerConditionDto;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerCategory;
import com.torvevio.empower.business.customer.entity.CustomerDeliveryInfo;
import com.torvevio.empower.business.customer.entity.CustomerFinancialInfo;
import com.torvevio.empower.business.customer.entity.CustomerLevel;
import com.torvevio.empower.business.customer.entity.CustomerRegister;
import com.torvevio.empower.business.customer.entity.CustomerTag;
import com.torvevio.empower.business.customer.entity.SalesArea;
import com.torvevio.empower.business.customer.repository.CustomerRepository;
import com.torvevio.empower.business.customer.service.CustomerCategoryService;
import com.torvevio.empower.business.customer.service.CustomerDeliveryInfoService;
import com.torvevio.empower.business.customer.service.CustomerFinancialInfoService;
import com.torvevio.empower.business.customer.service.CustomerLevelService;
import com.torvevio.empower.business.customer.service.CustomerRegisterService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.service.CustomerSmsService;
import com.torvevio.empower.business.customer.service.CustomerTagService;
import com.torvevio.empower.business.customer.service.CustomerWechatService;
import com.torvevio.empower.business.customer.service.SalesAreaService;
import com.torvevio.empower.business.customer.service.notifier.CustomerEventListener;
import com.torvevio.empower.business.customer.service.notifier.CustomerWarehouseEventListener;
import com.torvevio.empower.business.customer.vo.CustomerCategoryVo;
import com.torvevio.empower.business.customer.vo.CustomerLevelVo;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.empower.business.customer.vo.SalesAreaVo;
import com.torvevio.empower.business.tenant.service.TenantSettingVoService;
import com.torvevio.empower.business.tenant.utils.DealerTenantUtils;
import com.torvevio.empower.business.tenant.vo.TenantSettingVo;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.Aes128Utils;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.user2.sdk.service.user.UserVoService;
import com.torvevio.platform.user2.sdk.vo.UserVo;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("CustomerServiceImpl")
public class CustomerServiceImpl implements CustomerService {

    @Autowired
    private CustomerRepository customerRepository;

    /**
     * Used to confirm that an account to be bound exists in the tenant, and to fuzzy-match
     * accounts by account or name when searching customers by related staff.
     */
    @Autowired
    private UserVoService userService;

    /**
     * AES-128 key, taken from the property security.aes128.key, for decrypting client-sent SMS
     * codes, passwords and phone numbers in the password-change methods.
     */
    @Value("${security.aes128.key:REPLACE_ME_16CHR}")
    private String encryptKey;

    @Autowired
    private SalesAreaService salesAreaService;

    /**
     * Used only by generateCustomerCode, to advance a per-tenant counter held in Redis.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    @Autowired
    private CustomerSmsService customerSmsService;

    @Autowired
    private CustomerLevelService customerLevelService;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Autowired
    private CustomerWechatService customerWechatService;

    @Autowired
    private CustomerCategoryService customerCategoryService;

    /**
     * Optional; the field stays null when no listener beans exist, so every publish path checks it
     * with CollectionUtils.isEmpty before looping.
     */
    @Autowired(required = false)
    private List<CustomerEventListener> customerEventListeners;

    @Autowired
    private CustomerDeliveryInfoService customerDeliveryInfoService;

    @Autowired
    private CustomerTagService customerTagService;

    /**
     * Read by importCustomer only, to derive a default settlement mode when an imported row has
     * none.
     */
    @Autowired
    private TenantSettingVoService tenantSettingVoService;

    @Autowired
    private CustomerRegisterService customerRegisterService;

    /**
     * The Lazy annotation injects a proxy that resolves the bean named passwordEncoder on first
     * use rather than at startup. Every stored customer password is a hash from this encoder.
     */
    @Autowired
    @Lazy
    @Qualifier("passwordEncoder")
    private PasswordEncoder passwordEncoder;

    @Autowired
    private CustomerFinancialInfoService customerFinancialInfoService;

    /**
     * Optional; when null or empty, the multi-warehouse sales-area check in both validation
     * methods is skipped entirely.
     */
    @Autowired(required = false)
    private List<CustomerWarehouseEventListener> customerWarehouseEventListeners;

    /**
     * Plain alias for createForm, so both entry points share one code path.
     */
    @Override
    @Transactional
    public Customer create(Customer customer) {
        return createForm(customer);
    }

    /**
     * Returns the same instance it was given, now persisted with a generated code and a default
     * password. Audit fields, tenant, enabled=true and defaultUse=false are set before validation
     * so the checks see the final values.
     */
    @Override
    @Transactional
    public Customer createForm(Customer customer) {
        final Date now = new Date();
        final String tenantCode = TenantUtils.getTenantCode();
        customer.setCreateAccount(SecurityUtils.getUserAccount());
        customer.setCreateTime(now);
        customer.setModifyAccount(SecurityUtils.getUserAccount());
        customer.setModifyTime(now);
        customer.setTenantCode(tenantCode);
        customer.setEnabledState(true);
        customer.setDefaultUse(false);
        // The code is generated before createValidation, so that validation's non-blank and
        // per-tenant uniqueness checks run against the generated value and not against anything
        // the caller sent.
        customer.setCustomerCode(generateCustomerCode());
        // 客户密码默认=手机号
        customer.setCustomerPassword(passwordEncoder.encode(customer.getPhone()));
        // Runs after the tenant code and customer code are filled in; any failed check throws and,
        // because the method is transactional, nothing is saved.
        createValidation(customer);
        //创建AbilityTag
        Set<CustomerTag> tags = customer.getTags();
        if (tags != null) {
            Set<CustomerTag> abilityTags = customerTagService.createAbilityTags(tags);
            customer.setTags(abilityTags);
        }
        this.customerRepository.save(customer);
        // Delivery infos are saved only after the customer row exists, with the saved customer
        // passed as owner.
        this.customerDeliveryInfoService.save(customer, customer.getDeliveryInfos());
        return customer;
    }


    /**
     * Like createForm but for bulk import: it fills in settlement mode and self-ordering when
     * missing, skips tag handling and saves delivery infos through the import-specific method.
     */
    @Override
    @Transactional
    public Customer importCustomer(Customer customer) {
        final Date now = new Date();
        final String tenantCode = TenantUtils.getTenantCode();
        customer.setCreateAccount(SecurityUtils.getUserAccount());
        customer.setCreateTime(now);
        customer.setModifyAccount(SecurityUtils.getUserAccount());
        customer.setModifyTime(now);
        customer.setTenantCode(tenantCode);
        customer.setEnabledState(true);
        customer.setDefaultUse(false);
        customer.setCustomerCode(generateCustomerCode());
        // A missing settlement mode comes from tenant settings. When the goods-before-pay flag is
        // true the mode is 2, otherwise 1. If no settings are found it stays null and
        // createValidation then rejects the row with the settlement-mode message.
        if (customer.getTimeOfPayment() == null) {
            TenantSettingVo tenantSettingVo = tenantSettingVoService.findByTenantCode();
            if (ObjectUtils.allNotNull(tenantSettingVo)) {
                Boolean goodsBeforePayStatus = tenantSettingVo.getGoodsBeforePayStatus();
                int timeOfPayment = (goodsBeforePayStatus.booleanValue()) ? 2 : 1;
                customer.setTimeOfPayment(timeOfPayment);
            }
        }
        // Imported customers without the flag default to being allowed to order by themselves,
        // which satisfies the non-null check in createValidation.
        if (customer.getSelfOrderingAllowed() == null) {
            customer.setSelfOrderingAllowed(true);
        }
        // 客户密码默认=手机号
        customer.setCustomerPassword(passwordEncoder.encode(customer.getPhone()));
        createValidation(customer);
        this.customerRepository.save(customer);
        this.customerDeliveryInfoService.saveImportCustomerDeliveryInfo(customer, customer.getDeliveryInfos());
        return customer;
    }

    /**
     * Update path that differs from updateForm: it leaves financial info and tags alone and
     * replaces only the single default delivery address. Fields are copied onto the loaded entity,
     * not the incoming object, so unlisted columns keep their stored values.
     */
    @Override
    @Transactional
    public Customer updateTerminalStaff(Customer customer) {
        updateValidation(customer);
        String currentId = customer.getId();
        Customer currentCustomer = customerRepository.findById(currentId).orElse(null);
        currentCustomer = Validate.notNull(currentCustomer, "未发现指定的原始模型对象信", new Object[]{});
        // The phone cannot change here. The later setPhone therefore writes back the value already
        // stored.
        Validate.isTrue(customer.getPhone().equals(currentCustomer.getPhone()), "手机号码不能修改！", new Object[]{});
        // Old level, category and sales area are kept before they are overwritten, so the publish
        // methods below can compare old and new values.
        CustomerLevel customerLevel = currentCustomer.getCustomerLevel();
        CustomerCategory customerCategory = currentCustomer.getCustomerCategory();
        SalesArea salesArea = currentCustomer.getSalesArea();
        Date now = new Date();
        currentCustomer.setModifyAccount(SecurityUtils.getUserAccount());
        currentCustomer.setModifyTime(now);
        currentCustomer.setCustomerName(customer.getCustomerName());
        currentCustomer.setWarehouseCode(customer.getWarehouseCode());
        currentCustomer.setPhone(customer.getPhone());
        currentCustomer.setCustomerCategory(customer.getCustomerCategory());
        currentCustomer.setCustomerLevel(customer.getCustomerLevel());
        currentCustomer.setSalesArea(customer.getSalesArea());
        currentCustomer.setRelevanceUserAccount(customer.getRelevanceUserAccount());
        currentCustomer.setRemark(customer.getRemark());
        currentCustomer.setLatitude(customer.getLatitude());
        currentCustomer.setLongitude(customer.getLongitude());
        currentCustomer.setSelfOrderingAllowed(customer.getSelfOrderingAllowed());
        currentCustomer.setDeliveryRoutes(customer.getDeliveryRoutes());
        currentCustomer.setContactPerson(customer.getContactPerson());
        currentCustomer.setTimeOfPayment(customer.getTimeOfPayment());
        //关联员工账号为空白时置空
        if(StringUtils.isBlank(customer.getRelevanceUserAccount())){
            currentCustomer.setRelevanceUserAccount(null);
        }
        Set<CustomerDeliveryInfo> deliveryInfos = customer.getDeliveryInfos();
        // Exactly one delivery info is required, because it is passed straight to the
        // default-address update; zero or two entries fail here, after validation but before any
        // save.
        Validate.isTrue(deliveryInfos != null && deliveryInfos.size() == 1, "客户默认收货地址只能有一条", new Object[]{});
        customerRepository.saveAndFlush(currentCustomer);
        customerDeliveryInfoService.updateCustomerDefaultDeliveryInfo(currentCustomer, deliveryInfos.iterator().next());
        // Events are built from the incoming customer object, not from the saved entity.
        publishLevelChangedEvent(customer, customerLevel, customer.getCustomerLevel());
        publishCategoryChangedEvent(customer, customerCategory, customer.getCustomerCategory());
        publishSalesAreaChangedEvent(customer, salesArea, customer.getSalesArea());
        return currentCustomer;
    }

    /**
     * Blank warehouse code returns an empty list without a query; otherwise the lookup is limited
     * to the current tenant.
     */
    @Override
    public List<Customer> findbyWarehousesCode(String warehouseCode) {
        if (StringUtils.isBlank(warehouseCode)) {
            return Lists.newArrayList();
        }
        return this.customerRepository.findbyWarehousesCodeAndTenantCode(warehouseCode, TenantUtils.getTenantCode());
    }

    /**
     * Sets one level on many customers and publishes a level-change event per customer. A null or
     * empty set returns at once with no validation of the level.
     */
    @Override
    @Transactional
    public void updateCustomerLevelBatch(Set<Customer> customers, CustomerLevel customerLevel) {
        if (CollectionUtils.isEmpty(customers)) {
            return;
        }
        Validate.isTrue(customerLevel != null && StringUtils.isNotBlank(customerLevel.getId()), "客户级别不能为空", new Object[0]);
        CustomerLevel afterLevel = customerLevelService.findById(customerLevel.getId());
        Validate.notNull(afterLevel, "没有找到对应的级别", new Object[0]);
        Map<Customer, CustomerLevel> beforeCustomerLevel = Maps.newHashMap();
        // Every id is checked for blankness before any lookup, so one blank id fails the whole
        // batch before any entity is loaded.
        customers.forEach(
            c -> Validate.notBlank(c.getId(), "客户Id不能为空", new Object[0])
        );
        Set<Customer> updateCustomerSet = Sets.newHashSet();
        for (Customer customer : customers) {
            Customer dbCustomer = findById(customer.getId());
            Validate.notNull(dbCustomer, "没有找到对应的客户", new Object[0]);
            beforeCustomerLevel.put(dbCustomer, dbCustomer.getCustomerLevel());
            // The level object passed in is what gets stored, while events use afterLevel, the
            // copy reloaded by id above.
            dbCustomer.setCustomerLevel(customerLevel);
            updateCustomerSet.add(dbCustomer);
        }
        customerRepository.saveAll(updateCustomerSet);
        // Events are sent only after saveAll, each carrying that customer's level as it stood
        // before this call.
        for (Map.Entry<Customer, CustomerLevel> customerLevelEntry : beforeCustomerLevel.entrySet()) {
            publishLevelChangedEvent(customerLevelEntry.getKey(), customerLevelEntry.getValue(), afterLevel);
        }
    }


    /**
     * Shared precondition for createForm and importCustomer; each failure throws an
     * IllegalArgumentException with a user-facing message.
     */
    private void createValidation(Customer customer) {
        Validate.notNull(customer, "进行当前操作时，信息对象必须传入!!", new Object[]{});
        Validate.isTrue(StringUtils.isBlank(customer.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！", new Object[]{});
        // After the blank check, a possible empty-string id is normalised to null so the save
        // inserts a new row.
        customer.setId(null);
        Validate.notBlank(customer.getTenantCode(), "请完善租户编号", new Object[]{});
        Validate.notBlank(customer.getCustomerCode(), "请完善客户编号", new Object[]{});
        Validate.notBlank(customer.getCustomerName(), "请完善客户名称", new Object[]{});
        Validate.notBlank(customer.getWarehouseCode(), "请完善默认发货仓库", new Object[]{});
        Validate.notBlank(customer.getPhone(), "请完善联系人手机号", new Object[]{});
        Validate.notNull(customer.getSelfOrderingAllowed(), "请选择客户是否可以自主订货", new Object[]{});
        Validate.notNull(customer.getTimeOfPayment(), "请选择客户的结算方式", new Object[]{});
        Validate.notBlank(customer.getContactPerson(), "请完善客户联系人信息", new Object[]{});

        CustomerCategory category = customer.getCustomerCategory();
        CustomerLevel level = customer.getCustomerLevel();
        SalesArea salesArea = customer.getSalesArea();
        Set<CustomerDeliveryInfo> deliveryInfos = customer.getDeliveryInfos();
        // At least one delivery info is required. Category and sales area may be absent but must
        // carry an id when present, and a level with an id is mandatory on create.
        Validate.isTrue(org.apache.commons.collections4.CollectionUtils.isNotEmpty(deliveryInfos), "请完善客户的收货地址", new Object[]{});
        Validate.isTrue(category == null || StringUtils.isNotBlank(category.getId()), "请选择客户分类", new Object[]{});
        Validate.isTrue(level != null && StringUtils.isNotBlank(level.getId()), "请选择客户级别", new Object[]{});
        Validate.isTrue(salesArea == null || StringUtils.isNotBlank(salesArea.getId()), "请选择销售区域", new Object[]{});
        // Limits use strict less-than, so the longest accepted values are 254, 63 or 127
        // characters; a 64-character customer code, for example, is rejected.
        Validate.isTrue(customer.getTenantCode() == null || customer.getTenantCode().length() < 255, "租户编号不可大于255个字符", new Object[]{});
        Validate.isTrue(customer.getCustomerCode() == null || customer.getCustomerCode().length() < 64, "客户编号不可大于64个字符", new Object[]{});
        Validate.isTrue(customer.getCustomerName() == null || customer.getCustomerName().length() < 128, "客户名称不可大于128个字符", new Object[]{});
        Validate.isTrue(customer.getWarehouseCode() == null || customer.getWarehouseCode().length() < 64, "发货仓库名称不可大于64个字符", new Object[]{});
        Validate.isTrue(customer.getRelevanceUserAccount() == null || customer.getRelevanceUserAccount().length() < 128, "关联员工账号不可大于128个字符", new Object[]{});
        Validate.isTrue(customer.getPhone() == null || customer.getPhone().length() < 128, "手机号不可大于128个字符", new Object[]{});
        Validate.isTrue(customer.getRemark() == null || customer.getRemark().length() < 255, "备注字数不能超过255个字符", new Object[]{});

        // Each uniqueness check counts rows in the same tenant with the same value, and any
        // nonzero count fails. They run in order: code, then phone, then name.
        long count = this.customerRepository.countByTenantCodeAndCustomerCode(customer.getTenantCode(), customer.getCustomerCode());
        Validate.isTrue(count == 0, "客户编码重复，请更换编码！", new Object[]{});

        count = this.customerRepository.countByTenantCodeAndPhone(customer.getTenantCode(), customer.getPhone());
        Validate.isTrue(count == 0, "客户手机号不可重复", new Object[]{});

        count = this.customerRepository.countByTenantCodeAndCustomerName(customer.getTenantCode(), customer.getCustomerName());
        Validate.isTrue(count == 0, "客户名称不能重复", new Object[]{});

        // A null multi-warehouse flag is treated as false. When it is true, each warehouse
        // listener must confirm that the customer's warehouse belongs to the sales area resolved
        // by id, which makes the sales area mandatory in that mode.
        Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
        multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
        if (multipleWarehouses) {// 多仓
            if (!CollectionUtils.isEmpty(customerWarehouseEventListeners)) {
                // The sales-area lookup and check run once per listener, so with two listeners
                // both must return true for the same warehouse and area.
                for (CustomerWarehouseEventListener customerWarehouseEventListener : customerWarehouseEventListeners) {
                    Validate.notNull(customer.getSalesArea(), "请选择销售区域", new Object[]{});
                    salesArea = salesAreaService.findById(customer.getSalesArea().getId());
                    Validate.notNull(salesArea, "未找到客户销售区域", new Object[]{});
                    Boolean isArea = customerWarehouseEventListener.isBelongToArea(salesArea.getSalesAreaCode(), customer.getWarehouseCode());
                    Validate.isTrue(isArea, "多仓情况下客户关联仓库与客户销售区域必须是同一销售区域", new Object[]{});
                }
            }
        }
    }


    /**
     * Plain alias for updateForm.
     */
    @Override
    @Transactional
    public Customer update(Customer customer) {
        return updateForm(customer);
    }

    /**
     * Full edit: copies editable fields onto the stored entity, creates or updates financial info,
     * replaces tags and delivery infos, then publishes level, category and sales-area changes. It
     * returns the saved entity, not the argument.
     */
    @Override
    @Transactional
    public Customer updateForm(Customer customer) {
        updateValidation(customer);
        String currentId = customer.getId();
        Customer currentCustomer = this.customerRepository.findById(currentId).orElse(null);
        currentCustomer = Validate.notNull(currentCustomer, "未发现指定的原始模型对象信", new Object[]{});
        // Phone is fixed after creation; a different phone fails before any field is copied.
        Validate.isTrue(customer.getPhone().equals(currentCustomer.getPhone()), "手机号码不能修改！", new Object[]{});

        CustomerLevel customerLevel = currentCustomer.getCustomerLevel();
        CustomerCategory customerCategory = currentCustomer.getCustomerCategory();
        SalesArea salesArea = currentCustomer.getSalesArea();
        final Date now = new Date();
        currentCustomer.setModifyAccount(SecurityUtils.getUserAccount());
        currentCustomer.setModifyTime(now);
        currentCustomer.setCustomerName(customer.getCustomerName());
        currentCustomer.setWarehouseCode(customer.getWarehouseCode());
        currentCustomer.setPhone(customer.getPhone());
        currentCustomer.setCustomerCategory(customer.getCustomerCategory());
        currentCustomer.setCustomerLevel(customer.getCustomerLevel());
        currentCustomer.setSalesArea(customer.getSalesArea());
        currentCustomer.setRelevanceUserAccount(customer.getRelevanceUserAccount());
        currentCustomer.setRemark(customer.getRemark());
        currentCustomer.setLatitude(customer.getLatitude());
        currentCustomer.setLongitude(customer.getLongitude());
        currentCustomer.setSelfOrderingAllowed(customer.getSelfOrderingAllowed());
        currentCustomer.setDeliveryRoutes(customer.getDeliveryRoutes());
        currentCustomer.setContactPerson(customer.getContactPerson());
        currentCustomer.setTimeOfPayment(customer.getTimeOfPayment());
        // Financial info is created when the customer has none yet and updated otherwise. On
        // update it takes the stored record's id, so the incoming object overwrites that row and
        // no second one is created.
        CustomerFinancialInfo customerFinancialInfo = customer.getCustomerFinancialInfo();
        if (customerFinancialInfo != null) {
            if (customerFinancialInfoService.findDetailsByCustomer(customer.getId()) == null) {
                customerFinancialInfo.setCustomer(customer);
                customerFinancialInfoService.create(customerFinancialInfo);
            } else {
                CustomerFinancialInfo current = customerFinancialInfoService.findDetailsByCustomer(customer.getId());
                customerFinancialInfo.setId(current.getId());
                customerFinancialInfo.setCustomer(customer);
                customerFinancialInfoService.update(customerFinancialInfo);
            }
        }
        //创建AbilityTag
        Set<CustomerTag> tags = customer.getTags();
        if (tags != null) {
            Set<CustomerTag> abilityTags = customerTagService.createAbilityTags(tags);
            currentCustomer.setTags(abilityTags);
        }
        // The entity is flushed before delivery infos are saved against it.
        customerRepository.saveAndFlush(currentCustomer);
        customerDeliveryInfoService.save(currentCustomer, customer.getDeliveryInfos());
        publishLevelChangedEvent(customer, customerLevel, customer.getCustomerLevel());
        publishCategoryChangedEvent(customer, customerCategory, customer.getCustomerCategory());
        publishSalesAreaChangedEvent(customer, salesArea, customer.getSalesArea());
        return currentCustomer;
    }


    /**
     * Makes this customer the default among all rows the repository matches by its phone. The bulk
     * clear runs and is flushed first, so that it cannot reset the true flag set right after.
     */
    @Override
    @Transactional
    public Customer updateDefaultUseById(String id) {
        Validate.notBlank(id, "客户主键不能为空!", new Object[]{});
        Customer customer = findById(id);
        Validate.notNull(customer, "未找到相应客户", new Object[]{});
        customerRepository.updateDefaultUseFalseByPhone(customer.getPhone());
        customerRepository.flush();
        customer.setDefaultUse(true);
        customer.setModifyTime(new Date());
        return customerRepository.saveAndFlush(customer);
    }

    /**
     * Moves a staff account's customer bindings to the given set. All customers in the tenant
     * currently bound to the account are unbound first, so an empty or null set only unbinds them
     * all.
     */
    @Override
    @Transactional
    public void batchBindRelevanceUserAccount(String relevanceUserAccount, Set<Customer> customers, Boolean rebind) {
        Validate.notBlank(relevanceUserAccount, "为客户绑定关联员工时，关联的员工不能缺失，请检查!!", new Object[]{});
        UserVo dbUser = this.userService.findByTenantCodeAndAccount(TenantUtils.getTenantCode(), relevanceUserAccount);
        Validate.notNull(dbUser, "需要关联的业务员不存在，请检查!!", new Object[]{});
        Date now = new Date();
        String userAccount = SecurityUtils.getUserAccount();

        ImmutableMap<String, Object> conditionsMap = ImmutableMap.of(
            "tenantCode", TenantUtils.getTenantCode(), "relevanceUserAccount", relevanceUserAccount);
        // Rows are cleared one at a time with saveAndFlush, and each records who made the change
        // and when.
        List<Customer> clearRelevanceUserAccountCustomers = customerRepository.findAllByConditions(conditionsMap);
        clearRelevanceUserAccountCustomers.forEach(customer -> {
            customer.setModifyTime(now);
            customer.setModifyAccount(userAccount);
            customer.setRelevanceUserAccount(null);
            customerRepository.saveAndFlush(customer);
        });

        if (CollectionUtils.isEmpty(customers)) {
            return;
        }
        // Ids are gathered into a set, so duplicates collapse; the size check below compares
        // against the distinct count.
        Set<String> customerIds = customers.stream().map(UuidEntity::getId).collect(Collectors.toSet());

        List<Customer> updateCustomers = customerRepository.findAllById(customerIds);
        // If any id has no row, findAllById returns fewer rows and the call fails. The transaction
        // then also rolls back the unbinding done above.
        Validate.isTrue(Objects.equals(updateCustomers.size(), customerIds.size()),
            "需要关联的客户存在客户缺失，请检查!!", new Object[]{}
        );
        // With rebind true, each customer must be unbound or already bound to this account.
        // Otherwise each must be unbound. For example, a customer bound to another account fails
        // in both modes.
        boolean relevanceUserIsEquals = updateCustomers.stream()
            .map(Customer::getRelevanceUserAccount)
            .allMatch(
                relevanceUserAccountStr -> BooleanUtils.isTrue(rebind)
                    // 允许客户重绑时，客户原始关联人为空或者为当前业务员即可
                    ? Objects.equals(
                    relevanceUserAccount, relevanceUserAccountStr) || StringUtils.isBlank(relevanceUserAccountStr)
                    // 不允许绑定时，原始客户关联人必须都为空
                    : StringUtils.isBlank(relevanceUserAccountStr)
            );
        Validate.isTrue(relevanceUserIsEquals, "需要关联的客户已与其他员工关联，请检查!!", new Object[]{});
        updateCustomers.forEach(customer -> {
            customer.setModifyTime(now);
            customer.setModifyAccount(userAccount);
            customer.setRelevanceUserAccount(relevanceUserAccount);
            customerRepository.saveAndFlush(customer);
        });

    }

    /**
     * Binds a security mobile only when the customer has none, after the SMS code for the
     * add-mobile business type has been verified for that customer and number.
     */
    @Transactional
    @Override
    public void bindSecurityMobile(String customerCode, String mobile, String validCode) {
        Validate.notBlank(customerCode, "请完善客户编号", new Object[]{});
        Validate.notBlank(mobile, "请填写手机号", new Object[]{});
        Validate.notBlank(validCode, "请填写验证码", new Object[]{});
        String tenantCode = TenantUtils.getTenantCode();
        Customer customer = findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "未找到相应客户：%s", new Object[]{customerCode});
        Validate.isTrue(StringUtils.isBlank(customer.getSecurityMobile()), "已绑定支付手机，请先更换手机号",
            new Object[]{});
        // Verification comes before any field changes; if it throws, the customer is left
        // untouched.
        customerSmsService.verifyValidCode(customerCode, mobile, CustomerSmsBusinessType.CUSTOMER_SECURITY_MOBILE_ADD,
            validCode, 0L);
        customer.setSecurityMobile(mobile);
        customer.setModifyAccount(SecurityUtils.getUserAccount());
        customer.setModifyTime(new Date());
        customerRepository.save(customer);
    }

    /**
     * Changing the security mobile needs one code for the stored number and one for the new
     * number, and the new number must differ from the old one.
     */
    @Transactional
    @Override
    public void rebindSecurityMobile(String customerCode, String mobile, String oldMobileValidCode,
                                     String newMobileValidCode) {
        Validate.notBlank(customerCode, "请完善客户编码", new Object[]{});
        Validate.notBlank(mobile, "请填写新手机号", new Object[]{});
        Validate.notBlank(oldMobileValidCode, "请填写旧手机验证码", new Object[]{});
        Validate.notBlank(newMobileValidCode, "请填写新手机验证码", new Object[]{});
        String tenantCode = TenantUtils.getTenantCode();
        Customer customer = findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "未找到相应客户：%s", new Object[]{customerCode});
        Validate.notBlank(customer.getSecurityMobile(), "请绑定支付手机", new Object[]{});
        Validate.isTrue(!mobile.equals(customer.getSecurityMobile()), "新、旧手机号不能相同",
            new Object[]{});
        // The old number's code is checked with the cache-based check and the new one with
        // verifyValidCode, each under its own SMS business type.
        customerSmsService.verifyCacheValidCode(customerCode, customer.getSecurityMobile(),
            CustomerSmsBusinessType.CUSTOMER_MODIFY_SECURITY_MOBILE_OLD, oldMobileValidCode);
        customerSmsService.verifyValidCode(customerCode, mobile,
            CustomerSmsBusinessType.CUSTOMER_MODIFY_SECURITY_MOBILE_NEW, newMobileValidCode, 0L);
        customer.setSecurityMobile(mobile);
        customer.setModifyAccount(SecurityUtils.getUserAccount());
        customer.setModifyTime(new Date());
        customerRepository.save(customer);
    }

    /**
     * Enabling an already enabled customer fails. After the save, each listener receives onEnabled
     * with a VO copy of the customer.
     */
    @Override
    @Transactional
    public void enable(String customerCode) {
        Validate.notBlank(customerCode, "请完善客户编码", new Object[]{});
        String tenantCode = TenantUtils.getTenantCode();
        final Customer customer = this.customerRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "未找到相应客户：%s", new Object[]{customerCode});
        Validate.isTrue(!customer.getEnabledState(), "客户已启用", new Object[]{});
        customer.setEnabledState(true);
        this.customerRepository.save(customer);
        if (!CollectionUtils.isEmpty(customerEventListeners)) {
            CustomerVo dbCustomerVo = nebulaToolkitService.copyObjectByWhiteList(customer, CustomerVo.class, HashSet.class,
                    ArrayList.class);
            for (CustomerEventListener listener : customerEventListeners) {
                listener.onEnabled(dbCustomerVo);
            }
        }
    }

    /**
     * Mirror of enable: an already disabled customer fails, and listeners receive onDisabled after
     * the save.
     */
    @Override
    @Transactional
    public void disable(String customerCode) {
        Validate.notBlank(customerCode, "请完善客户编码", new Object[]{});
        String tenantCode = TenantUtils.getTenantCode();
        final Customer customer = this.customerRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "未找到相应客户：%s", new Object[]{customerCode});
        Validate.isTrue(customer.getEnabledState(), "客户已被禁用", new Object[]{});
        customer.setEnabledState(false);
        this.customerRepository.save(customer);

        if (!CollectionUtils.isEmpty(customerEventListeners)) {
            CustomerVo dbCustomerVo = nebulaToolkitService.copyObjectByWhiteList(customer, CustomerVo.class, HashSet.class,
                    ArrayList.class);
            for (CustomerEventListener listener : customerEventListeners) {
                listener.onDisabled(dbCustomerVo);
            }
        }
    }

    /**
     * Finds the customer and the target level by code within the current tenant, stores the level
     * and sends a level-change event comparing it with the level held before.
     */
    @Override
    @Transactional
    public Customer updateCustomerLevel(String customerCode, String levelCode) {
        Validate.notBlank(customerCode, "客户编号不能为空", new Object[0]);
        Validate.notBlank(levelCode, "级别编号不能为空", new Object[0]);
        String tenantCode = TenantUtils.getTenantCode();
        Customer customer = this.findDetailsByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "没有找到对应的客户", new Object[0]);
        CustomerLevel beforeLevel = customer.getCustomerLevel();
        CustomerLevel afterLevel = customerLevelService.findByTenantCodeAndLevelCode(tenantCode, levelCode);
        Validate.notNull(afterLevel, "没有找到对应的级别", new Object[0]);
        customer.setCustomerLevel(afterLevel);
        final Date now = new Date();
        customer.setModifyAccount(SecurityUtils.getUserAccount());
        customer.setModifyTime(now);
        Customer dbCustomer = customerRepository.save(customer);
        publishLevelChangedEvent(customer, beforeLevel, afterLevel);
        return dbCustomer;
    }

    /**
     * Update counterpart of createValidation. Level may be null here, and the phone, code and name
     * uniqueness counts exclude the customer's own id, so keeping an unchanged value passes.
     */
    private void updateValidation(Customer customer) {
        Validate.isTrue(!StringUtils.isBlank(customer.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！", new Object[]{});
        Validate.notBlank(customer.getCustomerName(), "请填写客户名称", new Object[]{});
        Validate.notBlank(customer.getWarehouseCode(), "请选择发货仓库", new Object[]{});
        Validate.notBlank(customer.getPhone(), "请填写手机号", new Object[]{});

        CustomerCategory category = customer.getCustomerCategory();
        CustomerLevel level = customer.getCustomerLevel();
        SalesArea salesArea = customer.getSalesArea();
        Validate.isTrue(category == null || StringUtils.isNotBlank(category.getId()), "请选择客户分类", new Object[]{});
        Validate.isTrue(level == null || StringUtils.isNotBlank(level.getId()), "请选择客户级别", new Object[]{});
        Validate.isTrue(salesArea == null || StringUtils.isNotBlank(salesArea.getId()), "请选择销售区域", new Object[]{});
        Validate.isTrue(customer.getCustomerName() == null || customer.getCustomerName().length() < 128, "客户名称不可大于128个字符", new Object[]{});
        Validate.isTrue(customer.getWarehouseCode() == null || customer.getWarehouseCode().length() < 64, "发货仓库名称不可大于64个字符", new Object[]{});
        Validate.isTrue(customer.getRelevanceUserAccount() == null || customer.getRelevanceUserAccount().length() < 128, "关联员工账号不可大于128个字符", new Object[]{});
        Validate.isTrue(customer.getPhone() == null || customer.getPhone().length() < 128, "手机号不可大于128个字符", new Object[]{});
        Validate.isTrue(customer.getRemark() == null || customer.getRemark().length() < 255, "备注字数不能超过255个字符", new Object[]{});

        // The tenant comes from TenantUtils here rather than from the customer, because updates do
        // not set the tenant field.
        long count = this.customerRepository.countByTenantCodeAndCustomerCodeAndIdNot(TenantUtils.getTenantCode(), customer.getCustomerCode(), customer.getId());
        Validate.isTrue(count == 0, "客户编码不可重复", new Object[]{});

        count = this.customerRepository.countByTenantCodeAndPhoneAndIdNot(TenantUtils.getTenantCode(), customer.getPhone(), customer.getId());
        Validate.isTrue(count == 0, "客户手机号不可重复", new Object[]{});

        count = this.customerRepository.countByTenantCodeAndCustomerNameAndIdNot(TenantUtils.getTenantCode(), customer.getCustomerName(), customer.getId());
        Validate.isTrue(count == 0, "客户名称不可重复", new Object[]{});

        // Same multi-warehouse rule as on create: when the tenant flag is on and listeners exist,
        // a sales area is required and must contain the chosen warehouse.
        Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
        multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
        if (multipleWarehouses) {// 多仓
            if (!CollectionUtils.isEmpty(customerWarehouseEventListeners)) {
                for (CustomerWarehouseEventListener customerWarehouseEventListener : customerWarehouseEventListeners) {
                    Validate.notNull(customer.getSalesArea(), "请选择销售区域", new Object[]{});
                    salesArea = salesAreaService.findById(customer.getSalesArea().getId());
                    Validate.notNull(salesArea, "未找到客户销售区域", new Object[]{});
                    Boolean isArea = customerWarehouseEventListener.isBelongToArea(salesArea.getSalesAreaCode(), customer.getWarehouseCode());
                    Validate.isTrue(isArea, "多仓情况下客户关联仓库与客户销售区域必须是同一销售区域", new Object[]{});
                }
            }
        }
    }

    /**
     * Blank input returns an empty set without a query, as do the level and sales-area finders
     * below.
     */
    @Override
    public Set<Customer> findDetailsByCustomerCategory(String customerCategory) {
        if (StringUtils.isBlank(customerCategory)) {
            return Sets.newHashSet();
        }
        return this.customerRepository.findDetailsByCustomerCategory(customerCategory);
    }

    @Override
    public Set<Customer> findDetailsByCustomerLevel(String customerLevel) {
        if (StringUtils.isBlank(customerLevel)) {
            return Sets.newHashSet();
        }
        return this.customerRepository.findDetailsByCustomerLevel(customerLevel);
    }

    @Override
    public Set<Customer> findDetailsBySalesArea(String salesArea) {
        if (StringUtils.isBlank(salesArea)) {
            return Sets.newHashSet();
        }
        return this.customerRepository.findDetailsBySalesArea(salesArea);
    }

    /**
     * Returns an empty set when no accounts are given or no current tenant is set; otherwise it
     * queries the repository by those accounts within the tenant.
     */
    @Override
    public Set<String> findByRelevanceUserAccount(List<String> relevanceUserAccounts) {
        if (CollectionUtils.isEmpty(relevanceUserAccounts) || StringUtils.isBlank(TenantUtils.getTenantCode())) {
            return Sets.newHashSet();
        }
        return this.customerRepository.findByRelevanceUserAccountAndTenantCode(relevanceUserAccounts, TenantUtils.getTenantCode());
    }

    @Override
    public Customer findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerRepository.findDetailsById(id);
    }

    @Override
    public Customer findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerRepository.findById(id).orElse(null);
    }

    @Override
    public Customer findDefaultByPhone(String phone) {
        if (StringUtils.isBlank(phone)) {
            return null;
        }
        return this.customerRepository.findDefaultByPhone(phone);
    }

    /**
     * Looks up rows by code without a tenant and takes the first row's phone, then returns the
     * default customer for that phone, which may be a different row. A blank code returns null,
     * while an unknown code throws.
     */
    @Override
    public Customer findDefaultByCustomerCode(String customerCode) {
        if (StringUtils.isBlank(customerCode)) {
            return null;
        }
        List<Customer> customers = customerRepository.findByCustomerCode(customerCode);
        Validate.isTrue(!CollectionUtils.isEmpty(customers), "客户信息错误");
        String phone = customers.get(0).getPhone();
        return customerRepository.findDefaultByPhone(phone);
    }

    /**
     * A missing customer is a silent no-op. Otherwise WeChat bindings go first, then delivery
     * infos by customer code, then the customer row.
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!", new Object[]{});

        Customer current = this.findById(id);
        if (current != null) {
            // 删除绑定的微信信息
            this.customerWechatService.deleteByCustomerId(id);
            // 删除收货地址信息
            this.customerDeliveryInfoService.deleteByCustomerCode(current.getCustomerCode());
            // 删除客户对象
            this.customerRepository.delete(current);
        }
    }

    @Override
    public Customer findDetailsByTenantCodeAndCustomerCode(String tenantCode, String customerCode) {
        if (StringUtils.isAnyBlank(tenantCode, customerCode)) {
            return null;
        }
        return this.customerRepository.findDetailsByTenantCodeAndCustomerCode(tenantCode, customerCode);
    }

    @Override
    public Customer findDetailsByTenantCodeAndPhone(String tenantCode, String phone) {
        if (StringUtils.isAnyBlank(tenantCode, phone)) {
            return null;
        }
        return this.customerRepository.findDetailsByTenantCodeAndPhone(tenantCode, phone);
    }

    /**
     * A non-blank related-user filter is first turned into matching staff accounts. If none match,
     * an empty page returns without querying customers. The tenant in the DTO is always
     * overwritten with the current one.
     */
    @Override
    public Page<Customer> findByConditions(Pageable pageable, CustomerConditionDto customerConditionDto) {
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        final String tenantCode = TenantUtils.getTenantCode();
        String relevanceUser = customerConditionDto.getRelevanceUser();
        List<String> relevanceUsers = Lists.newArrayList();
        if (StringUtils.isNotBlank(relevanceUser)) {
            Set<UserVo> users = this.userService
                .findByTenantCodeAndAccountLikeOrNameLike(TenantUtils.getTenantCode(), relevanceUser);
            if (CollectionUtils.isEmpty(users)) {
                return Page.empty(pageable);
            }
            relevanceUsers = users.stream().map(UserVo::getAccount).distinct().collect(Collectors.toList());
            customerConditionDto.setRelevanceUsers(relevanceUsers);
        }
        customerConditionDto.setTenantCode(tenantCode);
        return this.customerRepository.findByConditions(pageable, customerConditionDto);
    }


    /**
     * Map-based variant. Unlike the DTO version, it keeps a caller-supplied tenantCode and falls
     * back to the current tenant only when the entry is blank. It writes relevanceUsers and
     * tenantCode into the caller's map.
     */
    @Override
    public Page<Customer> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        conditions = ObjectUtils.defaultIfNull(conditions, Maps.newHashMap());

        String relevanceUser = (String) conditions.get("relevanceUser");
        List<String> relevanceUsers = Lists.newArrayList();
        if (StringUtils.isNotBlank(relevanceUser)) {
            Set<UserVo> users = this.userService
                .findByTenantCodeAndAccountLikeOrNameLike(TenantUtils.getTenantCode(), relevanceUser);
            if (CollectionUtils.isEmpty(users)) {
                return Page.empty(pageable);
            }
            relevanceUsers = users.stream().map(UserVo::getAccount).distinct().collect(Collectors.toList());
            conditions.put("relevanceUsers", relevanceUsers);
        }

        String tenantCode = (String) conditions.get("tenantCode");
        if (StringUtils.isBlank(tenantCode)) {
            tenantCode = TenantUtils.getTenantCode();
        }
        conditions.put("tenantCode", tenantCode);

        return this.customerRepository.findByConditions(pageable, conditions);
    }

    /**
     * A null DTO gives an empty list; otherwise the tenant field is overwritten with the current
     * tenant before querying.
     */
    @Override
    public List<Customer> findBasicByConditions(CustomerConditionDto customerConditionDto) {
        if (customerConditionDto == null) {
            return Lists.newArrayList();
        }
        final String tenantCode = TenantUtils.getTenantCode();
        customerConditionDto.setTenantCode(tenantCode);
        return this.customerRepository.findBasicByConditions(customerConditionDto);
    }

    @Override
    @Transactional
    public void updateCustomerDeliveryRoutes(String customerCode, String deliveryRoutesCode) {
        Validate.notBlank(customerCode, "客户编号不能为空", new Object[0]);
        Customer dbCustomer = findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
        Validate.notNull(dbCustomer, String.format("客户%s不存在", customerCode), new Object[0]);
        dbCustomer.setDeliveryRoutes(deliveryRoutesCode);
        dbCustomer.setModifyAccount(SecurityUtils.getUserAccount());
        dbCustomer.setModifyTime(new Date());
        customerRepository.saveAndFlush(dbCustomer);
    }

    /**
     * Always writes the current tenant into the conditions, replacing any tenantCode the caller
     * passed.
     */
    @Override
    public List<Customer> findAllByConditions(Map<String, Object> conditions) {
        conditions = ObjectUtils.defaultIfNull(conditions, Maps.newHashMap());
        String tenantCode = TenantUtils.getTenantCode();
        conditions.put("tenantCode", tenantCode);
        return customerRepository.findAllByConditions(conditions);
    }

    /**
     * Same query as findByConditions, plus each customer's default delivery address.
     */
    @Override
    public Page<Customer> findDetailsByConditions(Pageable pageable, Map<String, Object> conditions) {
        Page<Customer> page = findByConditions(pageable, conditions);
        loadDefaultDelivery(page);
        return page;
    }

    @Override
    public Page<Customer> findDetailsByConditions(Pageable pageable, CustomerConditionDto customerConditionDto) {
        Page<Customer> page = findByConditions(pageable, customerConditionDto);
        loadDefaultDelivery(page);
        return page;
    }

    /**
     * Loads delivery infos one customer at a time, so a page of 20 customers issues 20 extra
     * lookups.
     */
    private void loadDefaultDelivery(Page<Customer> page) {
        if (page.isEmpty()) {
            return;
        }
        page.stream().forEach(c -> loadDefaultDelivery(c));
    }

    /**
     * When a default address exists it replaces the customer's delivery infos with a one-element
     * set; otherwise the existing value stays.
     */
    private void loadDefaultDelivery(Customer customer) {
        if (customer == null) {
            return;
        }
        CustomerDeliveryInfo delivery = customerDeliveryInfoService.findDefaultByCustomerCode(customer.getCustomerCode());
        if (delivery != null) {
            customer.setDeliveryInfos(Sets.newHashSet(delivery));
        }
    }

    /**
     * Blank input returns null here rather than an empty list, and the lookup is not limited by
     * tenant.
     */
    @Override
    public List<Customer> findByCustomerCode(String customerCode) {
        if (StringUtils.isBlank(customerCode)) {
            return null;
        }
        return this.customerRepository.findByCustomerCode(customerCode);
    }

    @Override
    public Customer findByTenantCodeAndCustomerCode(String tenantCode, String customerCode) {
        if (StringUtils.isAnyBlank(tenantCode, customerCode)) {
            return null;
        }
        return customerRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
    }

    @Override
    public List<Customer> findByCustomerCodes(List<String> customerCodes) {
        if (CollectionUtils.isEmpty(customerCodes)) {
            return Lists.newArrayList();
        }
        return this.customerRepository.findByTenantCodeAndCustomerCodes(TenantUtils.getTenantCode(), customerCodes);
    }

    @Override
    public List<Customer> findDetailsByCustomerCodes(List<String> customerCodes) {
        final String tenantCode = TenantUtils.getTenantCode();
        if (CollectionUtils.isEmpty(customerCodes) || StringUtils.isBlank(tenantCode)) {
            return Lists.newArrayList();
        }
        return this.customerRepository.findDetailsByTenantCodeAndCustomerCodes(tenantCode, customerCodes);
    }

    @Override
    public List<Customer> findByTenantCodeAndCustomerCodes(String tenantCode, List<String> customerCodes) {
        if (StringUtils.isBlank(tenantCode) || CollectionUtils.isEmpty(customerCodes)) {
            return Lists.newArrayList();
        }
        return this.customerRepository.findByTenantCodeAndCustomerCodes(tenantCode, customerCodes);
    }

    @Override
    public List<Customer> findDetailsByTenantCodeAndCustomerCodes(final String tenantCode,
                                                                  final List<String> customerCodes) {
        if (StringUtils.isBlank(tenantCode) || CollectionUtils.isEmpty(customerCodes)) {
            return Lists.newArrayList();
        }
        return this.customerRepository.findDetailsByTenantCodeAndCustomerCodes(tenantCode, customerCodes);
    }

    @Override
    public List<Customer> findByPhone(String phone) {
        if (StringUtils.isBlank(phone)) {
            return Lists.newArrayList();
        }
        return this.customerRepository.findByPhone(phone);
    }

    @Override
    public List<Customer> findByPhones(List<String> phones) {
        if (CollectionUtils.isEmpty(phones)) {
            return Lists.newArrayList();
        }
        final String tenantCode = TenantUtils.getTenantCode();
        return this.customerRepository.findByTenantCodeAndPhones(tenantCode, phones);
    }

    /**
     * The tenant code is passed straight through with no blank check.
     */
    @Override
    public List<Customer> findByTenantCode(String tenantCode) {
        return this.customerRepository.findByTenantCode(tenantCode);
    }


    @Override
    public Customer findByPhoneAndTenantCode(String phone) {
        return this.customerRepository.findByPhoneAndTenantCode(phone, TenantUtils.getTenantCode());
    }


    @Override
    public Customer findByPhoneAndTenantCode(String phone, String tenantCode) {
        return this.customerRepository.findByPhoneAndTenantCode(phone, tenantCode);
    }

    /**
     * Each count returns 0 for a blank id without touching the repository.
     */
    @Override
    public long countByCategoryId(String categoryId) {
        if (StringUtils.isBlank(categoryId)) {
            return 0L;
        }
        return this.customerRepository.countByCategoryId(categoryId);
    }

    @Override
    public long countByLevelId(String levelId) {
        if (StringUtils.isBlank(levelId)) {
            return 0L;
        }
        return this.customerRepository.countByLevelId(levelId);
    }

    @Override
    public long countBySalesAreaId(String salesAreaId) {
        if (StringUtils.isBlank(salesAreaId)) {
            return 0L;
        }
        return this.customerRepository.countBySalesAreaId(salesAreaId);
    }

    /**
     * Stores the remark as given, including null, with no length check.
     */
    @Override
    @Transactional
    public void updateRemarkByCustomerCode(String customerCode, String remark) {
        Validate.notBlank(customerCode, "客户编号不能为空!", new Object[0]);
        String tenantCode = TenantUtils.getTenantCode();
        Customer customer = this.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "客户不存在", new Object[0]);
        customer.setRemark(remark);
        customer.setModifyTime(new Date());
        customer.setModifyAccount(SecurityUtils.getUserAccount());
        customerRepository.saveAndFlush(customer);
    }

    /**
     * Uses notNull, not notBlank, so empty or whitespace codes pass this check and simply find no
     * customer.
     */
    @Override
    @Transactional
    public void updateCustomerAddressByCustomerCode(String tenantCode, String customerCode, String longitude,
                                                    String latitude, String detailAddress) {
        Validate.notNull(customerCode, "客户编号不能为空", new Object[]{});
        Validate.notNull(tenantCode, "租户编号不能为空", new Object[]{});
        Customer customer = customerRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "客户不存在", new Object[]{});
        customer.setLongitude(longitude);
        customer.setLatitude(latitude);
        customer.setDetailAddress(detailAddress);
        customer.setModifyAccount(SecurityUtils.getUserAccount());
        customer.setModifyTime(new Date());
        customerRepository.saveAndFlush(customer);
    }

    @Override
    public String findCustomerNameByCustomerCode(String customerCode) {
        if (StringUtils.isBlank(customerCode)) {
            return null;
        }
        return customerRepository
            .findCustomerNameByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
    }

    /**
     * The SMS code and new password arrive AES-encrypted, while the phone arrives in plain text.
     * The code is decrypted and verified before the password is decrypted, and every customer
     * found for the phone gets the new hash.
     */
    @Override
    @Transactional
    public void updateCustomerPasswordByValidCode(String phone, String customerCode, String validCode, String newPassword) {
        Validate.notBlank(phone, "修改密码时，手机号码不能为空", new Object[]{});
        Validate.notBlank(validCode, "验证码不能为空", new Object[]{});
        Validate.notBlank(newPassword, "修改密码时，新密码不能为空", new Object[]{});
        Validate.notBlank(customerCode, "客户编号不能为空", new Object[]{});
        validCode = Aes128Utils.decrypt(validCode, encryptKey, Aes128Utils.EncodeType.CBC, Aes128Utils.Padding.PKCS_7_PADDING);
        customerSmsService
            .verifyValidCode(customerCode, phone, CustomerSmsBusinessType.CHANGE_PASSWORD, validCode, 0L);
        newPassword = Aes128Utils.decrypt(newPassword, encryptKey, Aes128Utils.EncodeType.CBC, Aes128Utils.Padding.PKCS_7_PADDING);
        // At least six characters after decryption: "abc123" passes, "abc12" fails.
        Validate.isTrue(newPassword.length() >= 6, "密码必须大于六位", new Object[0]);
        // The lookup uses only the phone, so all matching rows are updated together.
        List<Customer> customers = findByPhone(phone);
        Validate.isTrue(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customers),
            "没有发现指定的用户，或者用户已经被禁用，也可能是密码已经失效！！", new Object[0]);
        for (Customer customer : customers) {
            updateCustomerPassword(customer, newPassword);
        }
    }

    /**
     * Phone and both passwords arrive encrypted. The old password is checked only against the
     * first customer returned for the phone, and then every matching row gets the new password.
     */
    @Override
    @Transactional
    public void updateCustomerPasswordByOldPassword(String phone, String oldPassword, String newPassword) {
        Validate.notBlank(phone, "修改密码时，手机号码不能为空", new Object[0]);
        Validate.notBlank(oldPassword, "旧密码不能为空", new Object[0]);
        Validate.notBlank(newPassword, "新密码不能为空", new Object[0]);
        oldPassword = Aes128Utils.decrypt(oldPassword, encryptKey, Aes128Utils.EncodeType.CBC, Aes128Utils.Padding.PKCS_7_PADDING);
        phone = Aes128Utils.decrypt(phone, encryptKey, Aes128Utils.EncodeType.CBC, Aes128Utils.Padding.PKCS_7_PADDING);
        List<Customer> customers = findByPhone(phone);
        Validate.isTrue(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customers), "没有发现指定的用户，或者用户已经被禁用，也可能是密码已经失效！！", new Object[0]);
        Customer customer = customers.iterator().next();
        String customerPassword = customer.getCustomerPassword();
        Validate.isTrue(passwordEncoder.matches(oldPassword, customerPassword), "密码错误", new Object[0]);
        newPassword = Aes128Utils.decrypt(newPassword, encryptKey, Aes128Utils.EncodeType.CBC, Aes128Utils.Padding.PKCS_7_PADDING);
        Validate.isTrue(newPassword.length() >= 6, "密码必须大于六位", new Object[0]);
        for (Customer c : customers) {
            updateCustomerPassword(c, newPassword);
        }
    }

    /**
     * Resets every customer with this phone to a hash of its own phone, the same default set on
     * creation. An unknown phone updates nothing and raises no error.
     */
    @Override
    @Transactional
    public void resetPassword(String phone) {
        Validate.notBlank(phone, "手机号码不能为空", new Object[0]);
        List<Customer> customers = findByPhone(phone);
        for (Customer customer : customers) {
            updateCustomerPassword(customer, customer.getPhone());
        }
    }

    /**
     * Blank inputs or an unknown customer return silently. Only the last-order field changes;
     * modify time and account are not touched.
     */
    @Override
    @Transactional
    public void updateCustomerLastOrderInfo(String customerCode, String orderCode) {
        String tenantCode = TenantUtils.getTenantCode();
        if (StringUtils.isBlank(customerCode) || StringUtils.isBlank(orderCode)) {
            return;
        }
        Customer customer = findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        if (customer == null) {
            return;
        }
        customer.setLastOrderInfo(orderCode);
        customerRepository.saveAndFlush(customer);
    }

    /**
     * Same silent-return rules as updateCustomerLastOrderInfo, for the last visit task code.
     */
    @Override
    @Transactional
    public void updateCustomerLastVisitInfo(String customerCode, String visitTaskCode) {
        String tenantCode = TenantUtils.getTenantCode();
        if (StringUtils.isBlank(customerCode) || StringUtils.isBlank(visitTaskCode)) {
            return;
        }
        Customer customer = findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        if (customer == null) {
            return;
        }
        customer.setLastVisitInfo(visitTaskCode);
        customerRepository.saveAndFlush(customer);
    }

    /**
     * Unlike the two methods above, missing input or an unknown customer throws instead of
     * returning.
     */
    @Override
    @Transactional
    public void updateCustomerLastLoginDate(String customerCode, Date lastLoginDate) {
        Validate.notBlank(customerCode, "更新客户登录时间，客户编号不能为空", new Object[0]);
        Validate.notNull(lastLoginDate, "登录时间不能为空", new Object[0]);
        Customer customer = this.customerRepository.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
        Validate.notNull(customer, "没有找到对应的客户", new Object[0]);
        customer.setLastLoginDate(lastLoginDate);
        customerRepository.saveAndFlush(customer);
    }

    @Override
    public long countCustomerByTenantCode() {
        String tenantCode = TenantUtils.getTenantCode();
        return customerRepository.countCustomersByTenantCode(tenantCode);
    }


    /**
     * Returns true only when the phone has neither a customer nor a registration record in the
     * current tenant, false when either exists, and null for a blank phone.
     */
    @Override
    public Boolean existByPhone(String phone) {
        if (StringUtils.isBlank(phone)) {
            return null;
        }
        //通过手机号和租户code查询是否可以注册
        final String tenantCode = TenantUtils.getTenantCode();
        CustomerRegister customerRegister = customerRegisterService.findByTenantCodeAndPhone(tenantCode, phone);
        final Customer customer = this.customerRepository.findByPhoneAndTenantCode(phone, TenantUtils.getTenantCode());
        return customer == null && customerRegister == null;
    }

    /**
     * Shared by the password methods. The modify account is set to the customer's name, not the
     * current user, and each call flushes its own row.
     */
    @Transactional
    protected void updateCustomerPassword(Customer customer, String password) {
        customer.setCustomerPassword(passwordEncoder.encode(password));
        Date now = new Date();
        customer.setModifyTime(now);
        customer.setModifyAccount(customer.getCustomerName());
        customerRepository.saveAndFlush(customer);
    }

    /**
     * Builds the code as "KH" plus the counter string the mutex service returns. The counter key
     * holds the tenant code, so tenant T1 uses key customer:code:index:T1 and each tenant counts
     * separately.
     */
    private String generateCustomerCode() {
        String redisKey = String.format("customer:code:index:%s", TenantUtils.getTenantCode());
        String index = this.redisMutexService.getAndIncrement(redisKey, 1L, 6);
        return StringUtils.join("KH", index);
    }

    /**
     * Sends nothing when there are no listeners or the level has not changed. A change to or from
     * null still fires, with the missing side passed as a null VO.
     */
    private void publishLevelChangedEvent(Customer customer, CustomerLevel before, CustomerLevel after) {
        if (CollectionUtils.isEmpty(customerEventListeners)) {
            return;
        }
        // Same reference, including both null, or two objects with the same id count as no change:
        // L1 to L1 stays silent, while L1 to L2 fires.
        if (before == after || ObjectUtils.allNotNull(before, after) && before.getId().equals(after.getId())) {
            return;
        }
        // The new level is reloaded by id so listeners get the stored record rather than a caller
        // object that may hold only an id. An unknown id throws.
        if (after != null) {
            String afterId = after.getId();
            after = customerLevelService.findById(afterId);
            Validate.notNull(after, "未找到客户级别：%s", new Object[]{afterId});
        }
        CustomerVo customerVo = nebulaToolkitService.copyObjectByWhiteList(customer, CustomerVo.class, HashSet.class,
            ArrayList.class);
        CustomerLevelVo beforeVo = before == null ? null
            : nebulaToolkitService.copyObjectByWhiteList(before, CustomerLevelVo.class, HashSet.class,
            ArrayList.class);
        CustomerLevelVo afterVo = after == null ? null
            : nebulaToolkitService.copyObjectByWhiteList(after, CustomerLevelVo.class, HashSet.class,
            ArrayList.class);

        // Listeners run in list order, and an exception from one stops the rest and fails the
        // surrounding transaction.
        for (CustomerEventListener listener : customerEventListeners) {
            listener.onLevelChanged(customerVo, beforeVo, afterVo);
        }
    }

    /**
     * Same change detection and reload as the level event, applied to the customer category.
     */
    private void publishCategoryChangedEvent(Customer customer, CustomerCategory before, CustomerCategory after) {
        if (CollectionUtils.isEmpty(customerEventListeners)) {
            return;
        }
        if (before == after || ObjectUtils.allNotNull(before, after) && before.getId().equals(after.getId())) {
            return;
        }
        if (after != null) {
            String afterId = after.getId();
            after = customerCategoryService.findById(afterId);
            Validate.notNull(after, "未找到客户分类：%s", new Object[]{afterId});
        }
        CustomerVo customerVo = nebulaToolkitService.copyObjectByWhiteList(customer, CustomerVo.class, HashSet.class,
            ArrayList.class);
        CustomerCategoryVo beforeVo = before == null ? null
            : nebulaToolkitService.copyObjectByWhiteList(before, CustomerCategoryVo.class, HashSet.class,
            ArrayList.class);
        CustomerCategoryVo afterVo = after == null ? null
            : nebulaToolkitService.copyObjectByWhiteList(after, CustomerCategoryVo.class, HashSet.class,
            ArrayList.class);

        for (CustomerEventListener listener : customerEventListeners) {
            listener.onCategoryChanged(customerVo, beforeVo, afterVo);
        }
    }

    /**
     * Same change detection and reload as the level event, applied to the sales area looked up
     * through SalesAreaService.
     */
    private void publishSalesAreaChangedEvent(Customer customer, SalesArea before, SalesArea after) {
        if (CollectionUtils.isEmpty(customerEventListeners)) {
            return;
        }
        if (before == after || ObjectUtils.allNotNull(before, after) && before.getId().equals(after.getId())) {
            return;
        }
        if (after != null) {
            String afterId = after.getId();
            after = salesAreaService.findById(afterId);
            Validate.notNull(after, "未找到客户销售区域：%s", new Object[]{afterId});
        }
        CustomerVo customerVo = nebulaToolkitService.copyObjectByWhiteList(customer, CustomerVo.class, HashSet.class,
            ArrayList.class);
        SalesAreaVo beforeVo = before == null ? null
            : nebulaToolkitService.copyObjectByWhiteList(before, SalesAreaVo.class, HashSet.class,
            ArrayList.class);
        SalesAreaVo afterVo = after == null ? null
            : nebulaToolkitService.copyObjectByWhiteList(after, SalesAreaVo.class, HashSet.class,
            ArrayList.class);

        for (CustomerEventListener listener : customerEventListeners) {
            listener.onSalesAreaChanged(customerVo, beforeVo, afterVo);
        }
    }
}
