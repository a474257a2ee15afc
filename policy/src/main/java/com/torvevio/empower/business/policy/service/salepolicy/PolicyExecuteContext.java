/*
 * Holds the shared state of one sale-policy run for a tenant and customer: the candidate policies
 * given at construction, matched policies with their product data, excluded policies with a
 * reason, set-aside products, and running discount and gift totals. Callers record results through
 * the add methods and the setters, and the context validates and stores them but computes no
 * totals itself. streamlining rewrites only entries already matched, so entries added afterwards
 * keep their full policy object.
 */
package com.torvevio.empower.business.policy.service.salepolicy;

import com.torvevio.empower.business.policy.service.salepolicy.context.PolicyConMatched;
import com.torvevio.empower.business.policy.service.salepolicy.context.PolicyConProduct;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.GiftInfo;
import com.torvevio.empower.business.policy.vo.SalePolicyVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.Validate;
import org.springframework.util.CollectionUtils;

/**
 * 政策执行的上下文
 */
public class PolicyExecuteContext {
    // 初始化政策信息
    private Set<SalePolicyVo> initSalePolicys;
    // 租户代码
    private final String tenantCode;
    // 客户代码
    private final String customerCode;
    // 累计优惠金额
    private BigDecimal totalDiscountAmount = BigDecimal.ZERO;
    // 累计所有政策优惠后的赠品和数量
    private List<GiftInfo> totalGiftInfos = Lists.newArrayList();
    // 排除的政策商品集合
    private List<PolicyConProduct> excludedPolicyProducts;
    // 匹配到的政策集合
    private Map<String, PolicyConMatched> matchedPolicyMapping;
    // 被排除的政策集合，含原因
    private Map<String, String> excludedPolicyMapping;
    // 工具类
    private NebulaToolkitService nebulaToolkitService;


    /**
     * A null or empty policy set, or a null or blank tenant or customer code, makes construction
     * throw. The toolkit service is not checked here and is used only by streamlining.
     */
    public PolicyExecuteContext(Set<SalePolicyVo> initSalePolicys, String tenantCode, String customerCode, NebulaToolkitService nebulaToolkitService) {
        this.initSalePolicys = initSalePolicys;
        this.tenantCode = tenantCode;
        this.customerCode = customerCode;
        this.nebulaToolkitService = nebulaToolkitService;
        Validate.isTrue(!CollectionUtils.isEmpty(initSalePolicys), "salePolicys not be empty ！");
        Validate.notBlank(tenantCode, "tenantCode not blank !");
        Validate.notBlank(customerCode, "customerCode not blank !");
        // 初始化集合
        this.excludedPolicyProducts = Lists.newArrayList();
        // 排除的政策编号及原因
        this.excludedPolicyMapping = Maps.newHashMap();
        // 匹配上的政策
        this.matchedPolicyMapping = Maps.newLinkedHashMap();
    }

    /**
     * 添加被排除的政策以及排除原因
     *
     * @param excludedPolicy 被排除的政策信息对象
     * @param message        排除原因
     */
    public void addExcludedPolicy(SalePolicyVo excludedPolicy, String message) {
        Validate.notNull(excludedPolicy, "添加排除政策时，政策信息必须填写");
        Validate.notBlank(message, "添加排除政策时，排除原因必须填写");
        // Membership is tested with the set's own contains, so it depends on SalePolicyVo
        // equality. A policy that is not among the initial candidates is refused with
        // IllegalArgumentException.
        Validate.isTrue(initSalePolicys.contains(excludedPolicy), "添加排除政策时，政策信息必须已存在于initSalePolicys清单中");
        // Entries are keyed by policy code, so excluding the same code twice keeps only the later
        // reason.
        excludedPolicyMapping.put(excludedPolicy.getSalePolicyCode(), message);
    }

    /**
     * 被排除政策数量
     *
     * @return 被排除政策数量
     */
    public Integer sizeOfExcludedPolices() {
        // Counts distinct excluded codes, not calls: two exclusions of one code count as 1.
        return excludedPolicyMapping.size();
    }

    /**
     * 添加匹中的政策信息
     *
     * @param policyCode         政策代码
     * @param policyConMatched 匹中政策商品信息
     */
    public void addMatchedPolicy(String policyCode, PolicyConMatched policyConMatched) {
        Validate.notBlank(policyCode, "policyCode not be blank!!");
        Validate.notNull(policyConMatched, "policyConMatched not be empty!!");
        // Re-adding a code replaces its PolicyConMatched. Because the map is a LinkedHashMap, the
        // code keeps the position of its first insertion, so iteration stays in first-match order.
        matchedPolicyMapping.put(policyCode, policyConMatched);
    }

    public void setExcludedPolicyProducts(List<PolicyConProduct> excludedPolicyProducts) {
        this.excludedPolicyProducts = excludedPolicyProducts;
    }

    public void setTotalDiscountAmount(BigDecimal totalDiscountAmount) {
        this.totalDiscountAmount = totalDiscountAmount;
    }

    public void setTotalGiftInfos(List<GiftInfo> totalGiftInfos) {
        this.totalGiftInfos = totalGiftInfos;
    }

    /**
     * 简化匹中政策的政策对象，只按白名单保留policyType属性
     */
    public void streamlining() {
        // Does nothing when nothing has matched; otherwise nebulaToolkitService must be non-null.
        // Each copy white-lists policyType, with LinkedHashSet and ArrayList given as collection
        // types. It replaces the policy inside the same PolicyConMatched objects the map returns,
        // so every holder of them sees the reduced policy, and each entry's salePolicyCode is left
        // as it was.
        if (!CollectionUtils.isEmpty(matchedPolicyMapping)) {
            for (PolicyConMatched policyConMatched : matchedPolicyMapping.values()) {
                SalePolicyVo salePolicy = policyConMatched.getSalePolicy();
                @SuppressWarnings("unchecked")
                SalePolicyVo targetSalePolicy = nebulaToolkitService.copyObjectByWhiteList(salePolicy, SalePolicyVo.class, LinkedHashSet.class, ArrayList.class, new String[]{"policyType"});
                policyConMatched.setSalePolicy(targetSalePolicy);
            }
        }
    }

    public BigDecimal getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public List<GiftInfo> getTotalGiftInfos() {
        return totalGiftInfos;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * The getters return the held collections themselves, so changes made through them bypass the
     * checks in the add methods.
     */
    public List<PolicyConProduct> getExcludedPolicyProducts() {
        return excludedPolicyProducts;
    }

    public Map<String, String> getExcludedPolicyMapping() {
        return excludedPolicyMapping;
    }

    public Map<String, PolicyConMatched> getMatchedPolicyMapping() {
        return matchedPolicyMapping;
    }

}
