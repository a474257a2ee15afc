/*
 * Holds one product as a serializable value object. It has scalar fields for the product, its
 * category, brand and warehouse; raw entity sets for files, multiple specifications, tags, unit
 * prices, specification-unit prices and customer pricing; and string-keyed maps over flat VOs for
 * direct lookup. Each entity set and its matching map are separate fields with separate setters,
 * so nothing here keeps them in step, and whoever builds the object fills both. All fields start
 * null and every getter returns the stored reference itself, so callers must null-check, and any
 * change to a returned set or map changes this object for everyone holding it.
 */
package com.torvevio.empower.business.product.optimize.vo;

import com.torvevio.empower.business.product.entity.ProductFile;
import com.torvevio.empower.business.product.entity.ProductMultipleSpecification;
import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.entity.ProductTag;
import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * 进程内商品缓存中的一个商品：基本信息、分类与品牌的平铺字段，
 * 以及按单位、规格加单位、客户和规格编码建立的查找表。
 */
@ApiModel(value = "ProductFlatVo", description = "商品缓存信息")
public class ProductFlatVo implements Serializable {

    private static final long serialVersionUID = 2494213807541312414L;

    @ApiModelProperty("商品编码")
    private String productCode;

    @ApiModelProperty("商品名称")
    private String productName;

    @ApiModelProperty("分类编码")
    private String categoryCode;

    @ApiModelProperty("分类名称")
    private String categoryName;

    /**
     * Stored as a bare code with no parent name or object, so the category tree beyond one level
     * is not available from this object.
     */
    @ApiModelProperty("上级分类编码")
    private String categoryParentCode;

    @ApiModelProperty("分类快速编号")
    private String categoryFlatCode;

    @ApiModelProperty("品牌编码")
    private String brandCode;

    @ApiModelProperty("品牌名称")
    private String brandName;

    /**
     * The brand logo is kept as two separate strings; nothing here joins them or checks that both
     * are set.
     */
    @ApiModelProperty("品牌标志相对路径")
    private String brandLogoRelativePath;

    @ApiModelProperty("品牌标志文件名")
    private String brandLogoFileName;

    /**
     * An Integer wrapper, so an unset status is null rather than 0.
     */
    @ApiModelProperty("上架状态")
    private Integer shelfStatus;

    @ApiModelProperty("默认仓库编码")
    private String defaultWarehouseCode;

    @ApiModelProperty("仓库名称")
    private String warehouseName;

    @ApiModelProperty("搜索关键字")
    private String searchKeyword;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * Java serialization of this object throws NotSerializableException if any element reachable
     * from these entity sets, or from the maps below, is not serializable.
     */
    @ApiModelProperty("商品文件")
    private Set<ProductFile> productFiles;

    @ApiModelProperty("商品多规格")
    private Set<ProductMultipleSpecification> productMultipleSpecifications;

    @ApiModelProperty("商品标签")
    private Set<ProductTag> tags;

    /**
     * These ProductUnitAndPrice rows keep lazy product and unit references, so reading through
     * them after their loading session has ended may fail.
     */
    @ApiModelProperty("商品单位与价格")
    private Set<ProductUnitAndPrice> productUnitAndPrices;

    /**
     * The flat counterpart of productUnitAndPrices. Its values carry unit code and name as plain
     * strings, so lookups here avoid touching lazy entity references.
     */
    @ApiModelProperty("单位编码对应的单位与价格")
    private Map<String, ProductUnitAndPriceFlatVo> productUnitAndPriceMap;

    @ApiModelProperty("商品规格单位与价格")
    private Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices;

    /**
     * The key joins a specification code and a unit code. This class does not define the joining
     * rule, so readers must build a lookup key exactly as the writer did, or get null back.
     */
    @ApiModelProperty("规格编码加单位编码对应的规格单位与价格")
    private Map<String, ProductUnitSpecificationAndPriceFlatVo> productUnitSpecificationAndPriceFlatDtoMap;

    @ApiModelProperty("客户定价")
    private Set<ProductPricing> productPricings;

    /**
     * A customer with no entry makes Map.get return null rather than throw, so callers must handle
     * the absent case themselves.
     */
    @ApiModelProperty("客户编码对应的客户定价")
    private Map<String, ProductPricingFlatVo> productPricingMap;

    /**
     * A lookup by specification code over the same kind of object held in productSpecifications.
     * The two fields are filled separately, so an entry in one need not appear in the other.
     */
    @ApiModelProperty("规格编码对应的规格")
    private Map<String, ProductSpecificationFlatVo> productSpecificationMap;

