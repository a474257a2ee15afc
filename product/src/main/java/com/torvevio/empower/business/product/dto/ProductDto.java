/*
 * Extends the Product entity with a single ProductDescription field. A save request can then carry
 * the product columns, all of its relation sets and its description in one object.
 */
package com.torvevio.empower.business.product.dto;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductDescription;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 商品保存DTO：商品本身及其规格、单位与价格、文件、多规格等明细，外加商品描述。
 */
@ApiModel(value = "ProductDto", description = "商品保存DTO")
public class ProductDto extends Product {

    private static final long serialVersionUID = 3175583930432587318L;

    /**
     * The subclass has no Entity annotation, so JPA maps none of its own fields; this value
     * travels only inside the transfer object.
     */
    @ApiModelProperty(value = "商品描述")
    private ProductDescription productDescription;

    public ProductDescription getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(ProductDescription productDescription) {
        this.productDescription = productDescription;
    }
}
