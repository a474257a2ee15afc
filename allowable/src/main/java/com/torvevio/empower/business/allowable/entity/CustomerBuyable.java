/*
 * Maps purchasable-goods settings to the customer_buyable table, where code names either a single
 * customer or a customer level, as type says (1 or 2). The unique index over tenant_code, code and
 * type allows at most one row per such triple, so a lookup by all three gives a single record. The
 * required buyable flag records whether the listed goods may be bought. Products are the child
 * rows: their customerBuyable field owns the link, so the foreign key sits on the product side,
 * and the set loads lazily unless a query fetches it.
 */
package com.torvevio.empower.business.allowable.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * <p>
 * Description: 客户可购商品主模型.
 * </p>
 *
 */

@NoArgsConstructor
@Table(name = "`customer_buyable`", indexes = {//
        @Index(columnList = "tenant_code , code , type", unique = true)//
})
@Entity
@ApiModel(value = "CustomerBuyable", description = "客户可购商品主模型")
@org.hibernate.annotations.Table(appliesTo = "`customer_buyable`", comment = "客户可购商品主模型")
public class CustomerBuyable extends TenantOpEntity {
    private static final long serialVersionUID = 5697653910198728127L;

    /**
     * 客户或客户级别编码
     */
    @Getter
    @Setter
    @Column(name = "code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户或客户级别编码 '")
    @SaturnColumn(description = "客户或客户级别编码")
    @ApiModelProperty(value = "客户或客户级别编码")
    private String code;

    /**
     * 客户类型，1：客户， 2：客户级别
     */
    @Getter
    @Setter
    @Column(name = "type", nullable = false, columnDefinition = "INT(11) COMMENT ' 客户类型，1：客户， 2：客户级别 '")
    @SaturnColumn(description = "客户类型，1：客户， 2：客户级别")
    @ApiModelProperty(value = "客户类型，1：客户， 2：客户级别")
    private Integer type;

    /**
     * 是否可购
     */
    @Getter
    @Setter
    @Column(name = "is_buyable", nullable = false, columnDefinition = "BIT(1) COMMENT ' 是否可购 '")
    @SaturnColumn(description = "是否可购")
    @ApiModelProperty(value = "是否可购")
    private Boolean buyable;

    /**
     * 可购商品表
     */
    @Getter
    @Setter
    @SaturnColumn(description = "可购商品")
    @ApiModelProperty(value = "可购商品")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "customerBuyable")
    private Set<CustomerBuyableProduct> products;
}
