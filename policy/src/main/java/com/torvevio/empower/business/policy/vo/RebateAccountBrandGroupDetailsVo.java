/*
 * Aggregates brand-level rebate figures for display: for one account and brand, it holds the
 * available balance, the amount already used and the cumulative total. It has no base class and no
 * serialVersionUID, and it does no arithmetic. Whoever fills it is responsible for keeping the
 * three amounts consistent with each other.
 */
package com.torvevio.empower.business.policy.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * <p>
 * 返利账户，品牌现金返利账户明细，为前端显示准备的品牌分组统计信息
 * </p>
 *
 */
@ApiModel(value = "RebateAccountBrandGroupDetailsVo", description = "返利账户，品牌现金返利账户明细，为前端显示准备的品牌分组统计信息")
public class RebateAccountBrandGroupDetailsVo {

    @ApiModelProperty(value = "对应的返利账户")
    private String rebateAccountId;

    @ApiModelProperty(value = "对应的商品品牌编号")
    private String brandCode;

    @ApiModelProperty(value = "对应的商品品牌名称")
    private String brandName;

    /**
     * A copy of the brand's available balance, held alongside usedAmount so the display needs no
     * further lookups.
     */
    @ApiModelProperty(value = "品牌可用余额情况（冗余信息）")
    private BigDecimal availableAmount;

    @ApiModelProperty(value = "品牌已用返利金额")
    private BigDecimal usedAmount;

    /**
     * Expected to equal usedAmount plus availableAmount, which the setters do not enforce; for
     * example, used 30.0000 and available 70.0000 give 100.0000.
     */
    @ApiModelProperty(value = "累计返利金额=品牌已用返利金额 + 品牌可用返利余额")
    private BigDecimal totalAmount;

    public String getRebateAccountId() {
        return rebateAccountId;
    }

    public void setRebateAccountId(String rebateAccountId) {
        this.rebateAccountId = rebateAccountId;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public BigDecimal getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(BigDecimal availableAmount) {
        this.availableAmount = availableAmount;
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
}
