/*
 * A JPA entity for a product brand, scoped per tenant. It holds a code, a name and an optional
 * logo location. It is the inverse side of Product.productBrand, so the brand_id column lives on
 * the product table.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 商品品牌，编码由系统按租户生成（PB加6位数字）。
 */
@ApiModel(value = "ProductBrand", description = "商品品牌")
@Entity
@Table(name = "`product_brand`",
        indexes = {
                @Index(columnList = "tenant_code , brand_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_brand`", comment = "商品品牌")
public class ProductBrand extends TenantOpEntity {

    private static final long serialVersionUID = 3977337186391793479L;

    // This is not null with length 64. The table index pairs it with tenant_code, which suits
    // lookups of a brand code within one tenant.
    @Column(name = "brand_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 品牌编码 '")
    @SaturnColumn(description = "品牌编码")
    @ApiModelProperty(value = "品牌编码")
    private String brandCode;

    // This is required, and its length is limited to 128 by columnDefinition in the generated DDL.
    @Column(name = "brand_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 品牌名称 '")
    @SaturnColumn(description = "品牌名称")
    @ApiModelProperty(value = "品牌名称")
    private String brandName;

    // This is nullable, so a brand can exist with no logo. The path and the file name are kept in
    // two columns, with nothing in the mapping that keeps them consistent.
    @Column(name = "logo_relative_path", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 品牌标志相对路径 '")
    @SaturnColumn(description = "品牌标志相对路径")
    @ApiModelProperty(value = "品牌标志相对路径")
    private String logoRelativePath;

    // This pairs with logoRelativePath, and either one can be null on its own.
    @Column(name = "logo_file_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 品牌标志文件名 '")
    @SaturnColumn(description = "品牌标志文件名")
    @ApiModelProperty(value = "品牌标志文件名")
    private String logoFileName;

    // mappedBy productBrand means Product owns the link. Adding a product here without setting its
    // productBrand writes nothing. The set loads lazily.
    @SaturnColumn(description = "商品信息")
    @ApiModelProperty(value = "商品信息")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "productBrand")
    private Set<Product> products;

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

    public String getLogoRelativePath() {
        return logoRelativePath;
    }

    public void setLogoRelativePath(String logoRelativePath) {
        this.logoRelativePath = logoRelativePath;
    }

    public String getLogoFileName() {
        return logoFileName;
    }

    public void setLogoFileName(String logoFileName) {
        this.logoFileName = logoFileName;
    }

    public Set<Product> getProducts() {
        return products;
    }

    public void setProducts(Set<Product> products) {
        this.products = products;
    }
}
