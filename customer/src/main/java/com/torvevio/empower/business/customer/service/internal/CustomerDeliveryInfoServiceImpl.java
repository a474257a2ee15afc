/*
 * Keeps a customer's delivery addresses in the repository: it creates, updates, deletes and looks
 * them up, and reconciles a whole set of addresses against what is stored for one customer. Every
 * write path checks its input first through the shared field checks in basicsValidation, which
 * throw on the first bad field, so nothing is saved after a failed check. Writes stamp the current
 * user account and time from SecurityUtils. Lookups by customer code are scoped to the tenant code
 * from TenantUtils. Most write paths also enforce a per-customer default-address rule.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerDeliveryInfo;
import com.torvevio.empower.business.customer.repository.CustomerDeliveryInfoRepository;
import com.torvevio.empower.business.customer.service.CustomerDeliveryInfoService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * CustomerDeliveryInfo 服务层接口实现类
 *
 */
@Service("CustomerDeliveryInfoServiceImpl")
public class CustomerDeliveryInfoServiceImpl implements CustomerDeliveryInfoService {

    /**
     * Holds all reads and writes of delivery records, including the bulk updates that clear
     * defaults and delete by customer.
     */
    @Autowired
    private CustomerDeliveryInfoRepository customerDeliveryInfoRepository;

    /**
     * Used to turn a customer code in the current tenant into the stored Customer, in createForm
     * and deleteByCustomerCode.
     */
    @Autowired
    private CustomerService customerService;

    /**
     * Used only by save, to split the incoming and stored address sets into deletes, updates and
     * creates by id.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;


    /**
     * Adds nothing of its own; create and createForm behave the same.
     */
    @Override
    @Transactional
    public CustomerDeliveryInfo create(CustomerDeliveryInfo customerDeliveryInfo) {
        return this.createForm(customerDeliveryInfo);
    }

    /**
     * Inserts one address for an existing customer, who is matched by customer code within the
     * current tenant rather than taken as passed in.
     */
    @Override
    @Transactional
    public CustomerDeliveryInfo createForm(CustomerDeliveryInfo customerDeliveryInfo) {
        Date now = new Date();
        customerDeliveryInfo.setCreateAccount(SecurityUtils.getUserAccount());
        customerDeliveryInfo.setCreateTime(now);
        customerDeliveryInfo.setModifyAccount(SecurityUtils.getUserAccount());
        customerDeliveryInfo.setModifyTime(now);
        // The delivery method is overwritten here before validation, so any value the caller sent
        // is discarded and the method check always passes.
        customerDeliveryInfo.setDeliveryMethod("3");
        // Runs before the customer lookup, so a missing customer or blank customer code fails with
        // a validation message and never reaches the query.
        this.createValidation(customerDeliveryInfo);
        Customer customer = customerDeliveryInfo.getCustomer();
        // 先保证customerDeliveryInfo绑定的Customer是数据库中的Customer
        Customer dbCustomer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customer.getCustomerCode());
        Validate.notNull(dbCustomer, "没有找到该客户的信息");
        customerDeliveryInfo.setCustomer(dbCustomer);

        // 添加默认地址校验
        if(customerDeliveryInfo.getDefaultUse() != null && customerDeliveryInfo.getDefaultUse()){
            // A new default address is refused if the customer already has any stored default;
            // unlike updateForm, existing defaults are not cleared here.
            this.saveValidation(dbCustomer,customerDeliveryInfo);
        }

