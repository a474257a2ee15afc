/*
 * Represents one ledger entry on a brand-level cash rebate account. It records the account and
 * brand, the entry's serial code, the change type and amount, the available balance right after
 * the change, and the related business document. It extends UuidOpVo, and amounts are BigDecimal,
 * so money values avoid floating-point rounding.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * <p>
 * 返利账户，品牌现金返利账户明细
 * </p>
 *
 */
@ApiModel(value = "RebateAccountBrandDetailsVo", description = "返利 账户，品牌现金返利账户明细")
public class RebateAccountBrandDetailsVo extends UuidOpVo {

    private static final long serialVersionUID = 1229889799798451407L;

    /**
     * Per the annotation, this is the marker recorded when the entry is created from a
     * pre-authorization on brand funds.
     */
    @ApiModelProperty(value = "返利账户-品牌资金创建的预授权标记")
    private String prefix;

    /**
     * Holds the rebate account's identifier as a String, not a reference to an account object.
     */
    @ApiModelProperty(value = "对应的现金返利账户")
    private String rebateAccountId;

    @ApiModelProperty(value = "对应的商品品牌编号")
    private String brandCode;

    @ApiModelProperty(value = "对应的商品品牌编号")
    private String brandName;

    /**
     * Codes for one customer increase but may skip values, so a gap does not mean a lost entry.
     * They are Strings, so lexical order differs from numeric order when lengths differ; for
     * example, "9" sorts after "10".
     */
    @ApiModelProperty(value = "返利流水号，同一客户的流水号不一定连续，但一定从小到大增加")
    private String rebateAccountBrandCode;

    @ApiModelProperty(value = "明细变更类型")
    private Integer detailType;

    /**
     * Always positive with four decimal places, whether money came in or went out. The direction
     * must be read from detailType; for example, 50.0000 could be either a credit or a debit.
     */
    @ApiModelProperty(value = "变更金额，都为四位，无论支出还是收入，都为正数")
    private BigDecimal detailAmount;

    /**
     * Snapshot of the balance right after this entry, stored redundantly so that one entry shows
     * the running balance without summing earlier ones.
     */
    @ApiModelProperty(value = "当次明细变更后，可用余额情况（冗余信息）")
    private BigDecimal availableAmount;

    @ApiModelProperty(value = "关联单据,业务编号")
    private String relevanceCode;

    @ApiModelProperty(value = "备注信息")
    private String remark;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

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

    public Integer getDetailType() {
        return detailType;
    }

    public void setDetailType(Integer detailType) {
        this.detailType = detailType;
    }

    public BigDecimal getDetailAmount() {
        return detailAmount;
    }

    public void setDetailAmount(BigDecimal detailAmount) {
        this.detailAmount = detailAmount;
    }

    public BigDecimal getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(BigDecimal availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getRelevanceCode() {
        return relevanceCode;
    }

    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRebateAccountBrandCode() {
        return rebateAccountBrandCode;
    }

    public void setRebateAccountBrandCode(String rebateAccountBrandCode) {
        this.rebateAccountBrandCode = rebateAccountBrandCode;
    }
}
