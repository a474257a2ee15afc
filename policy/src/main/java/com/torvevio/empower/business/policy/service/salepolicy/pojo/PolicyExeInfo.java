/*
 * Holds the execution detail of a policy for a single product and unit: the product specification
 * code, the base unit code, and one PolicyExeResult per calculation interval. As an ExeInfo it is
 * stored in PolicyConMatched under a string key, and the result list is null until set.
 */
package com.torvevio.empower.business.policy.service.salepolicy.pojo;

import java.util.List;

/**
 * 政策执行信息
 */
public class PolicyExeInfo implements ExeInfo {

    /**
     * 商品规格编码
     */
    private String productSpecificationCode;

    /**
     * 商品基本单位编码
     */
    private String unitCode;

    /**
     * 每个计算区间所需的数据集合
     */
    private List<PolicyExeResult> policyExeResults;

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public List<PolicyExeResult> getPolicyExeResults() {
        return policyExeResults;
    }

    public void setPolicyExeResults(List<PolicyExeResult> policyExeResults) {
        this.policyExeResults = policyExeResults;
    }
}