    /**
     * ProductSpecificationFlatVo does not override equals or hashCode, so this set compares by
     * identity, and two objects with the same specification code are both kept.
     */
    @ApiModelProperty("商品规格")
    private Set<ProductSpecificationFlatVo> productSpecifications;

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

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryParentCode() {
        return categoryParentCode;
    }

    public void setCategoryParentCode(String categoryParentCode) {
        this.categoryParentCode = categoryParentCode;
    }

    public String getCategoryFlatCode() {
        return categoryFlatCode;
    }

    public void setCategoryFlatCode(String categoryFlatCode) {
        this.categoryFlatCode = categoryFlatCode;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogoRelativePath() {
        return brandLogoRelativePath;
    }

    public void setBrandLogoRelativePath(String brandLogoRelativePath) {
        this.brandLogoRelativePath = brandLogoRelativePath;
    }

    public String getBrandLogoFileName() {
        return brandLogoFileName;
    }

    public void setBrandLogoFileName(String brandLogoFileName) {
        this.brandLogoFileName = brandLogoFileName;
    }

    public Integer getShelfStatus() {
        return shelfStatus;
    }

    public void setShelfStatus(Integer shelfStatus) {
        this.shelfStatus = shelfStatus;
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

    public Set<ProductFile> getProductFiles() {
        return productFiles;
    }

    public void setProductFiles(Set<ProductFile> productFiles) {
        this.productFiles = productFiles;
    }

    public Set<ProductMultipleSpecification> getProductMultipleSpecifications() {
        return productMultipleSpecifications;
    }

    public void setProductMultipleSpecifications(Set<ProductMultipleSpecification> productMultipleSpecifications) {
        this.productMultipleSpecifications = productMultipleSpecifications;
    }

    public Set<ProductTag> getTags() {
        return tags;
    }

    public void setTags(Set<ProductTag> tags) {
        this.tags = tags;
    }

    public Set<ProductUnitAndPrice> getProductUnitAndPrices() {
        return productUnitAndPrices;
    }

    public void setProductUnitAndPrices(Set<ProductUnitAndPrice> productUnitAndPrices) {
        this.productUnitAndPrices = productUnitAndPrices;
    }

    public Map<String, ProductUnitAndPriceFlatVo> getProductUnitAndPriceMap() {
        return productUnitAndPriceMap;
    }

    public void setProductUnitAndPriceMap(Map<String, ProductUnitAndPriceFlatVo> productUnitAndPriceMap) {
        this.productUnitAndPriceMap = productUnitAndPriceMap;
    }

    public Set<ProductUnitSpecificationAndPrice> getProductUnitSpecificationAndPrices() {
        return productUnitSpecificationAndPrices;
    }

    public void setProductUnitSpecificationAndPrices(Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices) {
        this.productUnitSpecificationAndPrices = productUnitSpecificationAndPrices;
    }

    public Map<String, ProductUnitSpecificationAndPriceFlatVo> getProductUnitSpecificationAndPriceFlatDtoMap() {
        return productUnitSpecificationAndPriceFlatDtoMap;
    }

    public void setProductUnitSpecificationAndPriceFlatDtoMap(Map<String, ProductUnitSpecificationAndPriceFlatVo> productUnitSpecificationAndPriceFlatDtoMap) {
        this.productUnitSpecificationAndPriceFlatDtoMap = productUnitSpecificationAndPriceFlatDtoMap;
    }

    public Set<ProductPricing> getProductPricings() {
        return productPricings;
    }

    public void setProductPricings(Set<ProductPricing> productPricings) {
        this.productPricings = productPricings;
    }

    public Map<String, ProductPricingFlatVo> getProductPricingMap() {
        return productPricingMap;
    }

    public void setProductPricingMap(Map<String, ProductPricingFlatVo> productPricingMap) {
        this.productPricingMap = productPricingMap;
    }

    public Map<String, ProductSpecificationFlatVo> getProductSpecificationMap() {
        return productSpecificationMap;
    }

    public void setProductSpecificationMap(Map<String, ProductSpecificationFlatVo> productSpecificationMap) {
        this.productSpecificationMap = productSpecificationMap;
    }

    /**
     * Returns the stored set itself. Adding to it changes this product's specifications without
     * touching productSpecificationMap.
     */
    public Set<ProductSpecificationFlatVo> getProductSpecifications() {
        return productSpecifications;
    }

    public void setProductSpecifications(Set<ProductSpecificationFlatVo> productSpecifications) {
        this.productSpecifications = productSpecifications;
    }
}
