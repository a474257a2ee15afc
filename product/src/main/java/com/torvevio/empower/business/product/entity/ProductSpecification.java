/*
 * Maps one product specification to product_specification, holding its code and name,
 * order-quantity bounds in the base unit, a main image, and links to its product and an image
 * resource. Three lazy inverse sets reach the barcodes, unit-and-price rows and customer price
 * entries that point back at a specification. Each of those entities holds its own foreign key, so
 * the sets are read views filled on first access inside a persistence session.
 */
package com.torvevio.empower.business.product.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.Set;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 商品的一个规格（SKU），编码由系统按租户生成（PS加6位数字）。
 */
@ApiModel(value = "ProductSpecification", description = "商品规格")
@Entity
@Table(name = "`product_specification`",
        indexes = {
                @Index(columnList = "tenant_code , product_specification_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_specification`", comment = "商品规格")
public class ProductSpecification extends TenantOpEntity {

    private static final long serialVersionUID = 1307899546676719626L;

    // With tenant_code, this forms an index that speeds lookup by code within a tenant, though it
    // is not declared unique. ProductPricingUnitSpecification keeps this code as its own
    // plain-text copy.
    @Column(name = "product_specification_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 规格编号 '")
    @SaturnColumn(description = "规格编号")
    @ApiModelProperty(value = "规格编号")
    private String productSpecificationCode;

    @Column(name = "product_specification_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '")
    @SaturnColumn(description = "规格名称")
    @ApiModelProperty(value = "规格名称")
    private String productSpecificationName;

    // Both bounds are nullable DECIMAL(20,4) quantities in the base unit, and the entity stores
    // whatever it is given. Comparing an order quantity with them, and treating a null bound as no
    // limit, is left to the code that reads them.
    @Column(name = "minimum_order_quantity", nullable = true, columnDefinition = "DECIMAL(20,4) COMMENT ' 起订量（基本单位） '")
    @SaturnColumn(description = "起订量（基本单位）")
    @ApiModelProperty(value = "起订量（基本单位）")
    private BigDecimal minimumOrderQuantity;

    @Column(name = "maximum_order_quantity", nullable = true, columnDefinition = "DECIMAL(20,4) COMMENT ' 限定量（基本单位） '")
    @SaturnColumn(description = "限定量（基本单位）")
    @ApiModelProperty(value = "限定量（基本单位）")
    private BigDecimal maximumOrderQuantity;

    // Path and name are plain text kept beside the productImageResource link, and setting one does
    // not update the other.
    @Column(name = "main_image_path", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 主图路径 '")
    @SaturnColumn(description = "主图路径")
    @ApiModelProperty(value = "主图路径")
    private String mainImagePath;

    @Column(name = "main_image_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 主图名称 '")
    @SaturnColumn(description = "主图名称")
    @ApiModelProperty(value = "主图名称")
    private String mainImageName;

    // A required owning link, so product_id cannot be null when the row is flushed.
    @JoinColumn(name = "product_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品 '")
    @SaturnColumn(description = "商品")
    @ApiModelProperty(value = "商品")
    @ManyToOne(fetch = FetchType.LAZY)
    private Product product;

    // An optional link stored in resource_id, and the resource loads only when first read.
    @JoinColumn(name = "resource_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 图片ID '")
    @SaturnColumn(description = "图片ID")
    @ApiModelProperty(value = "图片ID")
    @ManyToOne(fetch = FetchType.LAZY)
    private ProductImageResource productImageResource;

    // ProductBarCodeInfo.productSpecification owns this link, and no cascade is declared, so
    // barcodes are saved and removed on their own.
    @SaturnColumn(description = "条形码")
    @ApiModelProperty(value = "条形码")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "productSpecification")
    private Set<ProductBarCodeInfo> productBarCodeInfos;

    // ProductUnitSpecificationAndPrice.productSpecification owns this link, and the same rows are
    // also reachable from ProductUnit through their productUnit side.
    @SaturnColumn(description = "规格单位与价格")
    @ApiModelProperty(value = "规格单位与价格")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "productSpecification")
    private Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices;

    // ProductPricing.productSpecification is the owning side and is nullable, so price entries
    // that name no specification appear in no specification's set.
    @SaturnColumn(description = "客户定价")
    @ApiModelProperty(value = "客户定价")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "productSpecification")
    private Set<ProductPricing> productPricings;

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

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ProductImageResource getProductImageResource() {
        return productImageResource;
    }

    public void setProductImageResource(ProductImageResource productImageResource) {
        this.productImageResource = productImageResource;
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

    public Set<ProductPricing> getProductPricings() {
        return productPricings;
    }

    public void setProductPricings(Set<ProductPricing> productPricings) {
        this.productPricings = productPricings;
    }
}
