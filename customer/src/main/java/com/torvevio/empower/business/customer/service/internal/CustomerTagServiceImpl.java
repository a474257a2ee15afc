/*
 * Manages customer tags for the current tenant: creating them with audit fields, a generated code
 * and enabled status, renaming, deleting, enabling or disabling, and querying. Lookups and updates
 * by id pass through belongsToCurrentTenant, so a tag from another tenant is treated as not found.
 * Tag names are kept unique within a tenant by repository checks at create and update time. Tag
 * codes come from a per-tenant Redis counter that is read while a Redis lock is held.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.CustomerTag;
import com.torvevio.empower.business.customer.repository.CustomerTagRepository;
import com.torvevio.empower.business.customer.service.CustomerTagService;
import com.torvevio.platform.common.enums.NormalStatusEnum;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 标签 服务实现类
 * </p>
 */
@Service("CustomerTagServiceImpl")
public class CustomerTagServiceImpl implements CustomerTagService {

    @Autowired
    private CustomerTagRepository customerTagRepository;

    @Autowired
    private RedisMutexService redisMutexService;

    @Override
    @Transactional
    public CustomerTag create(CustomerTag customerTag) {
        // create is a thin alias of createForm, so both paths apply the same defaults and
        // validation.
        return this.createForm(customerTag);
    }

    @Override
    @Transactional
    public CustomerTag createForm(CustomerTag customerTag) {
        // The caller's values for audit, tenant, code and status are overwritten here, so only
        // fields such as name and description come from the input.
        Date now = new Date();
        customerTag.setCreateAccount(SecurityUtils.getUserAccount());
        customerTag.setCreateTime(now);
        customerTag.setModifyAccount(SecurityUtils.getUserAccount());
        customerTag.setModifyTime(now);
        String tenantCode = this.getTenantCode();
        customerTag.setTenantCode(tenantCode);
        // A code is taken from the counter before validation, so a rejected create, such as one
        // with a duplicate name, still uses up a counter value.
        String customerTagCode = this.generateCode(tenantCode);
        customerTag.setTagCode(customerTagCode);
        customerTag.setTstatus(NormalStatusEnum.ENABLE.getStatus());
        // Validation must come after the defaults are filled in, because it requires tenant, code
        // and status to be set.
        this.createValidation(customerTag);
        customerTagRepository.save(customerTag);
        return customerTag;
    }

    private String generateCode(String tenantCode) {
        String customerTagCode = null;
        String lockCode = String.format("customer:tag:code:index:%s", tenantCode);
        try {
            redisMutexService.lock("customer:tag:code:index:%s");
            // The counter key includes the tenant, so each tenant numbers its tags separately; a
            // returned value v becomes the code CTv.
            String atomicNumber = redisMutexService.getAndIncrement(lockCode, 1L, 6);
            customerTagCode = StringUtils.join("CT", atomicNumber);
        } catch (Exception e) {
            // Any failure surfaces as one RuntimeException with the cause attached, and the
            // finally block still releases the lock.
            throw new RuntimeException("生成客户标签编码失败", e);
        } finally {
            redisMutexService.unlock("customer:tag:code:index:%s");
        }
        return customerTagCode;
    }

    private String getTenantCode() {
        return TenantUtils.getTenantCode();
    }

    private boolean belongsToCurrentTenant(CustomerTag customerTag) {
        // A null tag never matches; StringUtils.equals also treats two null tenant codes as equal.
        return customerTag != null && StringUtils.equals(customerTag.getTenantCode(), TenantUtils.getTenantCode());
    }

