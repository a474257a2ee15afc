/*
 * Converts visit plans between view objects and stored entities, and saves them. create and update
 * copy the view object into a VisitPlan entity together with its plan frequency. They save the
 * frequency and the plan through their services, then rewrite the plan-to-customer mapping rows
 * from the codes in the customer list, each call inside one transaction. findDetailsById rebuilds
 * a full view object by loading the mapped customers and resolving the creator and salesman names.
 * findByConditions pages plans through the custom repository and fills in customer counts and user
 * names fetched in bulk, all scoped to the current tenant code.
 */
package com.torvevio.empower.business.visit.service.internal;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.empower.business.visit.dto.VisitPlanDto;
import com.torvevio.empower.business.visit.entity.VisitPlan;
import com.torvevio.empower.business.visit.entity.VisitPlanCustomerMapping;
import com.torvevio.empower.business.visit.entity.VisitPlanFrequency;
import com.torvevio.empower.business.visit.repository.internal.VisitPlanRepositoryCustom;
import com.torvevio.empower.business.visit.service.VisitPlanCustomerMappingService;
import com.torvevio.empower.business.visit.service.VisitPlanFrequencyService;
import com.torvevio.empower.business.visit.service.VisitPlanService;
import com.torvevio.empower.business.visit.service.VisitPlanVoService;
import com.torvevio.empower.business.visit.vo.VisitPlanPageVo;
import com.torvevio.empower.business.visit.vo.VisitPlanVo;
import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.user2.entity.UserEntity;
import com.torvevio.platform.user2.service.user.UserService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 拜访计划VoServiceImpl
 *
 */
@Service("VisitPlanVoServiceImpl")
public class VisitPlanVoServiceImpl implements VisitPlanVoService {

    @Autowired
    private VisitPlanService visitPlanService;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Autowired
    private VisitPlanFrequencyService visitPlanFrequencyService;

    @Autowired
    private VisitPlanCustomerMappingService visitPlanCustomerMappingService;

    @Autowired
    private CustomerService customerService;

    /**
     * Used only by findByConditions, for the paged condition query.
     */
    @Autowired
    private VisitPlanRepositoryCustom visitPlanRepositoryCustom;

    @Autowired
    private UserService userService;

    /**
     * Nested property names passed as the copy whitelist in create, update and buildVisitPlanVo,
     * so the plan frequency travels with the plan between entity and view object.
     */
    private static final String[] DETAIL_PROPS = {"planFrequency"};

    /**
     * 保存拜访计划,包括拜访周期
     */
    @Override
    @Transactional
    public VisitPlanVo create(VisitPlanVo visitPlanVo) {
        Validate.notNull(visitPlanVo, "保存拜访计划时,拜访计划不能为空");

        // An empty customer list is rejected before anything is written, so this method never
        // stores a plan without at least one mapping row.
        Validate.notEmpty(visitPlanVo.getCustomerList(), "保存拜访计划时,客户不能为空");
        VisitPlan visitPlan = nebulaToolkitService.copyObjectByWhiteList(visitPlanVo, VisitPlan.class, LinkedHashSet.class,
                ArrayList.class, DETAIL_PROPS);
        // The frequency is saved first and set back on the plan, so createForm persists a plan
        // that points at the stored frequency.
        VisitPlanFrequency visitPlanFrequency = visitPlan.getPlanFrequency();
        //保存拜访周期
        visitPlanFrequency = visitPlanFrequencyService.create(visitPlanFrequency);
        //关联拜访周期
        visitPlan.setPlanFrequency(visitPlanFrequency);
        //产生新的提报
        visitPlan = visitPlanService.createForm(visitPlan);
        //保存拜访计划客户关联关系
        List<String> customerCodes = visitPlanVo.getCustomerList().stream().map(CustomerVo::getCustomerCode)
                .collect(Collectors.toList());
        // One mapping row per customer code, tagged with the code from the plan returned by
        // createForm and the current tenant; duplicate codes in the list give duplicate rows.
        List<VisitPlanCustomerMapping> visitPlanCustomerMappingList = new ArrayList<>();
        for (String customerCode : customerCodes) {
            VisitPlanCustomerMapping visitPlanCustomerMapping = new VisitPlanCustomerMapping();
            visitPlanCustomerMapping.setCustomerCode(customerCode);
            visitPlanCustomerMapping.setVisitPlanCode(visitPlan.getCode());
            visitPlanCustomerMapping.setTenantCode(TenantUtils.getTenantCode());
            visitPlanCustomerMappingList.add(visitPlanCustomerMapping);
        }
        visitPlanCustomerMappingService.batchSave(visitPlanCustomerMappingList);
        // Returns the caller's view object; this method sets nothing on it from the saved
        // entities.
        return visitPlanVo;
    }

