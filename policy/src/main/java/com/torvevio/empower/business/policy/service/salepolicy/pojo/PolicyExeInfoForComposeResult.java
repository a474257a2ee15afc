/*
 * Records one calculation interval for a group of products in three stages. The first is the
 * initial cart: per-product prices, numbers, subtotals and special prices, plus cart totals. The
 * second is the pre-calculation, in which the policy is not taken as the maximum discount. The
 * third is the last stage, used as the maximum-discount result, and the later stages each have
 * totals, remaining totals after the interval and gifts. Per-product values sit in float arrays,
 * and all amounts are float, unlike the BigDecimal subtotals in PolicyConMatched; the class only
 * stores what callers compute.
 */
package com.torvevio.empower.business.policy.service.salepolicy.pojo;

import java.util.List;

/**
 * 多个商品组合计算时每个计算区间的数据
 */
public class PolicyExeInfoForComposeResult {
    /**
     * 每个商品基本单位编码
     */
    private String[] unitCodes;

    /**
     * 每个商品规格码
     */
    private String[] productSpecificationCode;

    /**
     * 预设政策-商品基本单位单价
     */
    private float[] initPrices;

    /**
     * 预设政策-商品基本单位数量
     */
    private float[] initNumbers;

    /**
     * 预设政策-商品小计
     */
    private float[] initSubtotals;

    /**
     * 预设政策下的特价
     */
    private float[] initSpecificPrices;

    /**
     * 最终政策-商品基本单位单价
     */
    private float[] lastProductPrices;

    /**
     * 初始购物车的总金额
     */
    private float initTotalAmount;

    /**
     * 初始购物车的总数量
     */
    private float initTotalNumbers;

    /**
     * 政策预计算下(不作为最大限度优惠政策)赠品的数量列表
     */
    private List<GiftInfo> preGifts;

    /**
     * 经过该区间账单折算后的总数量
     */
    private float preTotalNumber;

    /**
     * 经过该区间账单折算后的总金额
     */
    private float preTotalAmount;

    /**
     * 经过该区间账单折算后的剩余总数量（预计算）
     */
    private float preSurplusTotalNumber;

    /**
     * 经过该区间账单折算后的剩余总金额（预计算）
     */
    private float preSurplusTotalAmount;


    /**
     * 政策预计算下（作为最大限度优惠政策的赠品数量列表）
     */
    private List<GiftInfo> lastGifts;

    /**
     * 经过该区间账单折算后的总数量
     */
    private float lastTotalNumber;

    /**
     * 经过该区间账单折算后的总金额
     */
    private float lastTotalAmount;

    /**
     * 经过该区间账单折算后的剩余总数量（最终使用）
     */
    private float lastSurplusTotalNumber;

    /**
     * 经过该区间账单折算后的剩余总金额（最终使用）
     */
    private float lastSurplusTotalAmount;

    public float[] getInitPrices() {
        return initPrices;
    }

    /**
     * Arrays are kept by reference, not copied, and nothing checks that they share a length. A
     * reader pairing initPrices with initNumbers or the code arrays by index depends on the writer
     * keeping them aligned.
     */
    public void setInitPrices(float[] initPrices) {
        this.initPrices = initPrices;
    }

    public float[] getInitNumbers() {
        return initNumbers;
    }

    public void setInitNumbers(float[] initNumbers) {
        this.initNumbers = initNumbers;
    }

    public float[] getInitSubtotals() {
        return initSubtotals;
    }

    /**
     * Not derived here: a slot holding price 2.5 and number 4 has a subtotal of 10 only if the
     * caller stores 10.
     */
    public void setInitSubtotals(float[] initSubtotals) {
        this.initSubtotals = initSubtotals;
    }

    public float[] getInitSpecificPrices() {
        return initSpecificPrices;
    }

    public void setInitSpecificPrices(float[] initSpecificPrices) {
        this.initSpecificPrices = initSpecificPrices;
    }

    public float getInitTotalAmount() {
        return initTotalAmount;
    }

    /**
     * Float carries about seven significant digits, so a total such as 1234567.89 is stored as
     * 1234567.875.
     */
    public void setInitTotalAmount(float initTotalAmount) {
        this.initTotalAmount = initTotalAmount;
    }

    public float getInitTotalNumbers() {
        return initTotalNumbers;
    }

    /**
     * Totals are set separately from the per-product arrays and are not summed from them here.
     */
    public void setInitTotalNumbers(float initTotalNumbers) {
        this.initTotalNumbers = initTotalNumbers;
    }

    public float getPreTotalAmount() {
        return preTotalAmount;
    }

    public void setPreTotalAmount(float preTotalAmount) {
        this.preTotalAmount = preTotalAmount;
    }

    public float getLastTotalAmount() {
        return lastTotalAmount;
    }

    public void setLastTotalAmount(float lastTotalAmount) {
        this.lastTotalAmount = lastTotalAmount;
    }

    public List<GiftInfo> getPreGifts() {
        return preGifts;
    }

    /**
     * Gift lists stay null until set, and the pre and last lists are independent and may differ.
     */
    public void setPreGifts(List<GiftInfo> preGifts) {
        this.preGifts = preGifts;
    }

    public List<GiftInfo> getLastGifts() {
        return lastGifts;
    }

    public void setLastGifts(List<GiftInfo> lastGifts) {
        this.lastGifts = lastGifts;
    }

    public float getPreTotalNumber() {
        return preTotalNumber;
    }

    public void setPreTotalNumber(float preTotalNumber) {
        this.preTotalNumber = preTotalNumber;
    }

    public float getPreSurplusTotalNumber() {
        return preSurplusTotalNumber;
    }

    public void setPreSurplusTotalNumber(float preSurplusTotalNumber) {
        this.preSurplusTotalNumber = preSurplusTotalNumber;
    }

    public float getPreSurplusTotalAmount() {
        return preSurplusTotalAmount;
    }

    public void setPreSurplusTotalAmount(float preSurplusTotalAmount) {
        this.preSurplusTotalAmount = preSurplusTotalAmount;
    }

    public float getLastTotalNumber() {
        return lastTotalNumber;
    }

    public void setLastTotalNumber(float lastTotalNumber) {
        this.lastTotalNumber = lastTotalNumber;
    }

    public float getLastSurplusTotalNumber() {
        return lastSurplusTotalNumber;
    }

    public void setLastSurplusTotalNumber(float lastSurplusTotalNumber) {
        this.lastSurplusTotalNumber = lastSurplusTotalNumber;
    }

    public float getLastSurplusTotalAmount() {
        return lastSurplusTotalAmount;
    }

    /**
     * Primitive float fields default to 0, so an unset last or pre total reads as 0 rather than
     * null and cannot be told apart from a real zero.
     */
    public void setLastSurplusTotalAmount(float lastSurplusTotalAmount) {
        this.lastSurplusTotalAmount = lastSurplusTotalAmount;
    }

    public String[] getUnitCodes() {
        return unitCodes;
    }

    public void setUnitCodes(String[] unitCodes) {
        this.unitCodes = unitCodes;
    }

    public String[] getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String[] productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public float[] getLastProductPrices() {
        return lastProductPrices;
    }

    public void setLastProductPrices(float[] lastProductPrices) {
        this.lastProductPrices = lastProductPrices;
    }
}
