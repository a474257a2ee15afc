/*
 * Gathers a product's own data together with its brand, categories, tags, specifications, units,
 * prices, files and image resources. It also carries per-query extras such as counts, usable
 * inventory, base-unit selling price and preferential items. Every setter stores the given
 * reference and every getter returns it unchanged, so no field is derived from another and nothing
 * keeps related fields consistent. The nested views have their own product fields, so an object
 * graph built from them can contain cycles.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.empower.business.product.entity.ProductFile;
import com.torvevio.empower.business.product.entity.ProductImageResource;
import com.torvevio.platform.common.vo.TenantOpVo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Set;

/**
 * 商品视图：商品的基本信息、关联信息，以及查询时补充的库存、价格和优惠信息。
 */
@ApiModel(value = "ProductVo", description = "商品")
public class ProductVo extends TenantOpVo {

    private static final long serialVersionUID = -7765429611394206752L;

    @ApiModelProperty("商品编码")
    private String productCode;

    @ApiModelProperty("商品名称")
    private String productName;

    /**
     * The three status codes are Integers that start null, and no setter checks them against the
     * values listed in the annotations.
     */
    @ApiModelProperty("上架状态（1：立即上架，2：暂不上架）")
    private Integer shelfStatus;

    @ApiModelProperty("商品图片状态（1：待完善，2：已完善）")
    private Integer productImageStatus;

    @ApiModelProperty("规格图片状态（1：待配图，2：完成配图）")
    private Integer specificationImageStatus;

    /**
     * The warehouse code and the warehouse name are set separately; changing the code does not
     * update the name.
     */
    @ApiModelProperty("默认仓库编码")
    private String defaultWarehouseCode;

    @ApiModelProperty("仓库名称")
    private String warehouseName;

    @ApiModelProperty("搜索关键字")
    private String searchKeyword;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * The brand, the category and the display category are single nested views that are null when
     * not loaded.
     */
    @ApiModelProperty("品牌")
    private ProductBrandVo productBrand;

    @ApiModelProperty("商品分类")
    private ProductCategoryVo productCategory;

    @ApiModelProperty("展示分类")
    private ProductShowCategoryVo productShowCategory;

    /**
     * Each Set keeps an element once, as decided by that element's equals and hashCode. The
     * getters return the held set itself, so adding to a returned set changes this product.
     */
    @ApiModelProperty("商品标签")
    private Set<ProductTagVo> tags;

    @ApiModelProperty("商品规格")
    private Set<ProductSpecificationVo> productSpecifications;

    /**
     * This is the first of two per-unit price sets whose element types differ only by the minPrice
     * flag on the second. Nothing here links an entry in one set to an entry in the other.
     */
    @ApiModelProperty("商品单位与价格")
    private Set<ProductUnitAndPriceVo> productUnitAndPrices;

    @ApiModelProperty("商品规格单位与价格")
    private Set<ProductUnitSpecificationAndPriceVo> productUnitSpecificationAndPrices;

    /**
     * The files and image resources are entity objects rather than views.
     */
    @ApiModelProperty("商品文件")
    private Set<ProductFile> productFiles;

    /**
     * The multiple-specification entries are held apart from productSpecifications.
     */
    @ApiModelProperty("商品多规格")
    private Set<ProductMultipleSpecificationVo> productMultipleSpecifications;

    /**
     * Customer pricing uses the same element type that ProductSpecificationVo holds for each
     * specification.
     */
    @ApiModelProperty("客户定价")
    private Set<ProductPricingVo> productPricings;

    @ApiModelProperty("商品图片资源库")
    private Set<ProductImageResource> productImageResources;

    /**
     * The three counts are stored numbers, not the sizes of productImageResources or
     * productSpecifications. They can differ from those sets when only one side is filled.
     */
    @ApiModelProperty("图片资源数量")
    private Integer imageResourceCount;

    @ApiModelProperty("规格数量")
    private Integer specificationCount;

    @ApiModelProperty("已配图规格数量")
    private Integer specificationImageResourceCount;

    /**
     * This is product-level usable inventory; ProductSpecificationVo has its own, and this class
     * does not sum the two.
     */
    @ApiModelProperty("可用库存")
    private BigDecimal usableInventory;

    /**
     * This is stored on its own and is not looked up from the unit entry whose basicUnit flag is
     * TRUE.
     */
    @ApiModelProperty("基本单位销售价")
    private BigDecimal baseUnitSellPrice;

    /**
     * This uses the same element type as the specification-level preferentialItems.
     */
    @ApiModelProperty("优惠信息")
    private Set<ProductPreferentialItemVo> preferentialItems;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getShelfStatus() {
        return shelfStatus;
    }

