/*
 * Manages customer categories for each tenant. Creating a category stamps audit fields and the
 * current tenant, validates it, and then assigns a code built from a per-tenant Redis counter with
 * the prefix "FL". Updating loads the stored row and copies only the name onto it. Deleting asks
 * CustomerService whether any customer still uses the category. Lookups without a tenant argument
 * read the tenant from TenantUtils, so they only return the caller's tenant data. The create and
 * update methods delegate to their form variants, so both entry points follow the same path.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.CustomerCategory;
import com.torvevio.empower.business.customer.repository.CustomerCategoryRepository;
import com.torvevio.empower.business.customer.service.CustomerCategoryService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service("CustomerCategoryServiceImpl")
public class CustomerCategoryServiceImpl implements CustomerCategoryService {

    @Autowired
    private CustomerCategoryRepository customerCategoryRepository;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private RedisMutexService redisMutexService;

    @Override
    @Transactional
    public CustomerCategory create(CustomerCategory customerCategory) {
        // Delegating here means a plain create also gets auditing, validation and a generated
        // code, exactly like a page save.
        return createForm(customerCategory);
    }

    @Override
    @Transactional
    public CustomerCategory createForm(CustomerCategory customerCategory) {
        // One timestamp is used for both create and modify time, so a new record starts with
        // identical values.
        Date now = new Date();
        String userAccount = SecurityUtils.getUserAccount();
        customerCategory.setCreateAccount(userAccount);
        customerCategory.setCreateTime(now);
        customerCategory.setModifyAccount(userAccount);
        customerCategory.setModifyTime(now);
        // The tenant code must be set before validation, because validation requires it and scopes
        // the duplicate-name count to it.
        customerCategory.setTenantCode(TenantUtils.getTenantCode());
        this.createValidation(customerCategory);
        // The code is generated only after validation passes, so a rejected category never
        // advances the tenant's Redis counter.
        String categoryCode = this.generateCategoryCode(customerCategory.getTenantCode());
        customerCategory.setCode(categoryCode);
        customerCategoryRepository.save(customerCategory);
        return customerCategory;
    }

    /**
     * Rejects a null object or an id that already has a value. It enforces the name length and,
     * within the tenant, a unique name.
     */
    private void createValidation(CustomerCategory customerCategory) {
        Validate.notNull(customerCategory, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(customerCategory.getId()),
                "添加信息时，当期信息的数据编号（主键）不能有值！");
        // A whitespace-only id passes the blank check, so forcing null here keeps that value from
        // reaching save as a key.
        customerCategory.setId(null);

        Validate.notBlank(customerCategory.getTenantCode(), "租户编号不能为空");

        Validate.isTrue(customerCategory.getTenantCode() == null
                   || customerCategory.getTenantCode().length() < 255, "租户编号不可大于128个字符");
        Validate.isTrue(customerCategory.getName() == null
                   || customerCategory.getName().length() < 128, "客户分类名称不可大于128个字符");

        // For example, a second "Retail" in the same tenant counts 1 and is rejected. The same
        // name under another tenant counts 0.
        long count = customerCategoryRepository.countByTenantCodeAndName(customerCategory.getTenantCode(),
            customerCategory.getName());
        Validate.isTrue(count == 0, "分类名称不可重复");
    }

    @Override
    @Transactional
    public CustomerCategory update(CustomerCategory customerCategory) {
        return updateForm(customerCategory);
    }

    @Override
    @Transactional
    public CustomerCategory updateForm(CustomerCategory customerCategory) {
        this.updateValidation(customerCategory);
        String currentId = customerCategory.getId();
        // The stored entity is the one saved, so caller-supplied code, tenant or create fields are
        // ignored and only the name changes.
        Optional<CustomerCategory> op_currentCustomerCategory = customerCategoryRepository.findById(currentId);
        CustomerCategory currentCustomerCategory = op_currentCustomerCategory.orElse(null);
        currentCustomerCategory = Validate.notNull(currentCustomerCategory, "未发现指定的原始模型对象信");
        Date now = new Date();
        currentCustomerCategory.setModifyAccount(SecurityUtils.getUserAccount());
        currentCustomerCategory.setModifyTime(now);
        currentCustomerCategory.setName(customerCategory.getName());
        // The flush writes the change inside the current transaction instead of waiting for
        // commit.
        customerCategoryRepository.saveAndFlush(currentCustomerCategory);

        return currentCustomerCategory;
    }

    private void updateValidation(CustomerCategory customerCategory){
        Validate.isTrue(!StringUtils.isBlank(customerCategory.getId()),
                "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.isTrue(customerCategory.getName() == null
                || customerCategory.getName().length() < 128, "客户分类名称不可大于128个字符");

        // Excluding the category's own id lets an update keep its current name. The tenant code
        // comes from the current tenant context, not from the caller's object.
        long count = customerCategoryRepository.countByTenantCodeAndNameAndIdNot(TenantUtils.getTenantCode(),
                customerCategory.getName(), customerCategory.getId());
        Validate.isTrue(count == 0, "客户分类名称不可重复");
    }

    @Override
    public CustomerCategory findDetailsById(String id) {
        // A blank id returns null without querying the repository. findById below follows the same
        // rule.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return customerCategoryRepository.findDetailsById(id);
    }

    @Override
    public CustomerCategory findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return customerCategoryRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // An unknown id is ignored silently rather than raising an error.
        CustomerCategory current = this.findById(id);
        if (current != null) {
            long count = customerService.countByCategoryId(current.getId());
            // Deletion is refused while CustomerService still counts customers that reference this
            // category's id.
            Validate.isTrue(count == 0, "当前客户分类正在使用中，不可被删除");
            customerCategoryRepository.delete(current);
        }
    }

    @Override
    public List<CustomerCategory> findAll() {
        String tenantCode = TenantUtils.getTenantCode();
        return customerCategoryRepository.findByTenantCode(tenantCode);
    }

    @Override
    public Page<CustomerCategory> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        // A null pageable or null conditions map is replaced with defaults so the repository query
        // always gets both.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        conditions = ObjectUtils.defaultIfNull(conditions, Maps.newHashMap());
        // A non-blank tenantCode supplied by the caller is kept, otherwise the current tenant is
        // used. The value is written back into the map, which changes a map the caller passed in.
        String tenantCode = (String) conditions.get("tenantCode");
        if (StringUtils.isBlank(tenantCode)) {
            tenantCode = TenantUtils.getTenantCode();
        }
        conditions.put("tenantCode", tenantCode);
        return customerCategoryRepository.findByConditions(pageable, conditions);
    }

    @Override
    public String findCategoryNameByCategoryCode(String categoryCode) {
        if (StringUtils.isBlank(categoryCode)) {
            // A blank code yields an empty string rather than null, and no lookup is made.
            return "";
        }
        String tenantCode = TenantUtils.getTenantCode();
        return customerCategoryRepository.findCategoryNameByTenantCodeAndCategoryCode(tenantCode, categoryCode);
    }

    // 生成客户分类编号
    private String generateCategoryCode(String tenantCode) {
        // Each tenant has its own counter key, so tenant "T1" uses
        // "customer:category:code:index:T1" and numbers its codes independently.
        String redisKey = String.format("customer:category:code:index:%s", tenantCode);

        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);

        // The returned index is appended to the "FL" prefix to form the category code.
        return StringUtils.join("FL", index);
    }

}
