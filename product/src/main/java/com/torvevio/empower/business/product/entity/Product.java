/*
 * A JPA entity for one product, scoped per tenant through its superclass. It maps scalar columns,
 * three lazy many-to-one links to brand, category and display category, and a many-to-many tag set
 * through a join table. It also has seven one-to-many sets that child entities own through their
 * product field. Getters and setters hand back and store the given objects directly. The relation
 * sets stay null on a new instance until they are assigned or loaded.
 */
package com.torvevio.empower.business.product.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Set;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 商品（SPU）。规格、单位与价格、文件、多规格、客户定价和图片资源都指向它；
 * 租户编号加商品编码唯一。
 */
@ApiModel(value = "Product", description = "商品")
@Entity
@Table(name = "`product`",
        indexes = {
                @Index(columnList = "tenant_code , product_code"),
                @Index(columnList = "create_time")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product`", comment = "商品")
public class Product extends TenantOpEntity {

    private static final long serialVersionUID = 5938461492196694843L;

    // This column is not null with length 64. columnDefinition is copied verbatim into generated
    // DDL, so a change in length must be made in both places. The table index pairs this column
    // with tenant_code.
    @Column(name = "product_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 商品编码 '")
    @SaturnColumn(description = "商品编码")
    @ApiModelProperty(value = "商品编码")
    private String productCode;

    // This is required, and the DDL type comes from columnDefinition, as with the code.
    @Column(name = "product_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 商品名称 '")
    @SaturnColumn(description = "商品名称")
    @ApiModelProperty(value = "商品名称")
    private String productName;

    // The codes come from the column comment: 1 means listed now and 2 means not yet listed.
    // Because the column is a nullable Integer, null is also possible.
    @Column(name = "shelf_status", nullable = true, columnDefinition = "INT COMMENT ' 上架状态（1：立即上架，2：暂不上架） '")
    @SaturnColumn(description = "上架状态（1：立即上架，2：暂不上架）")
    @ApiModelProperty(value = "上架状态（1：立即上架，2：暂不上架）")
    private Integer shelfStatus;

    // 1 means the image still needs work and 2 means it is complete. The mapping does not restrict
    // the values.
    @Column(name = "product_image_status", nullable = true, columnDefinition = "INT COMMENT ' 商品图片状态（1：待完善，2：已完善） '")
    @SaturnColumn(description = "商品图片状态（1：待完善，2：已完善）")
    @ApiModelProperty(value = "商品图片状态（1：待完善，2：已完善）")
    private Integer productImageStatus;

    // 1 means the images are still to be matched and 2 means matching is done. The column is
    // nullable.
    @Column(name = "specification_image_status", nullable = true, columnDefinition = "INT COMMENT ' 规格图片状态（1：待配图，2：完成配图） '")
    @SaturnColumn(description = "规格图片状态（1：待配图，2：完成配图）")
    @ApiModelProperty(value = "规格图片状态（1：待配图，2：完成配图）")
    private Integer specificationImageStatus;

    // The warehouse is held as a code string and not as a relation, so the database does not check
    // it against any warehouse row.
    @Column(name = "default_warehouse_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 默认仓库编码 '")
    @SaturnColumn(description = "默认仓库编码")
    @ApiModelProperty(value = "默认仓库编码")
    private String defaultWarehouseCode;

    // This is stored separately from defaultWarehouseCode, with no mapping that ties the name to
    // the code.
    @Column(name = "warehouse_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 仓库名称 '")
    @SaturnColumn(description = "仓库名称")
    @ApiModelProperty(value = "仓库名称")
    private String warehouseName;

    @Column(name = "search_keyword", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 搜索关键字 '")
    @SaturnColumn(description = "搜索关键字")
    @ApiModelProperty(value = "搜索关键字")
    private String searchKeyword;

    @Column(name = "remark", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
    @SaturnColumn(description = "备注")
    @ApiModelProperty(value = "备注")
    private String remark;

    // This side owns brand_id, because ProductBrand.products is mapped by productBrand. It loads
    // lazily, so the getter can return a proxy whose fields need an open persistence context to
    // read.
    @JoinColumn(name = "brand_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 品牌 '")
    @SaturnColumn(description = "品牌")
    @ApiModelProperty(value = "品牌")
    @ManyToOne(fetch = FetchType.LAZY)
    private ProductBrand productBrand;

    // This owns category_id, loads lazily and may be null.
    @JoinColumn(name = "category_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 商品分类 '")
    @SaturnColumn(description = "商品分类")
    @ApiModelProperty(value = "商品分类")
    @ManyToOne(fetch = FetchType.LAZY)
    private ProductCategory productCategory;

    // This owns show_category_id and is separate from productCategory, so the two categories can
    // differ.
    @JoinColumn(name = "show_category_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 展示分类 '")
    @SaturnColumn(description = "展示分类")
    @ApiModelProperty(value = "展示分类")
    @ManyToOne(fetch = FetchType.LAZY)
    private ProductShowCategory productShowCategory;

    // This side owns the product_tag_mapping join table. Adding or removing a tag here changes the
    // join rows for this product_id.
    @SaturnColumn(description = "商品标签")
    @ApiModelProperty(value = "商品标签")
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "product_tag_mapping", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "tag_id"))
    private Set<ProductTag> tags;

    // mappedBy makes the child's product field the owner of the foreign key. Adding to this set
    // without setting that field writes nothing to the database.
    @SaturnColumn(description = "商品规格")
    @ApiModelProperty(value = "商品规格")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "product")
    private Set<ProductSpecification> productSpecifications;

    // Inverse side as well. The foreign key is written only through each ProductUnitAndPrice's
    // product field.
    @SaturnColumn(description = "商品单位与价格")
    @ApiModelProperty(value = "商品单位与价格")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "product")
    private Set<ProductUnitAndPrice> productUnitAndPrices;

    // This is a separate child type from productUnitAndPrices, keyed on its own product field,
    // with its own lazy set.
    @SaturnColumn(description = "商品规格单位与价格")
    @ApiModelProperty(value = "商品规格单位与价格")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "product")
    private Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices;

    // Lazy and inverse. Reading it outside a persistence context can fail to initialize.
    @SaturnColumn(description = "商品文件")
    @ApiModelProperty(value = "商品文件")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "product")
    private Set<ProductFile> productFiles;

    @SaturnColumn(description = "商品多规格")
    @ApiModelProperty(value = "商品多规格")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "product")
    private Set<ProductMultipleSpecification> productMultipleSpecifications;

    // The customer-specific pricing rows are owned by ProductPricing.product, so this set only
    // reflects them.
    @SaturnColumn(description = "客户定价")
    @ApiModelProperty(value = "客户定价")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "product")
    private Set<ProductPricing> productPricings;

    // This is the last of the inverse sets. Like the others, it is loaded on first access.
    @SaturnColumn(description = "商品图片资源库")
    @ApiModelProperty(value = "商品图片资源库")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "product")
    private Set<ProductImageResource> productImageResources;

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

    public ProductBrand getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(ProductBrand productBrand) {
        this.productBrand = productBrand;
    }

    public ProductCategory getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ProductCategory productCategory) {
        this.productCategory = productCategory;
    }

    public ProductShowCategory getProductShowCategory() {
        return productShowCategory;
    }

    public void setProductShowCategory(ProductShowCategory productShowCategory) {
        this.productShowCategory = productShowCategory;
    }

    public Set<ProductTag> getTags() {
        return tags;
    }

    public void setTags(Set<ProductTag> tags) {
        this.tags = tags;
    }

    // Returns the managed collection itself, so changes made through it act on the same set the
    // entity holds.
    public Set<ProductSpecification> getProductSpecifications() {
        return productSpecifications;
    }

    public void setProductSpecifications(Set<ProductSpecification> productSpecifications) {
        this.productSpecifications = productSpecifications;
    }

    public Set<ProductUnitAndPrice> getProductUnitAndPrices() {
        return productUnitAndPrices;
    }

    public void setProductUnitAndPrices(Set<ProductUnitAndPrice> productUnitAndPrices) {
        this.productUnitAndPrices = productUnitAndPrices;
    }

    public Set<ProductUnitSpecificationAndPrice> getProductUnitSpecificationAndPrices() {
        return productUnitSpecificationAndPrices;
    }

    public void setProductUnitSpecificationAndPrices(Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices) {
        this.productUnitSpecificationAndPrices = productUnitSpecificationAndPrices;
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

    public Set<ProductPricing> getProductPricings() {
        return productPricings;
    }

    public void setProductPricings(Set<ProductPricing> productPricings) {
        this.productPricings = productPricings;
    }

    public Set<ProductImageResource> getProductImageResources() {
        return productImageResources;
    }

    public void setProductImageResources(Set<ProductImageResource> productImageResources) {
        this.productImageResources = productImageResources;
    }
}
