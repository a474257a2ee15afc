/*
 * JPA entity for one item of a customer buyable list, stored in customer_buyable_product and
 * extending UuidOpEntity. Each row belongs to one CustomerBuyable through the non-null
 * customer_buyable_id column. That link is fetched lazily, so the owning list is loaded only when
 * its getter is used. The integer type (1 specification, 2 product, 3 category, 4 brand) decides
 * what kind of thing the non-null code refers to, so code must always be read together with type.
 * The name is optional, holds up to 255 characters and is only a label kept beside the code.
 * Lombok generates the accessors and the no-argument constructor JPA needs.
 */
package com.torvevio.empower.business.allowable.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * <p>
 * Description: 客户可购清单中的商品明细（商品规格/商品/商品分类/商品品牌）.
 * </p>
 */
@NoArgsConstructor
@Table(name = "`customer_buyable_product`")
@Entity
@ApiModel(value = "CustomerBuyableProduct", description = "客户可购商品明细")
@org.hibernate.annotations.Table(appliesTo = "`customer_buyable_product`", comment = "客户可购商品明细")
public class CustomerBuyableProduct extends UuidOpEntity {
    private static final long serialVersionUID = -3371457096518273164L;

    /**
     * 所属客户可购清单
     */
    @Getter
    @Setter
    @SaturnColumn(description = "所属客户可购清单")
    @ApiModelProperty(value = "所属客户可购清单")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "customer_buyable_id", nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 所属客户可购清单 '")
    private CustomerBuyable customerBuyable;

    /**
     * 商品类型，见 BuyableProductType
     */
    @Getter
    @Setter
    @Column(name = "type", nullable = false, columnDefinition = "INT(11) COMMENT ' 商品类型(1:商品规格,2:商品,3:商品分类,4:商品品牌) '")
    @SaturnColumn(description = "商品类型(1:商品规格,2:商品,3:商品分类,4:商品品牌)")
    @ApiModelProperty(value = "商品类型(1:商品规格,2:商品,3:商品分类,4:商品品牌)")
    private Integer type;

    /**
     * 商品规格/商品/商品分类/商品品牌编码
     */
    @Getter
    @Setter
    @Column(name = "code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 商品或商品分类或商品品牌编码 '")
    @SaturnColumn(description = "商品或商品分类或商品品牌编码")
    @ApiModelProperty(value = "商品或商品分类或商品品牌编码")
    private String code;

    /**
     * 名称
     */
    @Getter
    @Setter
    @Column(name = "name", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 名称 '")
    @SaturnColumn(description = "名称")
    @ApiModelProperty(value = "名称")
    private String name;
}
