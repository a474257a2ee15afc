/*
 * Maps product_multiple_specification, where each row holds one key/value pair of a product's
 * specifications, so a product with several attributes has several rows pointing at it. No
 * uniqueness is declared beyond the inherited mapping, so the meaning of repeated keys is up to
 * callers.
 */
package com.torvevio.empower.business.product.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@ApiModel(value = "ProductMultipleSpecification", description = "商品多规格")
@Entity
@Table(name = "`product_multiple_specification`",
        indexes = {
                @Index(columnList = "tenant_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_multiple_specification`", comment = "商品多规格")
public class ProductMultipleSpecification extends TenantOpEntity {

    private static final long serialVersionUID = -3448923084237929053L;

    // product_id is not null and many rows can reference the same product, which is fetched
    // lazily.
    @JoinColumn(name = "product_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品编码 '")
    @SaturnColumn(description = "商品编码")
    @ApiModelProperty(value = "商品编码")
    @ManyToOne(fetch = FetchType.LAZY)
    private Product product;

    // Not null, up to 128 characters; with no unique constraint on product and key, one product
    // can hold the same key twice, for example key color with values red and blue stored as two
    // rows.
    @Column(name = "spec_key", nullable = false, columnDefinition = "VARCHAR(128) COMMENT ' 规格键 '")
    @SaturnColumn(description = "规格键")
    @ApiModelProperty(value = "规格键")
    private String specKey;

    // Not null and up to 128 characters; pairs with specKey in the same row to form one
    // specification entry.
    @Column(name = "spec_value", nullable = false, columnDefinition = "VARCHAR(128) COMMENT ' 规格值 '")
    @SaturnColumn(description = "规格值")
    @ApiModelProperty(value = "规格值")
    private String specValue;

    public String getSpecKey() {
        return specKey;
    }

    public void setSpecKey(String specKey) {
        this.specKey = specKey;
    }

    public String getSpecValue() {
        return specValue;
    }

    public void setSpecValue(String specValue) {
        this.specValue = specValue;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
