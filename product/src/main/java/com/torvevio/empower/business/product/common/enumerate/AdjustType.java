/*
 * Lists the four ways a price can be adjusted, each tied to a fixed Integer code from 1 to 4.
 * getValue maps a stored code back to its constant.
 */
package com.torvevio.empower.business.product.common.enumerate;

/**
 * 价格调整方式
 */
public enum AdjustType {
    /**
     * 按金额增加
     */
    MONEY_ADD(1),
    /**
     * 按比例增加
     */
    SCALE_ADD(2),
    /**
     * 按金额减少
     */
    MONEY_REDUCE(3),
    /**
     * 按比例减少
     */
    SCALE_REDUCE(4);

    private final Integer type;

    AdjustType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    /**
     * 按编码取调整方式，编码不存在时返回null
     *
     * @param type 调整方式编码
     * @return 调整方式
     */
    public static AdjustType getValue(Integer type) {
        // Linear scan over all four constants; for example, getValue(3) returns MONEY_REDUCE.
        for (AdjustType adjustType : values()) {
            // Compares Integer values with equals, not identity, so codes above the boxed-integer
            // cache still match; a null argument never matches and falls through to null.
            if (adjustType.type.equals(type)) {
                return adjustType;
            }
        }
        return null;
    }
}
