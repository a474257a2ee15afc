/*
 * Maps one row of the rebate_account_product_details table, a change record for one product
 * specification under a rebate account. The row holds the change type and quantity, the available
 * quantity after that change, an optional related business code and a remark. A unique index over
 * account, specification code and serial code keeps each serial code from repeating for the same
 * account and specification. A second, non-unique index over account, specification code and unit
 * code serves lookups by unit. All accessors store and return values as given, with no checks.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 返利政策，商品规格返利明细
 */
@Entity
@ApiModel(value = "RebateAccountProductDetails", description = "返利政策，商品规格返利明细")
@Table(name = "rebate_account_product_details",
        indexes = {
                @Index(columnList = "rebate_account_id , product_specification_code , rebate_account_product_code", unique = true),
                @Index(columnList = "rebate_account_id , product_specification_code , unit_code"),
        })
@org.hibernate.annotations.Table(appliesTo = "rebate_account_product_details", comment = "返利政策，商品规格返利明细")
@SaturnDomain("rebate")
public class RebateAccountProductDetails extends TenantOpEntity {

    // Changing this value stops instances serialized under the old value from being deserialized.
    private static final long serialVersionUID = 1229889799798451407L;

    // Loaded lazily, so reading the account's fields after the persistence session closes can
    // throw a lazy-initialization error. The join column is NOT NULL and leads both indexes, so it
    // must be set before the row is saved.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "rebate_account_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '对应的现金返利账户'")
    @SaturnColumn(description = "对应的现金返利账户")
    @ApiModelProperty("对应的现金返利账户")
    private RebateAccount rebateAccount;

    /**
     * 返利流水号，同一品牌的流水号不一定连续，但一定从小到大增加
     */
    @Column(name = "rebate_account_product_code", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '返利流水号，同一品牌的流水号不一定连续，但一定从小到大增加'")
    @SaturnColumn(description = "返利流水号，同一商品规格的流水号不一定连续，但一定从小到大增加")
    @ApiModelProperty("返利流水号，同一商品规格号不一定连续，但一定从小到大增加")
    private String rebateAccountProductCode;

    // Required, but it is in neither index, so lookups by product code alone are not served by the
    // indexes declared here.
    @Column(name = "product_code", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '对应的商品品牌编号'")
    @SaturnColumn(description = "对应的商品编号")
    @ApiModelProperty("对应的商品编号")
    private String productCode;

    /**
     * 商品规格信息
     */
    @Column(name = "product_specification_code", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '对应的商品品牌编号'")
    @SaturnColumn(description = "对应的商品规格编号")
    @ApiModelProperty("对应的商品规格编号")
    private String productSpecificationCode;

    /**
     * 单位编号
     */
    @Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '单位编号 '")
    @SaturnColumn(description = "单位编号")
    @ApiModelProperty("单位编号")
    private String unitCode;

    /**
     * 明细变更类型
     */
    @Column(name = "detail_type", nullable = false, columnDefinition = "INT(11) COMMENT '明细变更类型'")
    @SaturnColumn(description = "明细变更类型")
    @ApiModelProperty("明细变更类型")
    private Integer detailType;

    /**
     * 变更数量
     */
    @Column(name = "detail_number", nullable = false, columnDefinition = "INT(11) COMMENT ' 变更数量，整数，无论支出还是收入，都为正数'")
    @SaturnColumn(description = " 变更数量，整数，无论支出还是收入，都为正数")
    @ApiModelProperty(" 变更数量，整数，无论支出还是收入，都为正数")
    private Integer detailNumber;

    /**
     * 当次明细变更后，可用数量情况（冗余信息）
     */
    @Column(name = "available_number", nullable = false, columnDefinition = "INT(11) COMMENT '当次明细变更后，可用数量情况（冗余信息）'")
    @SaturnColumn(description = "当次明细变更后，可用余额情况（冗余信息）")
    @ApiModelProperty("当次明细变更后，可用余额情况（冗余信息）")
    private Integer availableNumber;


    /**
     * 关联单据，业务编号
     */
    @Column(name = "relevance_code", length = 64, nullable = true, columnDefinition = "VARCHAR(64) COMMENT ' 关联单据,业务编号 '")
    @SaturnColumn(description = "关联单据,业务编号")
    @ApiModelProperty("关联单据,业务编号")
    private String relevanceCode;

    /**
     * 备注信息，用于备注说明
     */
    @Column(name = "remark", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注信息 '")
    @SaturnColumn(description = "备注信息")
    @ApiModelProperty("备注信息")
    private String remark;

    // With lazy fetching this may return an uninitialised proxy rather than a fully loaded
    // account.
    public RebateAccount getRebateAccount() {
        return rebateAccount;
    }

    public void setRebateAccount(RebateAccount rebateAccount) {
        this.rebateAccount = rebateAccount;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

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

    public Integer getDetailType() {
        return detailType;
    }

    public void setDetailType(Integer detailType) {
        this.detailType = detailType;
    }

    public Integer getDetailNumber() {
        return detailNumber;
    }

    // No sign check is made here. Per the column comment the quantity is positive for both
    // outgoing and incoming changes, so the sign is not stored in this value.
    public void setDetailNumber(Integer detailNumber) {
        this.detailNumber = detailNumber;
    }

    public Integer getAvailableNumber() {
        return availableNumber;
    }

    // The value is not derived from detailNumber here, so the caller must compute it. For example,
    // an available quantity of 10 followed by an outgoing change of 3 would be stored as 7.
    public void setAvailableNumber(Integer availableNumber) {
        this.availableNumber = availableNumber;
    }

    public String getRelevanceCode() {
        return relevanceCode;
    }

    // May be null, and the column holds at most 64 characters.
    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRebateAccountProductCode() {
        return rebateAccountProductCode;
    }

    // Reusing a code already stored for the same account and specification breaks the unique
    // index, so the insert fails when the row is flushed.
    public void setRebateAccountProductCode(String rebateAccountProductCode) {
        this.rebateAccountProductCode = rebateAccountProductCode;
    }
}
