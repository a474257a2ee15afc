/*
 * Keeps a product's long description text in its own product_description table, linked one-to-one
 * to Product through a product_id column, so the text loads only when this entity is fetched.
 */
package com.torvevio.empower.business.product.entity;

import com.torvevio.platform.common.entity.TenantEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@ApiModel(value = "ProductDescription", description = "商品描述")
@Entity
@Table(name = "`product_description`",
        indexes = {
                @Index(columnList = "tenant_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_description`", comment = "商品描述")
public class ProductDescription extends TenantEntity {

    private static final long serialVersionUID = -2483246415672817576L;

    // This side owns the join column; product_id is not null, so every description must reference
    // a product, and the product is loaded lazily on first access.
    @JoinColumn(name = "product_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品编号 '")
    @SaturnColumn(description = "商品编号")
    @ApiModelProperty(value = "商品编号")
    @OneToOne(fetch = FetchType.LAZY)
    private Product product;

    // Stored as a TEXT column that may not be null, so an empty description must be saved as an
    // empty string rather than null.
    @Column(name = "description", nullable = false, columnDefinition = "TEXT COMMENT ' 商品描述 '")
    @SaturnColumn(description = "商品描述")
    @ApiModelProperty(value = "商品描述")
    private String description;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
