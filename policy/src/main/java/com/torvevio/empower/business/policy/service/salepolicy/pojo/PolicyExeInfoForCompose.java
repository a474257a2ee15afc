/*
 * Holds the execution detail when several products are calculated together: arrays of product
 * specification and unit codes, and one PolicyExeInfoForComposeResult per calculation interval.
 * Like the single-product form, it is stored in PolicyConMatched as an ExeInfo.
 */
package com.torvevio.empower.business.policy.service.salepolicy.pojo;

import java.util.List;

/**
 * 多个商品组合计算时的政策执行信息
 */
public class PolicyExeInfoForCompose implements ExeInfo {

    /**
     * 商品列表
     */
    private String[] productSpecificationCodes;

    /**
     * 商品基本单位列表
     */
    private String[] unitCodes;

    /**
     * 每个计算区间所需的数据集合
     */
    private List<PolicyExeInfoForComposeResult> policyExeResults;

    public String[] getProductSpecificationCodes() {
        return productSpecificationCodes;
    }

    /**
     * Stores the array reference as given, so later writes to the caller's array show here.
     */
    public void setProductSpecificationCodes(String[] productSpecificationCodes) {
        this.productSpecificationCodes = productSpecificationCodes;
    }

    public String[] getUnitCodes() {
        return unitCodes;
    }

    public void setUnitCodes(String[] unitCodes) {
        this.unitCodes = unitCodes;
    }

    public List<PolicyExeInfoForComposeResult> getPolicyExeResults() {
        return policyExeResults;
    }

    public void setPolicyExeResults(List<PolicyExeInfoForComposeResult> policyExeResults) {
        this.policyExeResults = policyExeResults;
    }
}