    public void setShelfStatus(Integer shelfStatus) {
        this.shelfStatus = shelfStatus;
    }

    public Integer getProductImageStatus() {
        return productImageStatus;
    }

    public void setProductImageStatus(Integer productImageStatus) {
        this.productImageStatus = productImageStatus;
    }

    public Integer getSpecificationImageStatus() {
        return specificationImageStatus;
    }

    public void setSpecificationImageStatus(Integer specificationImageStatus) {
        this.specificationImageStatus = specificationImageStatus;
    }

    public String getDefaultWarehouseCode() {
        return defaultWarehouseCode;
    }

    public void setDefaultWarehouseCode(String defaultWarehouseCode) {
        this.defaultWarehouseCode = defaultWarehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ProductBrandVo getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(ProductBrandVo productBrand) {
        this.productBrand = productBrand;
    }

    public ProductCategoryVo getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ProductCategoryVo productCategory) {
        this.productCategory = productCategory;
    }

    public ProductShowCategoryVo getProductShowCategory() {
        return productShowCategory;
    }

    public void setProductShowCategory(ProductShowCategoryVo productShowCategory) {
        this.productShowCategory = productShowCategory;
    }

    public Set<ProductTagVo> getTags() {
        return tags;
    }

    public void setTags(Set<ProductTagVo> tags) {
        this.tags = tags;
    }

    public Set<ProductSpecificationVo> getProductSpecifications() {
        return productSpecifications;
    }

    public void setProductSpecifications(Set<ProductSpecificationVo> productSpecifications) {
        this.productSpecifications = productSpecifications;
    }

    public Set<ProductUnitAndPriceVo> getProductUnitAndPrices() {
        return productUnitAndPrices;
    }

    public void setProductUnitAndPrices(Set<ProductUnitAndPriceVo> productUnitAndPrices) {
        this.productUnitAndPrices = productUnitAndPrices;
    }

    public Set<ProductUnitSpecificationAndPriceVo> getProductUnitSpecificationAndPrices() {
        return productUnitSpecificationAndPrices;
    }

    public void setProductUnitSpecificationAndPrices(Set<ProductUnitSpecificationAndPriceVo> productUnitSpecificationAndPrices) {
        this.productUnitSpecificationAndPrices = productUnitSpecificationAndPrices;
    }

    public Set<ProductFile> getProductFiles() {
        return productFiles;
    }

    public void setProductFiles(Set<ProductFile> productFiles) {
        this.productFiles = productFiles;
    }

    public Set<ProductMultipleSpecificationVo> getProductMultipleSpecifications() {
        return productMultipleSpecifications;
    }

    public void setProductMultipleSpecifications(Set<ProductMultipleSpecificationVo> productMultipleSpecifications) {
        this.productMultipleSpecifications = productMultipleSpecifications;
    }

    public Set<ProductPricingVo> getProductPricings() {
        return productPricings;
    }

    public void setProductPricings(Set<ProductPricingVo> productPricings) {
        this.productPricings = productPricings;
    }

    public Set<ProductImageResource> getProductImageResources() {
        return productImageResources;
    }

    public void setProductImageResources(Set<ProductImageResource> productImageResources) {
        this.productImageResources = productImageResources;
    }

    public Integer getImageResourceCount() {
        return imageResourceCount;
    }

    public void setImageResourceCount(Integer imageResourceCount) {
        this.imageResourceCount = imageResourceCount;
    }

    public Integer getSpecificationCount() {
        return specificationCount;
    }

    public void setSpecificationCount(Integer specificationCount) {
        this.specificationCount = specificationCount;
    }

    public Integer getSpecificationImageResourceCount() {
        return specificationImageResourceCount;
    }

    public void setSpecificationImageResourceCount(Integer specificationImageResourceCount) {
        this.specificationImageResourceCount = specificationImageResourceCount;
    }

    public BigDecimal getUsableInventory() {
        return usableInventory;
    }

    public void setUsableInventory(BigDecimal usableInventory) {
        this.usableInventory = usableInventory;
    }

    public BigDecimal getBaseUnitSellPrice() {
        return baseUnitSellPrice;
    }

    public void setBaseUnitSellPrice(BigDecimal baseUnitSellPrice) {
        this.baseUnitSellPrice = baseUnitSellPrice;
    }

    public Set<ProductPreferentialItemVo> getPreferentialItems() {
        return preferentialItems;
    }

    public void setPreferentialItems(Set<ProductPreferentialItemVo> preferentialItems) {
        this.preferentialItems = preferentialItems;
    }
}
