/*
 * Describes one matched sale policy: the products that met it, the policy object, execution
 * details keyed by a string code, and subtotals for product amount, discount, enjoyed amount and
 * number, and gifts. The constructor fixes the product list and the policy code. Execution details
 * are added one key at a time through addExeInfo, and the subtotals stay null until their setters
 * are called. PolicyExecuteContext keeps these objects in its matched map and may swap the policy
 * through setSalePolicy.
 */
package com.torvevio.empower.business.policy.service.salepolicy.context;

import com.torvevio.empower.business.policy.service.salepolicy.pojo.ExeInfo;
import com.torvevio.empower.business.policy.vo.SalePolicyVo;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.springframework.util.CollectionUtils;

/**
 * 匹中政策的相关信息
 */
public class PolicyConMatched {

    /**
     * 政策代码
     */
    private String salePolicyCode;

    /**
     * 匹中政策的商品信息
     */
    private List<PolicyConProduct> matchedPolicyProducts;

    /**
     * 政策信息
     */
    private SalePolicyVo salePolicy;

    /**
     * 政策执行信息
     */
    private Map<String, ExeInfo> exeInfo = Maps.newHashMap();

    /**
     * 小计商品总金额
     */
    private BigDecimal subtotalProductAmount;

    /**
     * 小计优惠金额
     */
    private BigDecimal subtotalDiscountAmount;

    /**
     * 小计享受政策的商品价格总额
     */
    private BigDecimal subtotalEnjoyAmount;

    /**
     * 小计享受政策的商品数量总额
     */
    private BigDecimal subtotalEnjoyNumber;

    /**
     * 赠品小计数量
     */
    private Integer subtotalGiftNumber;

    /**
     * 赠品小计金额
     */
    private BigDecimal subtotalGiftAmount;


    /**
     * A null or empty product list fails with IllegalArgumentException, and a null policy fails
     * with NullPointerException. The policy code is read from the policy once, here.
     */
    public PolicyConMatched(List<PolicyConProduct> matchedPolicyProducts, SalePolicyVo salePolicy) {
        this.matchedPolicyProducts = matchedPolicyProducts;
        Validate.isTrue(!CollectionUtils.isEmpty(matchedPolicyProducts), "matchedPolicyProducts not be empty!!");
        this.salePolicy = salePolicy;
        Validate.notNull(this.salePolicy, "salePolicy not be empty!!");
        this.salePolicyCode = salePolicy.getSalePolicyCode();
    }

    /**
     * 获取匹中政策商品信息
     *
     * @return 匹中政策商品信息
     */
    public List<PolicyConProduct> getMatchedPolicyProducts() {
        return matchedPolicyProducts;
    }

    /**
     * 获取政策执行信息的key执行的值
     *
     * @param code key
     */
    public ExeInfo getExeInfo(String code) {
        // Returns null when nothing was stored under the code. The value may be either ExeInfo
        // implementation, so callers cast according to what they stored.
        return exeInfo.get(code);
    }

    /**
     * 增加政策执行信息
     *
     * @param code    key
     * @param exeInfo 执行信息
     */
    public void addExeInfo(String code, ExeInfo exeInfo) {
        // A second call with the same code replaces the earlier detail.
        this.exeInfo.put(code, exeInfo);
    }

    /**
     * 获取所有执行信息的数据
     *
     * @return 执行信息数据
     */
    public Map<String, ExeInfo> getExeInfo() {
        // Returns the live map, so entries added through it are seen by getExeInfo(code).
        return exeInfo;
    }

    public SalePolicyVo getSalePolicy() {
        return salePolicy;
    }

    public String getSalePolicyCode() {
        return salePolicyCode;
    }

    /**
     * Only the policy object changes. salePolicyCode keeps the value taken in the constructor, so
     * it still names the original policy after a reduced copy is set.
     */
    public void setSalePolicy(SalePolicyVo salePolicy) {
        this.salePolicy = salePolicy;
    }

    public BigDecimal getSubtotalProductAmount() {
        return subtotalProductAmount;
    }

    public void setSubtotalProductAmount(BigDecimal subtotalProductAmount) {
        this.subtotalProductAmount = subtotalProductAmount;
    }


    public BigDecimal getSubtotalDiscountAmount() {
        return subtotalDiscountAmount;
    }

    public void setSubtotalDiscountAmount(BigDecimal subtotalDiscountAmount) {
        this.subtotalDiscountAmount = subtotalDiscountAmount;
    }


    public Integer getSubtotalGiftNumber() {
        return subtotalGiftNumber;
    }

    public void setSubtotalGiftNumber(Integer subtotalGiftNumber) {
        this.subtotalGiftNumber = subtotalGiftNumber;
    }

    public BigDecimal getSubtotalGiftAmount() {
        return subtotalGiftAmount;
    }

    public void setSubtotalGiftAmount(BigDecimal subtotalGiftAmount) {
        this.subtotalGiftAmount = subtotalGiftAmount;
    }

    public BigDecimal getSubtotalEnjoyAmount() {
        return subtotalEnjoyAmount;
    }

    public void setSubtotalEnjoyAmount(BigDecimal subtotalEnjoyAmount) {
        this.subtotalEnjoyAmount = subtotalEnjoyAmount;
    }

    public BigDecimal getSubtotalEnjoyNumber() {
        return subtotalEnjoyNumber;
    }

    public void setSubtotalEnjoyNumber(BigDecimal subtotalEnjoyNumber) {
        this.subtotalEnjoyNumber = subtotalEnjoyNumber;
    }
}
