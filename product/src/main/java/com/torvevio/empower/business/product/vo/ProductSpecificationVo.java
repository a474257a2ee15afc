/*
 * Describes one product specification: its ordering limits, main image, bar codes, per-unit prices
 * and customer pricing. A query may also fill in the owning product, base unit, inventory and
 * preferential items. Every field starts null, and each accessor passes the stored reference
 * without copying, so a set returned by a getter is the same object this view holds.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.empower.business.product.entity.ProductImageResource;
import com.torvevio.platform.common.vo.TenantOpVo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Set;

/**
 * 商品规格视图，查询时可补充所属商品、基本单位、库存和优惠信息。
 */
@ApiModel(value = "ProductSpecificationVo", description = "商品规格")
public class ProductSpecificationVo extends TenantOpVo {

    private static final long serialVersionUID = 2269903788463067083L;

    @ApiModelProperty("规格编号")
    private String productSpecificationCode;

    @ApiModelProperty("规格名称")
    private String productSpecificationName;

    /**
     * Both order quantities are BigDecimal with no default, so an unset limit is null rather than
     * zero. No relation between the minimum and the maximum is enforced in this class.
     */
    @ApiModelProperty("起订量")
    private BigDecimal minimumOrderQuantity;

    @ApiModelProperty("限定量")
    private BigDecimal maximumOrderQuantity;

    /**
     * The image path and name are stored on their own and are not derived from
     * productImageResource.
     */
    @ApiModelProperty("主图路径")
    private String mainImagePath;

    @ApiModelProperty("主图名称")
    private String mainImageName;

    /**
     * This is the owning product view. ProductVo in turn has a productSpecifications set of this
     * type, so the two can refer to each other.
     */
    @ApiModelProperty("商品")
    private ProductVo product;

    @ApiModelProperty("图片资源")
    private ProductImageResource productImageResource;

    /**
     * Each Set keeps an element at most once, as decided by that element's equals and hashCode.
     */
    @ApiModelProperty("条形码")
    private Set<ProductBarCodeInfoVo> productBarCodeInfos;

    /**
     * These are the per-unit rows for this specification; ProductVo holds a set of the same
     * element type.
     */
    @ApiModelProperty("规格单位与价格")
    private Set<ProductUnitSpecificationAndPriceVo> productUnitSpecificationAndPrices;

    @ApiModelProperty("客户定价")
    private Set<ProductPricingVo> productPricings;

    /**
     * A single base-unit view, kept apart from the basicUnit flags on the per-unit rows; nothing
     * in this class keeps the two in step.
     */
    @ApiModelProperty("基本单位")
    private ProductUnitVo basicUnit;

    /**
     * Total inventory and usable inventory are independent fields, and neither is computed from
     * the other here.
     */
    @ApiModelProperty("库存")
    private BigDecimal inventory;

    @ApiModelProperty("可用库存")
    private BigDecimal usableInventory;

    /**
     * This uses the same element type as ProductVo's preferentialItems.
     */
    @ApiModelProperty("优惠信息")
    private Set<ProductPreferentialItemVo> preferentialItems;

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

    public ProductVo getProduct() {
        return product;
    }

    public void setProduct(ProductVo product) {
        this.product = product;
    }

    public ProductImageResource getProductImageResource() {
        return productImageResource;
    }

    public void setProductImageResource(ProductImageResource productImageResource) {
        this.productImageResource = productImageResource;
    }

    public Set<ProductBarCodeInfoVo> getProductBarCodeInfos() {
        return productBarCodeInfos;
    }

    public void setProductBarCodeInfos(Set<ProductBarCodeInfoVo> productBarCodeInfos) {
        this.productBarCodeInfos = productBarCodeInfos;
    }

    public Set<ProductUnitSpecificationAndPriceVo> getProductUnitSpecificationAndPrices() {
        return productUnitSpecificationAndPrices;
    }

    public void setProductUnitSpecificationAndPrices(Set<ProductUnitSpecificationAndPriceVo> productUnitSpecificationAndPrices) {
        this.productUnitSpecificationAndPrices = productUnitSpecificationAndPrices;
    }

    public Set<ProductPricingVo> getProductPricings() {
        return productPricings;
    }

    public void setProductPricings(Set<ProductPricingVo> productPricings) {
        this.productPricings = productPricings;
    }

    public ProductUnitVo getBasicUnit() {
        return basicUnit;
    }

    public void setBasicUnit(ProductUnitVo basicUnit) {
        this.basicUnit = basicUnit;
    }

    public BigDecimal getInventory() {
        return inventory;
    }

    public void setInventory(BigDecimal inventory) {
        this.inventory = inventory;
    }

    public BigDecimal getUsableInventory() {
        return usableInventory;
    }

    public void setUsableInventory(BigDecimal usableInventory) {
        this.usableInventory = usableInventory;
    }

    public Set<ProductPreferentialItemVo> getPreferentialItems() {
        return preferentialItems;
    }

    public void setPreferentialItems(Set<ProductPreferentialItemVo> preferentialItems) {
        this.preferentialItems = preferentialItems;
    }
}