    private void createValidation(CustomerTag customerTag) {
        Validate.notNull(customerTag, "进行当前操作时，信息对象必须传入!!");
        // A blank but non-null id passes this check and is then set to null, so the repository
        // receives the tag without an id.
        Validate.isTrue(StringUtils.isBlank(customerTag.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // 安全性处理
        customerTag.setId(null);
        Validate.notBlank(customerTag.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(customerTag.getTagCode(), "添加信息时，标签编号不能为空！");
        Validate.notBlank(customerTag.getTagName(), "添加信息时，标签名称不能为空！");
        Validate.notNull(customerTag.getTstatus(), "添加信息时，启用/禁用不能为空！");
        // 数据库约束校验
        List<CustomerTag> list = customerTagRepository.findByTagNameAndTenantCode(customerTag.getTagName(), TenantUtils.getTenantCode());
        Validate.isTrue(CollectionUtils.isEmpty(list), "客户标签名称不能重复");
        // Lengths must be strictly below the stated limit, so a 128-character name fails the name
        // check.
        Validate.isTrue((customerTag.getTenantCode() == null || customerTag.getTenantCode().length() < 255), "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue((customerTag.getTagCode() == null || customerTag.getTagCode().length() < 64), "标签编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue((customerTag.getTagName() == null || customerTag.getTagName().length() < 128), "标签名称,在进行添加时填入值超过了限定长度(128)，请检查!");
    }

    @Override
    @Transactional
    public CustomerTag update(CustomerTag customerTag) {
        return this.updateForm(customerTag);
    }

    @Override
    @Transactional
    public CustomerTag updateForm(CustomerTag customerTag) {
        // Validation runs before loading, so the duplicate-name check uses the incoming name and
        // id.
        this.updateValidation(customerTag);
        String currentId = customerTag.getId();
        Optional<CustomerTag> op_currentCustomerTag = customerTagRepository.findById(currentId);
        // A missing id and an id owned by another tenant end in the same not-found error.
        CustomerTag currentCustomerTag = op_currentCustomerTag.filter(this::belongsToCurrentTenant).orElse(null);
        currentCustomerTag = Validate.notNull(currentCustomerTag, "未发现指定的原始模型对象信");
        Date now = new Date();
        currentCustomerTag.setModifyAccount(SecurityUtils.getUserAccount());
        currentCustomerTag.setModifyTime(now);
        //只允许修改客户标签名称，标签描述
        currentCustomerTag.setTagName(customerTag.getTagName());
        currentCustomerTag.setTagDesc(customerTag.getTagDesc());
        customerTagRepository.saveAndFlush(currentCustomerTag);
        return currentCustomerTag;
    }

    private void updateValidation(CustomerTag customerTag) {
        Validate.isTrue(!StringUtils.isBlank(customerTag.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(customerTag.getTagName(), "修改信息时，标签名称不能为空！");
        // Excluding the tag's own id lets an update keep its current name while still rejecting a
        // name used by another tag of the tenant.
        long count = customerTagRepository.countByTenantCodeAndTagNameAndIdNot(TenantUtils.getTenantCode(), customerTag.getTagName(), customerTag.getId());
        Validate.isTrue(count == 0, "客户标签名称不能重复");
        Validate.isTrue((customerTag.getTenantCode() == null || customerTag.getTenantCode().length() < 255), "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue((customerTag.getTagCode() == null || customerTag.getTagCode().length() < 64), "标签编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue((customerTag.getTagName() == null || customerTag.getTagName().length() < 128), "标签名称,在进行修改时填入值超过了限定长度(128)，请检查!");
    }

    @Override
    public Set<CustomerTag> findDetailsByCustomers(String customers) {
        // Blank input gives an empty set without a query.
        if (StringUtils.isBlank(customers)) {
            return Sets.newHashSet();
        }
        return customerTagRepository.findDetailsByCustomers(customers);
    }

    @Override
    public CustomerTag findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        CustomerTag customerTag = customerTagRepository.findDetailsById(id);
        // A tag from another tenant is returned as null, the same as a missing one.
        return this.belongsToCurrentTenant(customerTag) ? customerTag : null;
    }

    @Override
    public CustomerTag findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<CustomerTag> op = customerTagRepository.findById(id);
        return op.filter(this::belongsToCurrentTenant).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        CustomerTag customerTag = findDetailsById(id);
        Validate.notNull(customerTag, "没有找到该标签");
        Validate.isTrue(this.belongsToCurrentTenant(customerTag), "没有找到该标签");
        // A tag still linked to any customer cannot be deleted; the customers come from the
        // details lookup above.
        Validate.isTrue(CollectionUtils.isEmpty(customerTag.getCustomers()), "该标签下关联有客户，不能删除");
        if (customerTag != null) {
            customerTagRepository.delete(customerTag);
        }
    }

    @Override
    public List<CustomerTag> findByEnable() {
        return customerTagRepository.findByTstatusAndTenantCode(NormalStatusEnum.ENABLE.getStatus(), TenantUtils.getTenantCode());
    }

    @Override
    public Page<CustomerTag> findByTagNameLike(String tagName, Pageable pageable) {
        // With no name, all enabled tags of the tenant come back as one page whose total is the
        // list size; with a name, the repository matches names containing the text within the
        // tenant.
        if (StringUtils.isBlank(tagName)) {
            //若标签为空,则查询全部的启用状态的标签
            List<CustomerTag> tags = this.findByEnable();
            return new PageImpl(tags, pageable, tags.size());
        }
        return customerTagRepository.findByTagNameContainingAndTenantCode(tagName, TenantUtils.getTenantCode(), pageable);
    }

    @Override
    public Boolean existsTagName(String tagName) {
        if (StringUtils.isBlank(tagName)) {
            return false;
        }
        return customerTagRepository.existsByTenantCodeAndTagName(TenantUtils.getTenantCode(), tagName);
    }

    @Override
    public Set<CustomerTag> enables(String[] ids) {
        Validate.isTrue(CollectionUtils.isNotEmpty(Arrays.asList(ids)), "入参不能为空！");
        // Ids are loaded in one query; ids that don't exist or belong to another tenant are
        // dropped from the result without an error.
        Set<CustomerTag> set = customerTagRepository.findByIdIn(ids).stream()
                .filter(this::belongsToCurrentTenant)
                .collect(Collectors.toSet());
        // Each tag is saved on its own, and the returned set holds the updated entities.
        set.stream().forEach(tag -> {
            tag.setTstatus(NormalStatusEnum.ENABLE.getStatus());
            customerTagRepository.save(tag);
        });
        return set;
    }

    @Override
    public Set<CustomerTag> disables(String[] ids) {
        Validate.isTrue(CollectionUtils.isNotEmpty(Arrays.asList(ids)), "入参不能为空！");
        Set<CustomerTag> set = customerTagRepository.findByIdIn(ids).stream()
                .filter(this::belongsToCurrentTenant)
                .collect(Collectors.toSet());
        // Same flow as enables, but sets the disabled status.
        set.stream().forEach(tag -> {
            tag.setTstatus(NormalStatusEnum.DISABLE.getStatus());
            customerTagRepository.save(tag);
        });
        return set;
    }

    @Override
    public CustomerTag findByTagName(String tagName) {
        if (StringUtils.isBlank(tagName)) {
            return null;
        }
        return customerTagRepository.findByTenantCodeAndTagName(TenantUtils.getTenantCode(), tagName);
    }

    @Override
    public Set<CustomerTag> createAbilityTags(Set<CustomerTag> tags) {
        Set<CustomerTag> newTags = Sets.newHashSet();
        // Each input tag is resolved by name within the tenant: an existing tag is reused as
        // stored, otherwise the input goes through create, which sets its audit fields, code and
        // status.
        for (CustomerTag tag : tags) {
            if (this.existsTagName(tag.getTagName())) {
                CustomerTag tagName = findByTagName(tag.getTagName());
                newTags.add(tagName);
            } else {
                CustomerTag customerTag = this.create(tag);
                newTags.add(customerTag);
            }
        }
        return newTags;
    }

    @Override
    public Page<CustomerTag> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        InvokeParams invokeParams = new InvokeParams();
        // Null or empty conditions are skipped, so only the tenant is passed on.
        if (!org.springframework.util.CollectionUtils.isEmpty(conditions)) {
            invokeParams.putInvokeParams(conditions);
        }
        // The tenant code is added after the caller's conditions, so every query carries the
        // current tenant.
        invokeParams.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
        return customerTagRepository.findByConditions(pageable, invokeParams);
    }

}
