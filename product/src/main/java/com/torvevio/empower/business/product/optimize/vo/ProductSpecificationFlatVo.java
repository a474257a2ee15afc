/*
 * Holds one specification as a serializable value object: its code and name, order quantity
 * limits, main image path and name, and its barcode and unit-price entity rows. It does not
 * override equals or hashCode, so sets of it, such as the one in ProductFlatVo, compare by
 * identity rather than by specification code.
 */
package com.torvevio.empower.business.product.optimize.vo;

import com.torvevio.empower.business.product.entity.ProductBarCodeInfo;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Set;

/**
 * 商品缓存中的一个规格。
 */
@ApiModel(value = "ProductSpecificationFlatVo", description = "商品规格缓存信息")
public class ProductSpecificationFlatVo implements Serializable {

    private static final long serialVersionUID = 4844074244051270025L;

    @ApiModelProperty("规格编号")
    private String productSpecificationCode;

    @ApiModelProperty("规格名称")
    private String productSpecificationName;

    /**
     * Null means not set, and nothing here checks that it does not exceed maximumOrderQuantity.
     * Compare quantities with compareTo, because BigDecimal.equals sees 1.0 and 1.00 as different.
     */
    @ApiModelProperty("起订量")
    private BigDecimal minimumOrderQuantity;

    /**
     * Like the minimum, this may be null and is not validated against it, so a caller enforcing
     * both limits must handle either being absent.
     */
    @ApiModelProperty("限定量")
    private BigDecimal maximumOrderQuantity;

    @ApiModelProperty("主图路径")
    private String mainImagePath;

    /**
     * The path and name are separate strings; nothing here joins them or requires both.
     */
    @ApiModelProperty("主图名称")
    private String mainImageName;

    @ApiModelProperty("条形码")
    private Set<ProductBarCodeInfo> productBarCodeInfos;

    /**
     * These entity rows may hold lazy links that fail to load once their session is closed, and
     * every element must be serializable for this object to serialize.
     */
    @ApiModelProperty("规格单位与价格")
    private Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices;

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getProductSpecificationName() {
        return productSpecificationName;
    }

    public void setProductSpecificationName(String productSpecificationName) {
        this.productSpecificationName = productSpecificationName;
    }

    public BigDecimal getMinimumOrderQuantity() {
        return minimumOrderQuantity;
    }

    public void setMinimumOrderQuantity(BigDecimal minimumOrderQuantity) {
        this.minimumOrderQuantity = minimumOrderQuantity;
    }

    public BigDecimal getMaximumOrderQuantity() {
        return maximumOrderQuantity;
    }

    public void setMaximumOrderQuantity(BigDecimal maximumOrderQuantity) {
        this.maximumOrderQuantity = maximumOrderQuantity;
    }

    public String getMainImagePath() {
        return mainImagePath;
    }

    public void setMainImagePath(String mainImagePath) {
        this.mainImagePath = mainImagePath;
    }

    public String getMainImageName() {
        return mainImageName;
    }

    public void setMainImageName(String mainImageName) {
        this.mainImageName = mainImageName;
    }

    public Set<ProductBarCodeInfo> getProductBarCodeInfos() {
        return productBarCodeInfos;
    }

    public void setProductBarCodeInfos(Set<ProductBarCodeInfo> productBarCodeInfos) {
        this.productBarCodeInfos = productBarCodeInfos;
    }

    public Set<ProductUnitSpecificationAndPrice> getProductUnitSpecificationAndPrices() {
        return productUnitSpecificationAndPrices;
    }

    public void setProductUnitSpecificationAndPrices(Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices) {
        this.productUnitSpecificationAndPrices = productUnitSpecificationAndPrices;
    }
}