    /**
     * 编辑拜访计划
     */
    @Override
    @Transactional
    public VisitPlanVo update(VisitPlanVo visitPlanVo) {
        Validate.notNull(visitPlanVo, "编辑拜访计划时,拜访计划不能为空");
        Validate.notEmpty(visitPlanVo.getCustomerList(), "编辑拜访计划时,客户不能为空");
        // The frequency is copied in with the plan, and is saved onto the plan's stored frequency
        // row.
        VisitPlan visitPlan = nebulaToolkitService.copyObjectByWhiteList(visitPlanVo, VisitPlan.class, LinkedHashSet.class,
                ArrayList.class, DETAIL_PROPS);
        VisitPlanFrequency visitPlanFrequency = visitPlan.getPlanFrequency();
        //更新拜访计划
        visitPlan = visitPlanService.update(visitPlan);

        //更新拜访周期
        visitPlanFrequency.setId(visitPlan.getPlanFrequency().getId());
        // The id comes from the plan returned by update, so any id on the incoming frequency is
        // replaced before the frequency row is saved.
        visitPlanFrequencyService.update(visitPlanFrequency);

        //删除原有拜访计划客户关联关系
        visitPlanCustomerMappingService.deleteByVisitPlanCode(visitPlanVo.getCode());

        //保存拜访计划客户关联关系
        List<String> customerCodes = visitPlanVo.getCustomerList().stream().map(CustomerVo::getCustomerCode)
                .collect(Collectors.toList());
        // The mappings are fully replaced. The delete above keys on the view object's code, while
        // the rebuilt rows use the code of the plan returned by update.
        List<VisitPlanCustomerMapping> visitPlanCustomerMappingList = new ArrayList<>();
        for (String customerCode : customerCodes) {
            VisitPlanCustomerMapping visitPlanCustomerMapping = new VisitPlanCustomerMapping();
            visitPlanCustomerMapping.setCustomerCode(customerCode);
            visitPlanCustomerMapping.setVisitPlanCode(visitPlan.getCode());
            visitPlanCustomerMapping.setTenantCode(TenantUtils.getTenantCode());
            visitPlanCustomerMappingList.add(visitPlanCustomerMapping);
        }
        visitPlanCustomerMappingService.batchSave(visitPlanCustomerMappingList);
        return visitPlanVo;
    }

    /**
     * 根据id查询出拜访计划，拜访周期和客户列表
     */
    @Override
    public VisitPlanVo findDetailsById(String id) {
        //通过id查询出拜访计划主表
        VisitPlan visitPlan = this.visitPlanService.findDetailsById(id);
        // A missing plan gives null rather than an exception.
        if (visitPlan == null) {
            return null;
        }
        return buildVisitPlanVo(visitPlan);
    }

    /**
     * Copies the plan with its frequency, finds the mapping rows by plan code, and loads those
     * customers by code. The customers are copied with their category, level and sales area. It
     * then fills in the creator and salesman names when each account resolves to a user in the
     * current tenant.
     */
    private VisitPlanVo buildVisitPlanVo(VisitPlan visitPlan) {
        //构建返回拜访计划vo视图
        VisitPlanVo visitPlanVo = nebulaToolkitService.copyObjectByWhiteList(visitPlan, VisitPlanVo.class, LinkedHashSet.class,
                ArrayList.class, DETAIL_PROPS);

        //通过拜访计划,查询拜访计划客户关联关系表
        List<VisitPlanCustomerMapping> visitPlanCustomerMappings = visitPlanCustomerMappingService.findByVisitPlanCode(visitPlan.getCode());
        //查出客户编码列表
        List<String> customerCodes = visitPlanCustomerMappings.stream().map(VisitPlanCustomerMapping::getCustomerCode).
                collect(Collectors.toList());
        //通过客户编码查询客户列表
        List<Customer> customerList = customerService.findByCustomerCodes(customerCodes);
        //customerVos 客户列表vo
        Collection<CustomerVo> customerVos = nebulaToolkitService.copyCollectionByWhiteList(customerList, Customer.class,
                CustomerVo.class, LinkedHashSet.class, ArrayList.class,
                new String[]{"customerCategory", "customerLevel", "salesArea"});
        // The copied collection is placed in a new list because the view object holds a List.
        List<CustomerVo> customerVoList = Lists.newArrayList(customerVos);
        visitPlanVo.setCustomerList(customerVoList);

        // One lookup per account; if no user is found, the name is left unset.
        UserEntity user = userService.findByTenantCodeAndAccount(TenantUtils.getTenantCode(), visitPlan.getCreateAccount());
        if (null != user) {
            visitPlanVo.setCreateName(user.getUserName());
        }
        UserEntity saleUser = userService.findByTenantCodeAndAccount(TenantUtils.getTenantCode(), visitPlan.getSaleManAccount());
        if (null != saleUser) {
            visitPlanVo.setSaleManName(saleUser.getUserName());
        }

        return visitPlanVo;
    }

