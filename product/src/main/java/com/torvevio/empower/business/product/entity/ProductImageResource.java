/*
 * Maps product_image_resource, a per-product library of uploaded images with path, file name,
 * optional type and a required useImage flag. Two transient fields, the original upload name and
 * the file size, travel with the object in memory and through the API but are never stored in the
 * table. ProductFile rows can reference these entries through their resource_id column.
 */
package com.torvevio.empower.business.product.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@ApiModel(value = "ProductImageResource", description = "商品图片资源库")
@Entity
@Table(name = "`product_image_resource`",
        indexes = {
                @Index(columnList = "tenant_code")

        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_image_resource`", comment = "商品图片资源库")
public class ProductImageResource extends TenantOpEntity {

    private static final long serialVersionUID = 1549121622478198571L;

    // Many resources per product; product_id is not null and the product is fetched lazily.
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

    // Stored as bit(1) and not null, with false meaning not used and true meaning used; because
    // the field is a Boolean, a null value is possible in memory but would fail the not-null
    // column on insert.
    @Column(name = "use_image", nullable = false, columnDefinition = "bit(1) COMMENT ' 是否使用图片：false否，true是 '")
    @SaturnColumn(description = "是否使用图片")
    @ApiModelProperty(name = "required", value = "是否使用图片：false否，true是", required = true)
    private Boolean useImage;

    /**
     * 保存前台文件名
     */
    @ApiModelProperty(value = "源文件名称")
    @Transient
    private String originalFileName;

    // Transient, so this value is never persisted and is null on any instance loaded from the
    // database until something sets it again.
    @ApiModelProperty(value = "文件大小")
    @Transient
    private Long fileSize;

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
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

    public Boolean getUseImage() {
        return useImage;
    }

    public void setUseImage(Boolean useImage) {
        this.useImage = useImage;
    }

    // Like fileSize, this is transient and comes back null after a reload from the database; only
    // the code that builds the object in memory fills it.
    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }
}
