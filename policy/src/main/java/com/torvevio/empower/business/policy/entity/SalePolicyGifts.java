/*
 * JPA entity for table sale_policy_gifts, where each row is one gift item granted by a sale
 * policy. A row links lazily to the owning SalePolicy and stores the gift's product code and name,
 * its specification code and name, its unit code and name, and an optional quantity. The unique
 * index on policy and gift specification code lets a specification appear as a gift of a given
 * policy only once. As a result, the same specification cannot be stored as two rows with
 * different units or quantities.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 优惠政策的赠品详情
 *
 */
@Entity
@Table(name = "sale_policy_gifts", indexes = {
        @Index(columnList = "sale_policy_id , gift_specification_code", unique = true)
})
@org.hibernate.annotations.Table(appliesTo = "sale_policy_gifts", comment = "优惠政策-促销商品-赠品详情")
@SaturnDomain("policy")
public class SalePolicyGifts extends UuidEntity {

    private static final long serialVersionUID = 4992957146373602228L;

    // Lazy and required. The join column is not nullable, so the owning policy must be set before
    // the gift row is saved.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "sale_policy_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '对应的优惠政策'")
    @SaturnColumn(description = "对应的优惠政策")
    @ApiModelProperty("对应的优惠政策")
    private SalePolicy salePolicy;

    // Product-level code with no uniqueness rule of its own. Several gift rows of one policy can
    // share it as long as their specification codes differ.
    @Column(name = "gift_code", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT '赠品商品编号'")
    @SaturnColumn(description = "赠品商品编号")
    @ApiModelProperty("赠品商品编号")
    private String giftCode;

    @Column(name = "gift_name", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT '赠品商品名称'")
    @SaturnColumn(description = "赠品商品名称")
    @ApiModelProperty("赠品商品名称")
    private String giftName;

    // Together with the policy, this forms the unique key of the row. For example, adding a second
    // gift with the same policy and specification code fails on insert.
    @Column(name = "gift_specification_code", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT '赠品商品规格编号'")
    @SaturnColumn(description = "赠品商品规格编号")
    @ApiModelProperty("赠品商品规格编号")
    private String giftSpecificationCode;

    @Column(name = "gift_specification_name", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT '赠品商品规格名称'")
    @SaturnColumn(description = "赠品商品规格名称")
    @ApiModelProperty("赠品商品规格名称")
    private String giftSpecificationName;

    // Unit code and unit name are both required, and each is limited to 64 characters.
    @Column(name = "gift_unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '单位编号 '")
    @SaturnColumn(description = "单位编号")
    @ApiModelProperty("可能的赠品单位编号")
    private String giftUnitCode;

    @Column(name = "gift_unit_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '单位名称 '")
    @SaturnColumn(description = "单位名称 ")
    @ApiModelProperty("单位名称 ")
    private String giftUnitName;

    // This is the only nullable column in the entity. A gift row can therefore be saved with no
    // quantity, so readers of getGiftQuantity must handle null. The INT column stores whole
    // numbers only.
    @Column(name = "gift_quantity", nullable = true, length = 64, columnDefinition = "INT(11) COMMENT '赠品数量，只能为整数'")
    @SaturnColumn(description = "赠品数量，只能为整数")
    @ApiModelProperty("赠品数量，只能为整数")
    private Integer giftQuantity;


    public SalePolicy getSalePolicy() {
        return salePolicy;
    }

    public void setSalePolicy(SalePolicy salePolicy) {
        this.salePolicy = salePolicy;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftSpecificationName() {
        return giftSpecificationName;
    }

    public void setGiftSpecificationName(String giftSpecificationName) {
        this.giftSpecificationName = giftSpecificationName;
    }

    public String getGiftSpecificationCode() {
        return giftSpecificationCode;
    }

    public void setGiftSpecificationCode(String giftSpecificationCode) {
        this.giftSpecificationCode = giftSpecificationCode;
    }

    public String getGiftUnitCode() {
        return giftUnitCode;
    }

    public void setGiftUnitCode(String giftUnitCode) {
        this.giftUnitCode = giftUnitCode;
    }

    public Integer getGiftQuantity() {
        return giftQuantity;
    }

    public void setGiftQuantity(Integer giftQuantity) {
        this.giftQuantity = giftQuantity;
    }

    public String getGiftUnitName() {
        return giftUnitName;
    }

    public void setGiftUnitName(String giftUnitName) {
        this.giftUnitName = giftUnitName;
    }

}
