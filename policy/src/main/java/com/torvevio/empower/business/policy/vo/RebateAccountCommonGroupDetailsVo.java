/*
 * Aggregates general rebate account figures for display, one object per account: the available
 * balance, the used amount and the cumulative total. It has no base class and computes nothing, so
 * the total is stored as given rather than derived from the other two fields.
 */
package com.torvevio.empower.business.policy.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * <p>
 * 返利账户-通用账户，为前端显示准备的按照账户分组信息
 * </p>
 *
 */
@ApiModel(value = "RebateAccountCommonGroupDetailsVo", description = "返利账户-通用账户，为前端显示准备的按照账户分组信息")
public class RebateAccountCommonGroupDetailsVo {

    @ApiModelProperty(value = "对应的返利账户")
    private String rebateAccountId;

    @ApiModelProperty(value = "品牌可用余额情况（冗余信息）")
    private BigDecimal availableAmount;

    @ApiModelProperty(value = "品牌已用返利金额")
    private BigDecimal usedAmount;

    /**
     * Expected to equal usedAmount plus availableAmount, but not enforced here; for example, used
     * 0 and available 12.5000 give 12.5000.
     */
    @ApiModelProperty(value = "累计返利金额=已用返利金额 + 可用返利余额")
    private BigDecimal totalAmount;

    public String getRebateAccountId() {
        return rebateAccountId;
    }

    public void setRebateAccountId(String rebateAccountId) {
        this.rebateAccountId = rebateAccountId;
    }

    public BigDecimal getUsedAmount() {
        return usedAmount;
    }

    public void setUsedAmount(BigDecimal usedAmount) {
        this.usedAmount = usedAmount;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(BigDecimal availableAmount) {
        this.availableAmount = availableAmount;
    }
}
