/*
 * Records one calculation interval for a single product in three stages. The first holds the
 * initial policy values: unit price, number, subtotal and special price. The second is a
 * pre-calculation in which the policy is not taken as the maximum discount, and the third is a
 * last stage taken as the maximum-discount result. Each of the later stages has price, number,
 * subtotal, remaining price, number and total after the interval, and gifts. PolicyExeInfo keeps a
 * list of these, one per interval; every field is a plain value set and read by callers, and
 * nothing here computes or cross-checks them.
 */
package com.torvevio.empower.business.policy.service.salepolicy.pojo;

import java.util.List;

/**
 * 每个计算区间数据
 */
public class PolicyExeResult {

    /**
     * 预设政策：商品基本单位单价
     */
    private float initPrice;

    /**
     * 预设政策：商品基本单位数量
     * (可用 {@literal initSubtotal / initPrice }代替)
     */
    private float initNumber;

    /**
     * 预设政策：商品小计
     */
    private float initSubtotal;

    /**
     * 预设政策下的特价
     */
    private float initSpecificPrice;

    /**
     * 政策预计算下：商品基本单位单价
     */
    private float prePrice;

    /**
     * 政策预计算下：商品基本单位数量
     * (可用 {@literal preSubtotal / prePrice }代替)
     */
    private float preNumber;

    /**
     * 经过该区间账单折算后的总金额
     */
    private float preSubtotal;

    /**
     * 经过该区间账单折算后的剩余单价（预计算）
     */
    private float preSurplusPrice;

    /**
     * 经过该区间账单折算后的剩余数量（预计算）
     */
    private float preSurplusNumber;

    /**
     * 经过该区间账单折算后的剩余总金额（预计算）
     */
    private float preSurplusTotal;

    /**
     * 政策预计算下的赠品（数量列表，不作为最大限度优惠政策）
     */
    private List<GiftInfo> preGifts;


    /**
     * 政策预计算下的最终商品基本单位单价
     */
    private float lastPrice;

    /**
     * 政策预计算下的最终商品基本单位数量
     * (可用 {@literal lastSubtotal / lastPrice }代替)
     */
    private float lastNumber;

    /**
     * 经过该区间账单折算后的总金额
     */
    private float lastSubtotal;

    /**
     * 经过该区间账单折算后的剩余单价（最终使用）
     */
    private float lastSurplusPrice;

    /**
     * 经过该区间账单折算后的剩余数量（最终使用）
     */
    private float lastSurplusNumber;

    /**
     * 经过该区间账单折算后的剩余总金额（最终使用）
     */
    private float lastSurplusTotal;

    /**
     * 政策预计算下的赠品（数量列表，作为最大限度优惠政策的赠品数量列表）
     */
    private List<GiftInfo> lastGifts;

    public float getInitPrice() {
        return initPrice;
    }

    public void setInitPrice(float initPrice) {
        this.initPrice = initPrice;
    }

    public float getInitNumber() {
        return initNumber;
    }

    /**
     * The number is stored on its own even though it can be derived as subtotal over price. A
     * caller that derives it instead gets Infinity or NaN from float division by a zero price,
     * rather than an exception.
     */
    public void setInitNumber(float initNumber) {
        this.initNumber = initNumber;
    }

    public float getPrePrice() {
        return prePrice;
    }

    /**
     * Setting a pre value leaves the matching last value untouched, because the two stages are
     * independent fields.
     */
    public void setPrePrice(float prePrice) {
        this.prePrice = prePrice;
    }

    public float getPreNumber() {
        return preNumber;
    }

    public void setPreNumber(float preNumber) {
        this.preNumber = preNumber;
    }

    public List<GiftInfo> getPreGifts() {
        return preGifts;
    }

    /**
     * Gift lists are held by reference and stay null until set, unlike the float fields, which
     * read 0 when unset.
     */
    public void setPreGifts(List<GiftInfo> preGifts) {
        this.preGifts = preGifts;
    }

    public float getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(float lastPrice) {
        this.lastPrice = lastPrice;
    }

    public float getLastNumber() {
        return lastNumber;
    }

    public void setLastNumber(float lastNumber) {
        this.lastNumber = lastNumber;
    }

    public List<GiftInfo> getLastGifts() {
        return lastGifts;
    }

    public void setLastGifts(List<GiftInfo> lastGifts) {
        this.lastGifts = lastGifts;
    }

    public float getPreSurplusPrice() {
        return preSurplusPrice;
    }

    public void setPreSurplusPrice(float preSurplusPrice) {
        this.preSurplusPrice = preSurplusPrice;
    }

    public float getPreSurplusNumber() {
        return preSurplusNumber;
    }

    public void setPreSurplusNumber(float preSurplusNumber) {
        this.preSurplusNumber = preSurplusNumber;
    }

    public float getPreSurplusTotal() {
        return preSurplusTotal;
    }

    /**
     * Remaining price, number and total are three independent fields, so storing a remaining
     * number of 3 at price 2 does not set the remaining total to 6.
     */
    public void setPreSurplusTotal(float preSurplusTotal) {
        this.preSurplusTotal = preSurplusTotal;
    }

    public float getLastSurplusPrice() {
        return lastSurplusPrice;
    }

    public void setLastSurplusPrice(float lastSurplusPrice) {
        this.lastSurplusPrice = lastSurplusPrice;
    }

    public float getLastSurplusNumber() {
        return lastSurplusNumber;
    }

    public void setLastSurplusNumber(float lastSurplusNumber) {
        this.lastSurplusNumber = lastSurplusNumber;
    }

    public float getLastSurplusTotal() {
        return lastSurplusTotal;
    }

    public void setLastSurplusTotal(float lastSurplusTotal) {
        this.lastSurplusTotal = lastSurplusTotal;
    }

    public float getInitSubtotal() {
        return initSubtotal;
    }

    public void setInitSubtotal(float initSubtotal) {
        this.initSubtotal = initSubtotal;
    }

    public float getPreSubtotal() {
        return preSubtotal;
    }

    public void setPreSubtotal(float preSubtotal) {
        this.preSubtotal = preSubtotal;
    }

    public float getLastSubtotal() {
        return lastSubtotal;
    }

    /**
     * Float keeps about seven significant digits, so a subtotal of 100000.01 is stored as about
     * 100000.0078.
     */
    public void setLastSubtotal(float lastSubtotal) {
        this.lastSubtotal = lastSubtotal;
    }

    public float getInitSpecificPrice() {
        return initSpecificPrice;
    }

    /**
     * The special price sits beside initPrice, and setting it changes neither initPrice nor
     * initSubtotal.
     */
    public void setInitSpecificPrice(float initSpecificPrice) {
        this.initSpecificPrice = initSpecificPrice;
    }
}
