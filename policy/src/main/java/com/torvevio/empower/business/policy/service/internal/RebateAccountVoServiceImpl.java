/*
 * Builds read-only views of rebate accounts for the current tenant. It copies entity fields into
 * RebateAccountVo, then fills in the customer name, category, level and sales area from the
 * customer service. Paged search forces the tenant into the conditions, queries the repository and
 * copies the page. It then enriches every view on that page through one batch customer lookup
 * keyed by customer code. Single lookups by id or customer code return null when nothing matches
 * in the tenant, and they enrich through transformRebateAccountVo, which fetches one customer per
 * call.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.policy.dto.RebateAccountDto;
import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.repository.RebateAccountRepository;
import com.torvevio.empower.business.policy.service.RebateAccountVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 返利账户视图服务实现
 */
@Service("_RebateAccountVoServiceImpl")
public class RebateAccountVoServiceImpl implements RebateAccountVoService {

    @Autowired
    private RebateAccountRepository rebateAccountRepository;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Override
    public Page<RebateAccountVo> findByConditions(Pageable pageable, RebateAccountDto conditions) {
        // A null pageable becomes the first page of 20 rows, and null conditions become an empty
        // filter.
        pageable = pageable == null ? PageRequest.of(0, 20) : pageable;
        conditions = conditions == null ? new RebateAccountDto() : conditions;
        String tenantCode = TenantUtils.getTenantCode();
        // The tenant is always overwritten, so a tenant code set by the caller in the conditions
        // has no effect.
        conditions.setTenantCode(tenantCode);

        Page<RebateAccount> results = this.rebateAccountRepository
                .findByCondition(pageable, conditions);
        // A null or empty result returns an empty page that keeps the requested pageable.
        if (results == null || results.isEmpty()) {
            return Page.empty(pageable);
        }

        Collection<RebateAccountVo> rebateAccountVos = nebulaToolkitService.copyCollectionByWhiteList(results,
                RebateAccount.class, RebateAccountVo.class,
                LinkedHashSet.class, ArrayList.class);
        // The page holds the same view objects as rebateAccountVos, so the customer loop below
        // still updates what is returned. The total comes from the repository page, not from this
        // page's size.
        Page<RebateAccountVo> pageResults = (Page<RebateAccountVo>) new PageImpl(
                Lists.newArrayList(rebateAccountVos),
                pageable,
                results.getTotalElements());

        // Keyed by customer code: if two accounts on one page share a code, Collectors.toMap
        // throws IllegalStateException.
        Map<String, RebateAccountVo> customerCodeMapping = rebateAccountVos.stream()
                .collect(Collectors.toMap(RebateAccountVo::getCustomerCode, i -> i));
        // One batch lookup covers every code on the page instead of one query per row. A view
        // whose customer is not returned keeps its name, category, level and area unset.
        List<Customer> customers = customerService.findDetailsByCustomerCodes(new ArrayList<>(customerCodeMapping.keySet()));
        for (Customer customer : customers) {
            String customerCode = customer.getCustomerCode();
            RebateAccountVo item = customerCodeMapping.get(customerCode);
            item.setCustomerName(customer.getCustomerName());

            // Each customer part is optional. A missing part leaves both of its code and name
            // fields null on the view.
            if (customer.getCustomerCategory() != null) {
                item.setCategoryCode(customer.getCustomerCategory().getCode());
                item.setCategoryName(customer.getCustomerCategory().getName());
            }
            if (customer.getCustomerLevel() != null) {
                item.setLevelCode(customer.getCustomerLevel().getLevelCode());
                item.setLevelName(customer.getCustomerLevel().getLevelName());
            }
            if (customer.getSalesArea() != null) {
                item.setSalesAreaCode(customer.getSalesArea().getSalesAreaCode());
                item.setSalesAreaName(customer.getSalesArea().getSalesAreaName());
            }
        }
        return pageResults;
    }

    @Override
    public RebateAccountVo findById(String id) {
        // A blank id returns null without querying.
        if (StringUtils.isBlank(id)) {
            return null;
        }

        String tenantCode = TenantUtils.getTenantCode();
        // An account from another tenant is filtered out, so the caller gets the same null as for
        // a missing id.
        Optional<RebateAccount> op = rebateAccountRepository.findById(id)
                .filter(account -> StringUtils.equals(tenantCode, account.getTenantCode()));

        RebateAccount c = op.orElse(null);
        if (c == null) {
            return null;
        }
        return transformRebateAccountVo(c);
    }

    /**
     * Copies first, then enriches. When the customer code is blank or no customer is found, the
     * plain copy is returned without customer fields.
     */
    private RebateAccountVo transformRebateAccountVo(RebateAccount c) {
        String tenantCode = TenantUtils.getTenantCode();
        RebateAccountVo rebateAccount = nebulaToolkitService.copyObjectByWhiteList(c,
                RebateAccountVo.class,
                LinkedHashSet.class, ArrayList.class);
        String customerCode = c.getCustomerCode();
        if (StringUtils.isBlank(customerCode)) {
            return rebateAccount;
        }

        // The lookup is scoped to the current tenant and runs once per converted account.
        Customer customer = customerService.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        if (customer == null) {
            return rebateAccount;
        }
        rebateAccount.setCustomerName(customer.getCustomerName());

        if (customer.getSalesArea() != null) {
            rebateAccount.setSalesAreaCode(customer.getSalesArea().getSalesAreaCode());
            rebateAccount.setSalesAreaName(customer.getSalesArea().getSalesAreaName());
        }

        if (customer.getCustomerLevel() != null) {
            rebateAccount.setLevelCode(customer.getCustomerLevel().getLevelCode());
            rebateAccount.setLevelName(customer.getCustomerLevel().getLevelName());
        }

        if (customer.getCustomerCategory() != null) {
            rebateAccount.setCategoryCode(customer.getCustomerCategory().getCode());
            rebateAccount.setCategoryName(customer.getCustomerCategory().getName());
        }
        return rebateAccount;
    }

    @Override
    public RebateAccountVo findByCustomerCode(String customerCode) {
        // A blank code returns null. A single result is expected, because creation allows only one
        // account per tenant and customer code.
        if (StringUtils.isBlank(customerCode)) {
            return null;
        }
        String tenantCode = TenantUtils.getTenantCode();
        RebateAccount c = rebateAccountRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);

        if (c == null) {
            return null;
        }

        return transformRebateAccountVo(c);
    }
}