        // The id is null at this point (see createValidation), so save inserts a new row.
        this.customerDeliveryInfoRepository.save(customerDeliveryInfo);
        return customerDeliveryInfo;
    }

    /**
     * Rejects input that carries an id, then requires the shared field checks and a customer with
     * a non-blank code.
     */
    private void createValidation(CustomerDeliveryInfo customerDeliveryInfo) {
        Validate.notNull(customerDeliveryInfo, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(customerDeliveryInfo.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // An id that passed the blank check may still be an empty or whitespace string; nulling it
        // leaves no key for save to treat as an existing row.
        customerDeliveryInfo.setId(null);
        basicsValidation(customerDeliveryInfo);
        Customer customer = customerDeliveryInfo.getCustomer();
        Validate.isTrue(customer != null, "请选择客户");
        Validate.notBlank(customer.getCustomerCode(), "客户编号不能为空");

    }

    /**
     * Adds nothing of its own; update and updateForm behave the same.
     */
    @Override
    @Transactional
    public CustomerDeliveryInfo update(CustomerDeliveryInfo customerDeliveryInfo) {
        return this.updateForm(customerDeliveryInfo);
    }

    /**
     * Loads the stored record by id and copies the editable fields onto it, so the customer and
     * the creation stamps stay as stored.
     */
    @Override
    @Transactional
    public CustomerDeliveryInfo updateForm(CustomerDeliveryInfo customerDeliveryInfo) {

        // Validation ensures getDefaultUse is non-null, so the unboxing in the default check below
        // cannot throw.
        this.updateValidation(customerDeliveryInfo);
        String currentId = customerDeliveryInfo.getId();
        Optional<CustomerDeliveryInfo> op_currentCustomerDeliveryInfo = this.customerDeliveryInfoRepository.findById(currentId);
        CustomerDeliveryInfo currentCustomerDeliveryInfo = op_currentCustomerDeliveryInfo.orElse(null);
        currentCustomerDeliveryInfo = Validate.notNull(currentCustomerDeliveryInfo, "未发现指定的原始模型对象信");

        // Marking this address as default first sets every address of the stored record's customer
        // to non-default; a non-default update leaves the other addresses untouched.
        if (customerDeliveryInfo.getDefaultUse()) {
            this.customerDeliveryInfoRepository.updateDefaultUseFalseByCustomerId(currentCustomerDeliveryInfo.getCustomer().getId());
        }
        // basicsUpdate also copies defaultUse, so this record ends up with the caller's value
        // after the bulk reset.
        this.basicsUpdate(currentCustomerDeliveryInfo, customerDeliveryInfo);
        this.customerDeliveryInfoRepository.saveAndFlush(currentCustomerDeliveryInfo);
        return currentCustomerDeliveryInfo;
    }

    /**
     * Unlike createValidation, this requires an id and needs no customer on the input, because the
     * customer comes from the stored record.
     */
    private void updateValidation(CustomerDeliveryInfo customerDeliveryInfo) {
        Validate.isTrue(!StringUtils.isBlank(customerDeliveryInfo.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        this.basicsValidation(customerDeliveryInfo);
    }

    /**
     * Returns null for a blank id instead of querying; otherwise whatever the repository's details
     * query returns.
     */
    @Override
    public CustomerDeliveryInfo findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerDeliveryInfoRepository.findDetailsById(id);
    }

    /**
     * Returns null both for a blank id and for an id with no stored row.
     */
    @Override
    public CustomerDeliveryInfo findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerDeliveryInfoRepository.findById(id).orElse(null);
    }

    /**
     * A blank id throws, but an id with no stored record is a silent no-op.
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "请选择需要删除的客户收货地址信息");
        CustomerDeliveryInfo current = this.findById(id);
        if (current != null) {
            this.customerDeliveryInfoRepository.delete(current);
        }
    }

    /**
     * The customer must exist in the current tenant, or this throws with the code in the message,
     * even if no addresses would be removed.
     */
    @Override
    @Transactional
    public void deleteByCustomerCode(String customerCode) {
        Validate.notBlank(customerCode, "请输入客户编码");
        Customer customer = this.customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
        Validate.notNull(customer, "未找到对应客户：%s", customerCode);
        this.customerDeliveryInfoRepository.deleteByCustomerId(customer.getId());
        // Flushing pushes the bulk delete to the database before the transaction continues.
        this.customerDeliveryInfoRepository.flush();
    }

    /**
     * Makes the stored addresses of one customer match the given set: stored ones absent from it
     * are deleted, matching ones are overwritten, the rest are inserted for this customer. The
     * return value holds the updated and created records but not the deleted ones.
     */
    @Override
    @Transactional
    public Set<CustomerDeliveryInfo> save(Customer customer, Set<CustomerDeliveryInfo> deliveryInfos) {
        this.saveValidation(customer, deliveryInfos);
        // Reached only after validation, which already passes a null set, so null is treated as an
        // empty set; every stored address then falls into deletes.
        deliveryInfos = ObjectUtils.defaultIfNull(deliveryInfos, Sets.newHashSet());
        Set<CustomerDeliveryInfo> deletes = Sets.newHashSet();
        Set<CustomerDeliveryInfo> updates = Sets.newHashSet();
        Set<CustomerDeliveryInfo> creates = Sets.newHashSet();
        String tenantCode = TenantUtils.getTenantCode();
        // Indexes incoming addresses by id so each stored record in updates can find its new
        // values; if two share an id, the later one in iteration order wins.
        Map<String, CustomerDeliveryInfo> deliveryInfosMap = deliveryInfos.stream().collect(Collectors.toMap(CustomerDeliveryInfo::getId, v -> v, (v1, v2) -> v2));
        Set<CustomerDeliveryInfo> dbDeliveryInfos = this.customerDeliveryInfoRepository.findByTenantCodeAndCustomerCode(tenantCode, customer.getCustomerCode());
        // The loops below treat updates as the stored records, and deletes and creates as the
        // entries to remove and insert.
        nebulaToolkitService.collectionDiscrepancy(deliveryInfos, dbDeliveryInfos, CustomerDeliveryInfo::getId, deletes, updates, creates);
        if (!deletes.isEmpty()) {
            for (CustomerDeliveryInfo delete : deletes) {
                this.customerDeliveryInfoRepository.delete(delete);
            }
        }
        CustomerDeliveryInfo deliveryInfo;
        if (!updates.isEmpty()) {
            // update is the stored record and deliveryInfo the incoming one with the same id;
            // basicsUpdate copies fields from the incoming one onto the stored one.
            for (CustomerDeliveryInfo update : updates) {
                deliveryInfo = deliveryInfosMap.get(update.getId());
                this.basicsUpdate(update, deliveryInfo);
                this.customerDeliveryInfoRepository.save(update);
            }
        }
        Date now = new Date();
        String userAccount = SecurityUtils.getUserAccount();
        if (!creates.isEmpty()) {
            for (CustomerDeliveryInfo create : creates) {
                create.setCreateAccount(userAccount);
                create.setCreateTime(now);
                create.setModifyAccount(userAccount);
                create.setModifyTime(now);
                create.setCustomer(customer);
                // Clearing the id forces an insert even when the caller sent an id that matched no
                // stored record.
                create.setId(null);
                this.customerDeliveryInfoRepository.save(create);
            }
        }
        // The result mixes updated stored records with newly inserted ones, in a HashSet with no
        // defined order.
        updates.addAll(creates);
        return updates;
    }

    /**
     * A blank code yields an empty set rather than null, so callers can iterate the result
     * directly.
     */
    @Override
    public Set<CustomerDeliveryInfo> findByCustomerCode(String customerCode) {
        if (StringUtils.isBlank(customerCode)) {
            return Sets.newLinkedHashSet();
        }
        String tenantCode = TenantUtils.getTenantCode();
        return this.customerDeliveryInfoRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
    }

    /**
     * Returns null for a blank code; otherwise the tenant-scoped default lookup in the repository
     * decides the result.
     */
    @Override
    public CustomerDeliveryInfo findDefaultByCustomerCode(String customerCode) {
        if (StringUtils.isBlank(customerCode)) {
            return null;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return this.customerDeliveryInfoRepository.findDefaultByTenantCodeAndCustomerCode(tenantCode, customerCode);
    }

    /**
     * Copies every editable field from deliveryInfo onto dbDeliveryInfo and refreshes the modify
     * stamps; id, customer and creation stamps are left alone.
     */
    private void basicsUpdate(CustomerDeliveryInfo dbDeliveryInfo, CustomerDeliveryInfo deliveryInfo) {
        Date now = new Date();
        dbDeliveryInfo.setDefaultUse(deliveryInfo.getDefaultUse());
        dbDeliveryInfo.setModifyAccount(SecurityUtils.getUserAccount());
        dbDeliveryInfo.setModifyTime(now);
        dbDeliveryInfo.setReceiver(deliveryInfo.getReceiver());
        dbDeliveryInfo.setPhone(deliveryInfo.getPhone());
        dbDeliveryInfo.setDeliveryMethod(deliveryInfo.getDeliveryMethod());
        dbDeliveryInfo.setProvince(deliveryInfo.getProvince());
        dbDeliveryInfo.setProvinceName(deliveryInfo.getProvinceName());
        dbDeliveryInfo.setCity(deliveryInfo.getCity());
        dbDeliveryInfo.setCityName(deliveryInfo.getCityName());
        dbDeliveryInfo.setDistrict(deliveryInfo.getDistrict());
        dbDeliveryInfo.setDistrictName(deliveryInfo.getDistrictName());
        dbDeliveryInfo.setAddress(deliveryInfo.getAddress());
        dbDeliveryInfo.setLatitude(deliveryInfo.getLatitude());
        dbDeliveryInfo.setLongitude(deliveryInfo.getLongitude());
    }

    /**
     * Needs a customer with a non-blank id. An empty or null set passes; otherwise each entry must
     * pass the field checks, and exactly one must be the default.
     */
    private void saveValidation(Customer customer, Set<CustomerDeliveryInfo> deliveryInfos) {
        Validate.notNull(customer, "请选择客户");
        Validate.notBlank(customer.getId(), "请选择客户");
        if (CollectionUtils.isEmpty(deliveryInfos)) {
            return;
        }
        boolean haveDefaultUse = false;
        for (CustomerDeliveryInfo deliveryInfo : deliveryInfos) {
            this.basicsValidation(deliveryInfo);
            // Fails on the second default seen: with defaults false, true, true, the third entry
            // throws here.
            Validate.isTrue(!deliveryInfo.getDefaultUse() || !haveDefaultUse, "仅支持为客户设置一个默认收货地址");
            if (deliveryInfo.getDefaultUse()) {
                haveDefaultUse = true;
            }
        }
        // Also rejects a non-empty set with no default, so false, false fails after the loop.
        Validate.isTrue(haveDefaultUse, "请完善客户的收货信息");
    }


    /**
     * Checks one address against the stored addresses of its customer: it passes only if none of
     * them is already the default.
     */
    private void saveValidation(Customer customer,CustomerDeliveryInfo customerDeliveryInfo) {
        String tenantCode = TenantUtils.getTenantCode();
        Validate.notNull(customer, "请选择客户");
        Validate.notBlank(customer.getCustomerCode(), "请选择客户");
        basicsValidation(customerDeliveryInfo);
        Set<CustomerDeliveryInfo> deliveryInfos = customerDeliveryInfoRepository
                .findByCustomerIdAndTenantCode(tenantCode, customer.getId());
        // Counts stored defaults for the customer; any count above zero rejects the new default.
        long count = deliveryInfos.stream().filter(CustomerDeliveryInfo::getDefaultUse).count();
        Validate.isTrue(count == 0, "仅支持为客户设置一个默认收货地址");

    }

    /**
     * Every field here is required and checked in a fixed order, so the first missing field
     * decides the message. The later length checks need lengths strictly below each limit.
     */
    private void basicsValidation(CustomerDeliveryInfo customerDeliveryInfo) {
        Validate.notNull(customerDeliveryInfo.getDefaultUse(), "请选择默认地址");
        Validate.notBlank(customerDeliveryInfo.getReceiver(), "请填写收货人");
        Validate.notBlank(customerDeliveryInfo.getPhone(), "请填写收货人手机号");
        Validate.notBlank(customerDeliveryInfo.getDeliveryMethod(), "请选择发货方式");
        Validate.notBlank(customerDeliveryInfo.getProvince(), "请完善收货地址");

        Validate.notBlank(customerDeliveryInfo.getProvinceName(), "修改信息时，收货地址-省名称不能为空！");
        Validate.notBlank(customerDeliveryInfo.getCity(), "修改信息时，收货地址-市不能为空！");
        Validate.notBlank(customerDeliveryInfo.getCityName(), "修改信息时，收货地址-市名称不能为空！");
        Validate.notBlank(customerDeliveryInfo.getDistrict(), "修改信息时，收货地址-区不能为空！");
        Validate.notBlank(customerDeliveryInfo.getDistrictName(), "修改信息时，收货地址-区名称不能为空！");
        Validate.notBlank(customerDeliveryInfo.getAddress(), "修改信息时，详细地址不能为空！");

        Validate.notBlank(customerDeliveryInfo.getLatitude(), "客户位置经度不能为空");
        Validate.notBlank(customerDeliveryInfo.getLongitude(), "客户位置纬度不能为空");
        // The non-blank checks above already ensure these values are not null. With "< 64", a
        // 63-character name passes and a 64-character one fails.
        Validate.isTrue((customerDeliveryInfo.getReceiver() == null || customerDeliveryInfo.getReceiver().length() < 64), "收货人姓名不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getPhone() == null || customerDeliveryInfo.getPhone().length() < 128), "收货人手机号不可大于128个字符");
        Validate.isTrue((customerDeliveryInfo.getDeliveryMethod() == null || customerDeliveryInfo.getDeliveryMethod().length() < 32), "发货方式不可大于32个字符");
        Validate.isTrue((customerDeliveryInfo.getProvince() == null || customerDeliveryInfo.getProvince().length() < 64), "收货地址-省不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getProvinceName() == null || customerDeliveryInfo.getProvinceName().length() < 64), "收货地址-省名称不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getCity() == null || customerDeliveryInfo.getCity().length() < 64), "收货地址-市不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getCityName() == null || customerDeliveryInfo.getCityName().length() < 64), "收货地址-市名称不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getDistrict() == null || customerDeliveryInfo.getDistrict().length() < 64), "收货地址-区不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getDistrictName() == null || customerDeliveryInfo.getDistrictName().length() < 64), "收货地址-区名称不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getAddress() == null || customerDeliveryInfo.getAddress().length() < 1024), "详细地址不可大于1024个字符");
    }


    /**
     * 客户导入校验
     *
     * @param customerDeliveryInfo
     */
    private void customerImportBasicsValidation(CustomerDeliveryInfo customerDeliveryInfo) {
        // Same checks as basicsValidation except that latitude and longitude are not required, so
        // imported addresses may lack coordinates.
        Validate.notNull(customerDeliveryInfo.getDefaultUse(), "请选择默认地址");
        Validate.notBlank(customerDeliveryInfo.getReceiver(), "请填写收货人");
        Validate.notBlank(customerDeliveryInfo.getPhone(), "请填写收货人手机号");
        Validate.notBlank(customerDeliveryInfo.getDeliveryMethod(), "请选择发货方式");
        Validate.notBlank(customerDeliveryInfo.getProvince(), "请完善收货地址");

        Validate.notBlank(customerDeliveryInfo.getProvinceName(), "修改信息时，收货地址-省名称不能为空！");
        Validate.notBlank(customerDeliveryInfo.getCity(), "修改信息时，收货地址-市不能为空！");
        Validate.notBlank(customerDeliveryInfo.getCityName(), "修改信息时，收货地址-市名称不能为空！");
        Validate.notBlank(customerDeliveryInfo.getDistrict(), "修改信息时，收货地址-区不能为空！");
        Validate.notBlank(customerDeliveryInfo.getDistrictName(), "修改信息时，收货地址-区名称不能为空！");
        Validate.notBlank(customerDeliveryInfo.getAddress(), "修改信息时，详细地址不能为空！");

        Validate.isTrue((customerDeliveryInfo.getReceiver() == null || customerDeliveryInfo.getReceiver().length() < 64), "收货人姓名不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getPhone() == null || customerDeliveryInfo.getPhone().length() < 128), "收货人手机号不可大于128个字符");
        Validate.isTrue((customerDeliveryInfo.getDeliveryMethod() == null || customerDeliveryInfo.getDeliveryMethod().length() < 32), "发货方式不可大于32个字符");
        Validate.isTrue((customerDeliveryInfo.getProvince() == null || customerDeliveryInfo.getProvince().length() < 64), "收货地址-省不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getProvinceName() == null || customerDeliveryInfo.getProvinceName().length() < 64), "收货地址-省名称不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getCity() == null || customerDeliveryInfo.getCity().length() < 64), "收货地址-市不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getCityName() == null || customerDeliveryInfo.getCityName().length() < 64), "收货地址-市名称不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getDistrict() == null || customerDeliveryInfo.getDistrict().length() < 64), "收货地址-区不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getDistrictName() == null || customerDeliveryInfo.getDistrictName().length() < 64), "收货地址-区名称不可大于64个字符");
        Validate.isTrue((customerDeliveryInfo.getAddress() == null || customerDeliveryInfo.getAddress().length() < 1024), "详细地址不可大于1024个字符");
    }


    /**
     * 客户导入校验
     *
     * @param customer
     * @param deliveryInfos
     */
    public void customerImportValidation(Customer customer, Set<CustomerDeliveryInfo> deliveryInfos) {
        // Same rules as saveValidation: a customer id is required, an empty set passes, and a
        // non-empty set needs exactly one default. Each entry uses the import field checks, which
        // leave out coordinates.
        Validate.notNull(customer, "请选择客户");
        Validate.notBlank(customer.getId(), "请选择客户");
        if (CollectionUtils.isEmpty(deliveryInfos)) {
            return;
        }
        boolean haveDefaultUse = false;
        for (CustomerDeliveryInfo deliveryInfo : deliveryInfos) {
            this.customerImportBasicsValidation(deliveryInfo);
            Validate.isTrue(!deliveryInfo.getDefaultUse() || !haveDefaultUse, "仅支持为客户设置一个默认收货地址");
            if (deliveryInfo.getDefaultUse()) {
                haveDefaultUse = true;
            }
        }
        Validate.isTrue(haveDefaultUse, "请完善客户的收货信息");
    }

    /**
     * 客户导入时的保存方法
     *
     * @param customer
     * @param customerDeliveryInfo
     * @return
     */
    @Override
    @Transactional
    public List<CustomerDeliveryInfo> saveImportCustomerDeliveryInfo(Customer customer, Set<CustomerDeliveryInfo> customerDeliveryInfo) {
        // Import only inserts: nothing stored is compared, updated or deleted, so each call adds
        // new rows for the customer.
        this.customerImportValidation(customer, customerDeliveryInfo);
        Date now = new Date();
        String userAccount = SecurityUtils.getUserAccount();
        Set<CustomerDeliveryInfo> deliveryInfos = Sets.newHashSet();
        for (CustomerDeliveryInfo create : customerDeliveryInfo) {
            create.setCreateAccount(userAccount);
            create.setCreateTime(now);
            create.setModifyAccount(userAccount);
            create.setModifyTime(now);
            create.setCustomer(customer);
            // Clearing the id makes saveAll insert each entry as a new row.
            create.setId(null);
            deliveryInfos.add(create);
        }
        // The HashSet collapses entries that are equal by the entity's equals, so the saved count
        // can be lower than the input count.
        return this.customerDeliveryInfoRepository.saveAll(deliveryInfos);
    }

    /**
     * 修改客户默认收货地址
     *
     * @param customer
     * @param customerDeliveryInfo
     * @return
     */
    @Override
    @Transactional
    public CustomerDeliveryInfo updateCustomerDefaultDeliveryInfo(Customer customer, CustomerDeliveryInfo customerDeliveryInfo) {
        // Only a default address is accepted, and a null defaultUse fails this check too.
        Validate.isTrue(Boolean.TRUE.equals(customerDeliveryInfo.getDefaultUse()), "修改的地址不是默认地址");
        Validate.notNull(customer, "客户信息不能为空！");
        Validate.notBlank(customerDeliveryInfo.getId(), "修改信息时，当期信息的数据编号（主键）必须有值！");
        CustomerDeliveryInfo dbDeliveryInfo = this.customerDeliveryInfoRepository.findDetailsById(customerDeliveryInfo.getId());
        Validate.notNull(dbDeliveryInfo, "没有找到该客户的收货地址");
        this.basicsValidation(customerDeliveryInfo);
        // The customer is attached only to the incoming object; the stored record keeps its own
        // customer because basicsUpdate does not copy it.
        customerDeliveryInfo.setCustomer(customer);
        this.basicsValidation(customerDeliveryInfo);
        // Resets the default flag on every address of the stored record's customer; basicsUpdate
        // then copies the caller's true value onto this record, which is flushed at once.
        this.customerDeliveryInfoRepository.updateDefaultUseFalseByCustomerId(dbDeliveryInfo.getCustomer().getId());
        this.basicsUpdate(dbDeliveryInfo, customerDeliveryInfo);
        return this.customerDeliveryInfoRepository.saveAndFlush(dbDeliveryInfo);
    }
}