    /**
     * 根据条件分页查询
     */
    @Override
    public Page<VisitPlanPageVo> findByConditions(Pageable pageable, VisitPlanDto dto) {
        // A null filter returns an empty page with total zero instead of running the query.
        if (null == dto) {
            return new PageImpl(Lists.newArrayList(), pageable, 0);
        }
        // The tenant code from the current context is written onto the filter, replacing any value
        // the caller set.
        dto.setTenantCode(TenantUtils.getTenantCode());
        //根据条件查询拜访计划
        Page<VisitPlan> page = visitPlanRepositoryCustom.findByConditions(pageable, dto);
        List<VisitPlan> content = page.getContent();
        Page<VisitPlanPageVo> visitPlanPageVoPage;
        // The total count is taken from the repository page, so the paging figures match the query
        // even though the rows are re-mapped into page view objects.
        if (!content.isEmpty()) {
            Collection<VisitPlanPageVo> visitPlanPageVos = nebulaToolkitService.copyCollectionByWhiteList(content, VisitPlan.class,
                    VisitPlanPageVo.class, LinkedHashSet.class, ArrayList.class, new String[]{"planFrequency"});
            this.buildVisitPlanPageVo(content, visitPlanPageVos);
            visitPlanPageVoPage = new PageImpl(new ArrayList(visitPlanPageVos), pageable, page.getTotalElements());
        } else {
            // Empty content reports a total of 0. For example, page 3 of size 10 over 25 matching
            // plans returns no rows and a total of 0, not 25.
            visitPlanPageVoPage = new PageImpl(Lists.newArrayList(), pageable, 0);
        }
        return visitPlanPageVoPage;
    }

    /**
     * Fills in the page rows in place using two bulk queries rather than lookups per row: mapping
     * rows for all plan codes, and users for the creator and salesman accounts together.
     */
    private void buildVisitPlanPageVo(List<VisitPlan> content, Collection<VisitPlanPageVo> visitPlanPageVos) {
        //业务员集合
        Map<String,String>userMap = new HashMap<>();
        List<String> saleManAccounts = content.stream().map(VisitPlan::getSaleManAccount).collect(Collectors.toList());
        //创建人集合
        List<String> userAccounts = content.stream().map(UuidOpEntity::getCreateAccount).collect(Collectors.toList());
        // Creator and salesman accounts are merged into one list, so a single user query resolves
        // both; repeated accounts are passed along as they are.
        userAccounts.addAll(saleManAccounts);
        //拜访计划code集合
        List<String> visitPlanCodes = content.stream().map(VisitPlan::getCode).collect(Collectors.toList());
        List<VisitPlanCustomerMapping> list = visitPlanCustomerMappingService.findByVisitPlanCodes(visitPlanCodes);
        // Counts mapping rows per plan code. For example, rows for plans A, A and B give A=2 and
        // B=1.
        Map<String, Long> map = list.stream().collect(Collectors.groupingBy(VisitPlanCustomerMapping::getVisitPlanCode,Collectors.counting()));
        Set<UserEntity> userSet = userService.findByTenantCodeAndAccounts(TenantUtils.getTenantCode(), userAccounts);
        // If no users are found, userMap stays the empty map created above, and every name stays
        // unset.
        if (!CollectionUtils.isEmpty(userSet)){
            userMap = userSet.stream().collect(Collectors.toMap(UserEntity::getAccount, UserEntity::getUserName));
        }
        for (VisitPlanPageVo visitPlanPageVo : visitPlanPageVos) {
            // Plans with no mapping rows get no customer quantity set, rather than zero.
            if (map.containsKey(visitPlanPageVo.getCode())){
                visitPlanPageVo.setCustomerQuantity(map.get(visitPlanPageVo.getCode()));
            }
            // Creator and salesman names are each set only when that account appears in the user
            // map.
            if (userMap.containsKey(visitPlanPageVo.getCreateAccount())){
                visitPlanPageVo.setCreateName(userMap.get(visitPlanPageVo.getCreateAccount()));
            }
            if (userMap.containsKey(visitPlanPageVo.getSaleManAccount())){
                visitPlanPageVo.setSaleManName(userMap.get(visitPlanPageVo.getSaleManAccount()));
            }
        }
    }
}
