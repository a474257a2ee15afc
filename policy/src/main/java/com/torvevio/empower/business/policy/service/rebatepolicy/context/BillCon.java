/*
 * Holds the data of one document as input to rebate calculation: its code, customer, total and
 * discounted amounts, the product lines and the chosen rebate results. It is a plain holder with
 * no logic, and its lists are stored and returned by reference. The two amounts are separate
 * values that no code here relates to each other or to the line subtotals.
 */
package com.torvevio.empower.business.policy.service.rebatepolicy.context;

import java.math.BigDecimal;
import java.util.List;

/**
 * 参与返利计算的单据信息
 */
public class BillCon {

    /**
     * 单据业务编号
     */
    private String code;

    /**
     * 客户编号
     */
    private String customerCode;

    /**
     * 单据总金额
     */
    private BigDecimal totalAmount;

    /**
     * 单据优惠后金额
     */
    private BigDecimal preferentialAmount;

    /**
     * 单据本品明细
     */
    private List<BillConProduct> products;

    /**
     * 单据选定的返利政策结果
     */
    private List<BillConResult> billResults;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * No check ties totalAmount to preferentialAmount or to the sum of product subtotals; callers
     * supply each as computed elsewhere.
     */
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getPreferentialAmount() {
        return preferentialAmount;
    }

    public void setPreferentialAmount(BigDecimal preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    /**
     * Returns the stored list itself, or null if none was set; edits through it change this
     * document's lines.
     */
    public List<BillConProduct> getProducts() {
        return products;
    }

    public void setProducts(List<BillConProduct> products) {
        this.products = products;
    }

    /**
     * Same sharing as the product list: the caller's list becomes this object's state.
     */
    public List<BillConResult> getBillResults() {
        return billResults;
    }

    public void setBillResults(List<BillConResult> billResults) {
        this.billResults = billResults;
    }
}
