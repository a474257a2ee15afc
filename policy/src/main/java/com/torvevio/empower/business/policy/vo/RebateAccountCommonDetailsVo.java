/*
 * Represents one ledger entry on a general (non-brand) cash rebate account. It mirrors
 * RebateAccountBrandDetailsVo without the brand fields: the account, serial code, change type and
 * amount, balance after the change, related document and remark. Like the brand entry, it extends
 * UuidOpVo and keeps amounts as BigDecimal.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * <p>
 * 返利政策，通用现金返利账户明细（展示层）
 * </p>
 *
 */
@ApiModel(value = "RebateAccountCommonDetailsVo", description = "返利政策，通用现金返利账户明细（展示层）")
public class RebateAccountCommonDetailsVo extends UuidOpVo {

    private static final long serialVersionUID = -6402069376261811966L;

    /**
     * Per the annotation, this is the marker recorded when the entry is created from a
     * pre-authorization on the general account.
     */
    @ApiModelProperty(value = "返利账户-通用账户创建的预授权标记")
    private String prefix;

    @ApiModelProperty(value = "返利账号id")
    private String rebateAccountId;

    /**
     * Codes for one customer increase but may skip values. Being Strings, they do not sort
     * numerically when lengths differ, so "9" sorts after "10".
     */
    @ApiModelProperty(value = "返利流水号，同一客户的流水号不一定连续，但一定从小到大增加")
    private String rebateAccountCommonCode;

    @ApiModelProperty(value = "明细变更类型")
    private Integer detailType;

    /**
     * Always positive with four decimal places. Whether this is income or expense comes only from
     * detailType, never from a sign.
     */
    @ApiModelProperty(value = "变更金额，都为四位，无论支出还是收入，都为正数")
    private BigDecimal detailAmount;

    /**
     * Balance right after this entry. If the previous balance is 100.0000 and this entry is an
     * expense of 20.0000, this field holds 80.0000. Nothing here recomputes or checks that
     * relation.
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

    public String getRebateAccountCommonCode() {
        return rebateAccountCommonCode;
    }

    public void setRebateAccountCommonCode(String rebateAccountCommonCode) {
        this.rebateAccountCommonCode = rebateAccountCommonCode;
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
}
