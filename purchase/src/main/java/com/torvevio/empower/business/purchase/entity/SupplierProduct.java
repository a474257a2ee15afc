/*
 * JPA entity for one product offered by a supplier, stored in supplier_product. It is the owning
 * side of Supplier.products through the non-null, lazily loaded supplier_id join column. Besides
 * the association, it stores a copy of the supplier code, product and specification codes, a
 * reference purchase price and a shelf status, and it inherits the tenant code that
 * SupplierProductRepository filters on.
 */
package com.torvevio.empower.business.purchase.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 供应商商品
 */
@Entity
@Table(name = "`supplier_product`")
@ApiModel(value = "SupplierProduct", description = "供应商商品")
@org.hibernate.annotations.Table(appliesTo = "`supplier_product`", comment = "供应商商品")
public class SupplierProduct extends TenantOpEntity {
    private static final long serialVersionUID = 1L;

    /** 供应商 */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "supplier_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 供应商 '")
    @SaturnColumn(description = "供应商")
    @ApiModelProperty("供应商")
    private Supplier supplier;

    /** 供应商编码 */
    @Column(name = "supplier_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 供应商编码 '")
    @SaturnColumn(description = "供应商编码")
    @ApiModelProperty("供应商编码")
    private String supplierCode;

    /** 商品编码 */
    @Column(name = "product_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 商品编码 '")
    @SaturnColumn(description = "商品编码")
    @ApiModelProperty("商品编码")
    private String productCode;

    /** 商品（规格）编码 */
    @Column(name = "product_specification_code", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 商品（规格）编码 '")
    @SaturnColumn(description = "商品（规格）编码")
    @ApiModelProperty("商品（规格）编码")
    private String productSpecificationCode;

    /** 参考进货价 */
    @Column(name = "reference_price", precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 参考进货价 '")
    @SaturnColumn(description = "参考进货价")
    @ApiModelProperty("参考进货价")
    private BigDecimal referencePrice;

    /** 上架状态(1:上架,2:下架) */
    @Column(name = "shelf_status", columnDefinition = "INT(11) COMMENT ' 上架状态(1:上架,2:下架) '")
    @SaturnColumn(description = "上架状态(1:上架,2:下架)")
    @ApiModelProperty("上架状态(1:上架,2:下架)")
    private Integer shelfStatus;

    public Supplier getSupplier() {
        return supplier;
    }

    /**
     * This reference is what writes supplier_id. It does not add the product to the supplier's
     * products set, so an already initialized set stays stale until it is reloaded.
     */
    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    /**
     * This is not derived from supplier, so callers must keep it equal to the supplier's own code,
     * since lookups by supplier code read this column.
     */
    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public BigDecimal getReferencePrice() {
        return referencePrice;
    }

    /**
     * Stored as DECIMAL(20,4), so at most four fraction digits are kept. A value of 12.5 comes
     * back as 12.5000, which fails equals against 12.5 although compareTo returns 0.
     */
    public void setReferencePrice(BigDecimal referencePrice) {
        this.referencePrice = referencePrice;
    }

    public Integer getShelfStatus() {
        return shelfStatus;
    }

    /**
     * The column comment defines 1 as on shelf and 2 as off shelf. The repository also sets this
     * column in bulk by product code and tenant, and that JPQL update does not refresh instances
     * already loaded.
     */
    public void setShelfStatus(Integer shelfStatus) {
        this.shelfStatus = shelfStatus;
    }
}
