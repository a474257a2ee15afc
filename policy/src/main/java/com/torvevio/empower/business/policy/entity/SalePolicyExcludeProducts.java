/*
 * JPA entity for table sale_policy_exclude_products, where each row names one product
 * specification code that is excluded from a sale policy's own promoted products. A row holds a
 * required lazy link to the owning SalePolicy and the specification code. The unique index on
 * policy and specification code lets a specification be excluded only once per policy, so
 * inserting a duplicate pair fails at the database.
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
 * 促销政策本品排除
 *
 */
@Entity
@Table(name = "sale_policy_exclude_products", indexes = {
        @Index(columnList = "sale_policy_id , product_specification_code", unique = true)
})
@org.hibernate.annotations.Table(appliesTo = "sale_policy_exclude_products", comment = "优惠政策-促销商品-本品排除详情")
@SaturnDomain("policy")
public class SalePolicyExcludeProducts extends UuidEntity {

    private static final long serialVersionUID = 4992957146373602228L;

    // Lazy and required: the join column is not nullable, so the owning policy must be set before
    // the row is persisted.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "sale_policy_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '对应的优惠政策'")
    @SaturnColumn(description = "对应的优惠政策")
    @ApiModelProperty("对应的优惠政策")
    private SalePolicy salePolicy;

    // Exclusion matches on the specification code, not a product-level code. The value is required
    // and the column holds up to 255 characters.
    @Column(name = "product_specification_code", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT '本品商品规格编号'")
    @SaturnColumn(description = "本品商品规格编号")
    @ApiModelProperty("本品商品规格编号")
    private String productSpecificationCode;

    public SalePolicy getSalePolicy() {
        return salePolicy;
    }

    public void setSalePolicy(SalePolicy salePolicy) {
        this.salePolicy = salePolicy;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

}
