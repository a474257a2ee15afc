/*
 * Maps product_file rows, each a file attached to one product, with its relative path, file name,
 * optional type, a main-image flag and a sort position. Many files can belong to one product. A
 * file may also point to an entry in ProductImageResource; that link is optional, and a
 * resource_id whose row is missing is tolerated rather than treated as an error.
 */
package com.torvevio.empower.business.product.entity;

import com.torvevio.platform.common.entity.TenantEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@ApiModel(value = "ProductFile", description = "商品文件")
@Entity
@Table(name = "`product_file`",
        indexes = {
                @Index(columnList = "tenant_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_file`", comment = "商品文件")
public class ProductFile extends TenantEntity {

    private static final long serialVersionUID = -7224990740188563409L;

    // Many files per product; product_id is not null and the product is fetched lazily.
    @JoinColumn(name = "product_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品编号 '")
    @SaturnColumn(description = "商品编号")
    @ApiModelProperty(value = "商品编号")
    @ManyToOne(fetch = FetchType.LAZY)
    private Product product;

    @Column(name = "relative_path", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 相对路径 '")
    @SaturnColumn(description = "相对路径")
    @ApiModelProperty(value = "相对路径")
    private String relativePath;

    @Column(name = "file_name", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 文件名 '")
    @SaturnColumn(description = "文件名")
    @ApiModelProperty(value = "文件名")
    private String fileName;

    @Column(name = "type", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 图片类型 '")
    @SaturnColumn(description = "图片类型")
    @ApiModelProperty(value = "图片类型")
    private String type;

    // @JsonProperty keeps the JSON key as isMainImage even though the accessors are getMainImage
    // and setMainImage, which Jackson would otherwise expose as mainImage; the column is
    // tinyint(1) and not null.
    @Column(name = "is_main_image", nullable = false, columnDefinition = "tinyint(1) COMMENT ' 是主图 '")
    @SaturnColumn(description = "是主图")
    @ApiModelProperty(value = "是主图")
    @JsonProperty("isMainImage")
    private Boolean isMainImage;

    // Not null; the ordering the column comment describes happens only where callers sort by this
    // value, and nothing here enforces distinct or contiguous numbers.
    @Column(name = "sort_index", nullable = false, columnDefinition = "INT(7) COMMENT '排序（按数字顺序排列）'")
    @SaturnColumn(description = "排序（按数字顺序排列）")
    @ApiModelProperty(value = "排序（按数字顺序排列）")
    private Integer sortIndex;

    // resource_id is nullable, and @NotFound IGNORE makes Hibernate set this field to null instead
    // of throwing when resource_id points at a row that no longer exists.
    @JoinColumn(name = "resource_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 图片ID '")
    @SaturnColumn(description = "图片ID")
    @ApiModelProperty(value = "图片ID")
    @ManyToOne(fetch = FetchType.LAZY)
    @NotFound(action = NotFoundAction.IGNORE)
    private ProductImageResource productImageResource;

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    // The accessor name drops the "is" prefix of the field; it returns the wrapper Boolean, so
    // null is possible before the entity is saved or loaded.
    public Boolean getMainImage() {
        return isMainImage;
    }

    public void setMainImage(Boolean mainImage) {
        isMainImage = mainImage;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ProductImageResource getProductImageResource() {
        return productImageResource;
    }

    public void setProductImageResource(ProductImageResource productImageResource) {
        this.productImageResource = productImageResource;
    }
}
