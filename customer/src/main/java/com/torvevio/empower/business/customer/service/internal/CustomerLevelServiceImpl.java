/*
 * Manages customer levels for a tenant. Create and update stamp audit fields and check that the
 * level name is unique within the tenant, then save the level and pass its customer collection to
 * CustomerService, which moves those customers onto the level. Level codes come from a per-tenant
 * Redis counter with a "JB" prefix. The same counter serves user-created levels and the default
 * "普通级别" level that initByTenantCode creates on demand. Deletion is refused while CustomerService
 * still counts customers on the level, and most reads fall back to the current tenant from
 * TenantUtils.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.CustomerLevel;
import com.torvevio.empower.business.customer.repository.CustomerLevelRepository;
import com.torvevio.empower.business.customer.service.CustomerLevelService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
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

/**
 * 客户级别相关（CustomerLevel）服务实现类
 *
 */
@Service("CustomerLevelServiceImpl")
public class CustomerLevelServiceImpl implements CustomerLevelService {

    /**
     * 注入CustomerLevelRepository接口
     */
    @Autowired
    private CustomerLevelRepository customerLevelRepository;
    /**
     * Moves customers onto a level after create or update, and counts a level's customers before
     * deletion.
     */
    @Autowired
    private CustomerService customerService;
    /**
     * Supplies the per-tenant counter behind generateLevelCode.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    @Override
    @Transactional
    public CustomerLevel create(CustomerLevel customerLevel) {
        // Delegates to createForm, so both entry points share the same validation and code
        // generation.
        return this.createForm(customerLevel);
    }

    @Override
    @Transactional
    public CustomerLevel createForm(CustomerLevel customerLevel) {
        Date now = new Date();
        customerLevel.setCreateAccount(SecurityUtils.getUserAccount());
        customerLevel.setCreateTime(now);
        customerLevel.setModifyAccount(SecurityUtils.getUserAccount());
        customerLevel.setModifyTime(now);
        // The tenant code must be set before createValidation, because the duplicate-name count
        // reads it from this object.
        customerLevel.setTenantCode(TenantUtils.getTenantCode());

        createValidation(customerLevel);
        // 赋值级别code
        String levelCode = generateLevelCode(TenantUtils.getTenantCode());
        customerLevel.setLevelCode(levelCode);
        CustomerLevel level = customerLevelRepository.save(customerLevel);
        // Passes the entity returned by save, so the customers are linked to the persisted level
        // rather than the request object.
        customerService.updateCustomerLevelBatch(customerLevel.getCustomers(), level);

        return customerLevel;
    }

    private void createValidation(CustomerLevel customerLevel) {
        Validate.notNull(customerLevel, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(customerLevel.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Turns a blank-but-non-null id such as "" into null, so the save is treated as an insert.
        customerLevel.setId(null);
        Validate.notBlank(customerLevel.getLevelName(), "请完善客户级别名称");
        // Names of 128 or more characters are rejected, so at most 127 characters pass.
        Validate.isTrue(customerLevel.getLevelName() == null || customerLevel.getLevelName().length() < 128, "客户级别名称不可大于128个字符");
        // Counts existing levels with the same name in this tenant; any match throws, making names
        // unique per tenant.
        long count = customerLevelRepository.countByTenantCodeAndLevelName(customerLevel.getTenantCode(), customerLevel.getLevelName());
        Validate.isTrue(count == 0L, "客户级别名称不可重复");
    }

    @Override
    @Transactional
    public CustomerLevel update(CustomerLevel customerLevel) {
        return this.updateForm(customerLevel);
    }

    @Override
    @Transactional
    public CustomerLevel updateForm(CustomerLevel customerLevel) {
        // Validation runs before the lookup, so a blank id fails with the validation message
        // instead of reaching findById.
        this.updateValidation(customerLevel);

        String currentId = customerLevel.getId();
        Optional<CustomerLevel> op_currentCustomerLevel = this.customerLevelRepository.findById(currentId);
        CustomerLevel currentCustomerLevel = op_currentCustomerLevel.orElse(null);
        // An id with no stored level throws here, so update never creates a new level.
        currentCustomerLevel = Validate.notNull(currentCustomerLevel, "未发现指定的原始模型对象信");
        Date now = new Date();
        currentCustomerLevel.setModifyAccount(SecurityUtils.getUserAccount());
        currentCustomerLevel.setModifyTime(now);

        // Only the name and rebate are copied from the request; tenant, level code and creation
        // audit fields keep their stored values.
        currentCustomerLevel.setLevelName(customerLevel.getLevelName());
        currentCustomerLevel.setRebate(customerLevel.getRebate());
        customerService.updateCustomerLevelBatch(customerLevel.getCustomers(), currentCustomerLevel);

        // Flushes so the changes are written within the current transaction before the method
        // returns.
        this.customerLevelRepository.saveAndFlush(currentCustomerLevel);

        return currentCustomerLevel;
    }

    @Override
    @Transactional
    public CustomerLevel initByTenantCode(String tenantCode) {
        Validate.notBlank(tenantCode, "请完善经销商编码");
        // The lookup uses the fixed default name, so repeated calls for one tenant return the
        // existing level instead of creating another.
        CustomerLevel level = customerLevelRepository.findByTenantCodeAndLevelName(tenantCode, "普通级别");
        if (level != null) {
            return level;
        }
        Date now = new Date();
        // The default level is stamped with the fixed account "system" rather than the current
        // user's account.
        String userAccount = "system";
        level = new CustomerLevel();
        level.setLevelCode(generateLevelCode(tenantCode));
        level.setLevelName("普通级别");
        // The default rebate is 100.
        level.setRebate(new BigDecimal("100"));
        level.setTenantCode(tenantCode);
        level.setCreateTime(now);
        level.setModifyTime(now);
        level.setCreateAccount(userAccount);
        level.setModifyAccount(userAccount);

        return customerLevelRepository.save(level);
    }

    private void updateValidation(CustomerLevel customerLevel) {
        Validate.isTrue(!StringUtils.isBlank(customerLevel.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(customerLevel.getLevelName(), "请完善客户级别名称");
        Validate.isTrue(customerLevel.getLevelName() == null || customerLevel.getLevelName().length() < 128, "客户级别名称不可大于128个字符");

        // The level's own id is excluded, so saving an unchanged name passes. The tenant code
        // comes from the stored level when it exists.
        String tenantCode = customerLevelRepository.findById(customerLevel.getId()).map(CustomerLevel::getTenantCode).orElse(customerLevel.getTenantCode());
        long count = customerLevelRepository.countByTenantCodeAndLevelNameAndIdNot(tenantCode, customerLevel.getLevelName(), customerLevel.getId());
        Validate.isTrue(count == 0L, "客户级别名称不可重复");
    }

    @Override
    public CustomerLevel findDetailsById(String id) {
        // A blank id returns null without querying the repository.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerLevelRepository.findDetailsById(id);
    }

    @Override
    public CustomerLevel findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerLevelRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "请选择需要删除的客户级别");
        // An unknown id is a silent no-op; only an existing level is checked and deleted.
        CustomerLevel current = this.findById(id);
        if (current != null) {
            long count = this.customerService.countByLevelId(current.getId());
            // A level with any customers still assigned cannot be deleted; the count must be
            // exactly zero.
            Validate.isTrue(count == 0L, "当前客户级别正在使用中，不可被删除");
            this.customerLevelRepository.delete(current);
        }
    }

    @Override
    public List<CustomerLevel> findAll() {
        String tenantCode = TenantUtils.getTenantCode();
        // Returns only levels of the caller's tenant from TenantUtils.
        return customerLevelRepository.findByTenantCode(tenantCode);
    }

    @Override
    public CustomerLevel findByTenantCodeAndLevelCode(String tenantCode, String levelCode) {
        // If either argument is blank, the method returns null without a query.
        if (StringUtils.isAnyBlank(tenantCode, levelCode)) {
            return null;
        }
        return customerLevelRepository.findByTenantCodeAndLevelCode(tenantCode, levelCode);
    }

    @Override
    public Page<CustomerLevel> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        // A null pageable falls back to the platform default, and null conditions fall back to an
        // empty map.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        conditions = ObjectUtils.defaultIfNull(conditions, Maps.newHashMap());
        // For example, with conditions {} or {"tenantCode": ""}, the current tenant's code is
        // used. A caller-supplied non-blank tenant code is kept.
        String tenantCode = (String) conditions.get("tenantCode");
        if (StringUtils.isBlank(tenantCode)) {
            tenantCode = TenantUtils.getTenantCode();
        }
        // Writes the resolved tenant code into the map, which is the caller's own map when one was
        // passed.
        conditions.put("tenantCode", tenantCode);
        return customerLevelRepository.findByConditions(pageable, conditions);
    }

    @Override
    public List<String> findAllLevelByTenantCode() {
        // Returns only the level codes, not the level entities.
        return customerLevelRepository.findLevelCodeByTenantCode(TenantUtils.getTenantCode());
    }

    @Override
    public String findLevelNameByLevelCode(String levelCode) {
        // A blank code returns an empty string instead of null.
        if (StringUtils.isBlank(levelCode)) {
            return "";
        }
        return customerLevelRepository.findLevelNameByTenantCodeAndLevelCode(TenantUtils.getTenantCode(), levelCode);
    }

    /**
     * 生成级别code
     */
    private String generateLevelCode(String tenantCode) {
        // The key is per tenant, so each tenant's codes advance independently; tenant T1 uses
        // "customer:level:code:index:T1".
        String redisKey = String.format("customer:level:code:index:%s", tenantCode);
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
        // The counter value is prefixed with "JB", so a returned index X yields the code "JBX".
        return StringUtils.join(new String[]{"JB", index});
    }
}
