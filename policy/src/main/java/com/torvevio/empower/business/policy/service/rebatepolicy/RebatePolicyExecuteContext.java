/*
 * Holds the working state of one rebate calculation for a single tenant, customer and bill: the
 * policies brought in, which policies matched and with which bill products, which were excluded
 * and why, and the final amount and product results. The constructor rejects bad input and then
 * starts every collection empty. Callers fill it through the add and set methods. Strategies read
 * the matched products back by policy code. Calling streamlining replaces the policy set and the
 * matched policy values with copies made by the toolkit service.
 */
package com.torvevio.empower.business.policy.service.rebatepolicy;

import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillCon;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConProduct;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillConProductResult;
import com.torvevio.empower.business.policy.vo.RebatePolicyNotMatchedVo;
import com.torvevio.empower.business.policy.vo.RebatePolicyVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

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
 * 返利策略计算过程中的上下文内容
 *
 */
public class RebatePolicyExecuteContext {
    /**
     * 当前本次返利计算过程中，初始化引入进来的返利计算策略清单
     */
    private Set<RebatePolicyVo> initRebatePolicys;

    /**
     * 初始化的参与返利计算的单据信息
     */
    private BillCon initBillCon;

    /**
     * 当前管理租户的编号
     */
    private final String tenantCode;

    /**
     * 当前确认返利的客户的编号
     */
    private final String customerCode;

    /**
     * 不满足任何返利政策的产品列表
     */
    private List<BillConProduct> excludedPolicyProducts;

    /**
     * 不满足返利政策的所有描述列表
     */
    private Map<String, RebatePolicyNotMatchedVo> excludedPolicyMapping;

    /**
     * 满足返利政策的所有描述列表
     */
    private Map<String, RebatePolicyVo> matchedPolicyMapping;

    /**
     * 由不同的返利策略系数匹配机制定制
     */
    private Map<String, List<BillConProduct>> matchedPolicyProducts;

    /**
     * Total discount of the calculation; it stays null until setResultDiscountAmount is called.
     */
    private BigDecimal resultDiscountAmount;

    /**
     * Per-product results; they stay null until setResultProducts is called.
     */
    private Set<BillConProductResult> resultProducts;

    /**
     * Within this class, only streamlining uses it, to make the white-list copies of policies.
     */
    private NebulaToolkitService nebulaToolkitService;

    /**
     * Fields are assigned first and Validate then throws on the first failed check, so bad input
     * never yields a usable context. initBill is dereferenced without its own null check.
     */
    public RebatePolicyExecuteContext(Set<RebatePolicyVo> initRebatePolicys, BillCon initBill, String tenantCode,
            String customerCode, NebulaToolkitService nebulaToolkitService) {
        this.initRebatePolicys = initRebatePolicys;
        this.initBillCon = initBill;
        this.tenantCode = tenantCode;
        this.customerCode = customerCode;
        this.nebulaToolkitService = nebulaToolkitService;

        Validate.isTrue(!CollectionUtils.isEmpty(initRebatePolicys), "initRebatePolicys not be empty !");
        Validate.notBlank(tenantCode, "tenantCode not blank !");
        Validate.notBlank(customerCode, "customerCode not blank !");

        List<BillConProduct> billConProducts = initBill.getProducts();
        Validate.isTrue(!CollectionUtils.isEmpty(billConProducts), "billConProducts not be empty !");

        // The matched maps are linked, so iterating them follows the order in which policies were
        // added. The excluded mapping is a plain hash map and has no order.
        this.excludedPolicyProducts = Lists.newArrayList();
        this.excludedPolicyMapping = Maps.newHashMap();
        this.matchedPolicyMapping = Maps.newLinkedHashMap();
        this.matchedPolicyProducts = Maps.newLinkedHashMap();
    }

    /**
     * Records why a policy did not match, keyed by its code, so a second call for the same code
     * replaces the earlier reason. The membership check uses Set.contains and so relies on
     * RebatePolicyVo equality.
     */
    public void addExcludedPolicy(RebatePolicyVo rebatePolicy, RebatePolicyNotMatchedVo notMatched) {
        Validate.notNull(rebatePolicy, "添加排除政策时，政策信息必须填写");
        Validate.notNull(notMatched, "添加排除政策时，排除原因必须填写");
        Validate.isTrue(initRebatePolicys.contains(rebatePolicy), "添加排除政策时，政策信息必须已存在于initRebatePolicys清单中");

        this.excludedPolicyMapping.put(rebatePolicy.getRebatePolicyCode(), notMatched);
    }

    /**
     * No validation is done here: a repeated code replaces the earlier product list, and
     * strategies later look up their products by this code.
     */
    public void addMatchedPolicyProducts(String rebatePolicyCode, List<BillConProduct> policyProducts) {
        this.matchedPolicyProducts.put(rebatePolicyCode, policyProducts);
    }

    public void setExcludedPolicyProducts(List<BillConProduct> excludedPolicyProducts) {
        this.excludedPolicyProducts = excludedPolicyProducts;
    }

    /**
     * After this call, addExcludedPolicy checks membership against the copies, not the objects
     * passed to the constructor. Map keys are kept, and only the values are replaced.
     */
    public void streamlining() {
        // 优化initRebatePolicys
        Set<RebatePolicyVo> initRebatePolicys = Sets.newLinkedHashSet(nebulaToolkitService
                .copyCollectionByWhiteList(this.initRebatePolicys, RebatePolicyVo.class, RebatePolicyVo.class, LinkedHashSet.class, ArrayList.class));

        this.initRebatePolicys = initRebatePolicys;

        // 优化matchedPolicyMapping
        if (!CollectionUtils.isEmpty(matchedPolicyMapping)) {
            Set<String> rebatePolicyCodes = matchedPolicyMapping.keySet();
            for (String rebatePolicyCode : rebatePolicyCodes) {
                RebatePolicyVo rebatePolicy = matchedPolicyMapping.get(rebatePolicyCode);
                rebatePolicy = nebulaToolkitService.copyObjectByWhiteList(rebatePolicy, RebatePolicyVo.class, LinkedHashSet.class,
                        ArrayList.class);
                // Replacing the value of an existing key is not a structural change to the linked
                // map, so iterating over keySet is not broken by this put.
                matchedPolicyMapping.put(rebatePolicyCode, rebatePolicy);
            }
        }
    }

    /**
     * Replaces the linked map from the constructor; streamlining then works on whatever map was
     * passed in.
     */
    public void setMatchedPolicyMapping(Map<String, RebatePolicyVo> matchedPolicyMapping) {
        this.matchedPolicyMapping = matchedPolicyMapping;
    }

    public void setResultDiscountAmount(BigDecimal resultDiscountAmount) {
        this.resultDiscountAmount = resultDiscountAmount;
    }

    public void setResultProducts(Set<BillConProductResult> resultProducts) {
        this.resultProducts = resultProducts;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public Map<String, RebatePolicyVo> getMatchedPolicyMapping() {
        return matchedPolicyMapping;
    }

    public Map<String, List<BillConProduct>> getMatchedPolicyProducts() {
        return matchedPolicyProducts;
    }

    public BillCon getInitBillCon() {
        return initBillCon;
    }

    public Map<String, RebatePolicyNotMatchedVo> getExcludedPolicyMapping() {
        return excludedPolicyMapping;
    }

    public List<BillConProduct> getExcludedPolicyProducts() {
        return excludedPolicyProducts;
    }

    public BigDecimal getResultDiscountAmount() {
        return resultDiscountAmount;
    }

    public Set<BillConProductResult> getResultProducts() {
        return resultProducts;
    }
}
