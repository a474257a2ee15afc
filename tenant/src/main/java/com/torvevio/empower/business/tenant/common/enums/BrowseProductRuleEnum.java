/*
 * Lists the three ways a guest or an unapproved customer may browse products, each with a numeric
 * rule code and a Chinese label; findEnumByRuleCode turns a stored code back into its constant.
 */
package com.torvevio.empower.business.tenant.common.enums;

/**
 * 浏览商品的设置规则（游客、未通过审核的客户访问订货平台时）
 */
public enum BrowseProductRuleEnum {
    /**
     * 可浏览商品及价格
     */
    SHOW_PRODUCT_AND_PRICE(1, "可浏览商品及价格"),
    /**
     * 可浏览商品，不显示价格
     */
    SHOW_PRODUCT_HIDE_PRICE(2, "可浏览商品，不显示价格"),
    /**
     * 不可浏览商品
     */
    HIDE_PRODUCT(3, "不可浏览商品");

    private Integer ruleCode;
    private String desc;

    BrowseProductRuleEnum(Integer ruleCode, String desc) {
        this.ruleCode = ruleCode;
        this.desc = desc;
    }

    public Integer getRuleCode() {
        return ruleCode;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 根据规则编码获取规则
     *
     * @param ruleCode 规则编码
     * @return 对应的规则，未找到时返回null
     */
    public static BrowseProductRuleEnum findEnumByRuleCode(Integer ruleCode) {
        for (BrowseProductRuleEnum value : values()) {
            // The constant's own code is the receiver of equals, so a null argument matches
            // nothing and the method returns null instead of throwing.
            if (value.ruleCode.equals(ruleCode)) {
                return value;
            }
        }
        return null;
    }
}
