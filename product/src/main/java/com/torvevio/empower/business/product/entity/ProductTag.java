/*
 * Maps product tags to product_tag, with a tree held by parent_code, level and flat_code as plain
 * columns, plus an enable flag. Tags relate to products many-to-many, and Product.tags owns the
 * join table, so tagging is done from the product side while this set only reads it lazily.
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
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * 商品标签，编码由系统按租户生成（PT加6位数字），可按父级编号组成层级。
 */
@ApiModel(value = "ProductTag", description = "商品标签")
@Entity
@Table(name = "`product_tag`",
        indexes = {
                @Index(columnList = "tenant_code , tag_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_tag`", comment = "商品标签")
public class ProductTag extends TenantOpEntity {

    private static final long serialVersionUID = 5655413403649552881L;

    // The only declared index is on tenant and tag code. Unlike product_show_category there is
    // none on parent_code, so listing a tag's children uses no index declared here.
    @Column(name = "tag_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 标签编码 '")
    @SaturnColumn(description = "标签编码")
    @ApiModelProperty(value = "标签编码")
    private String tagCode;

    @Column(name = "tag_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 标签名称 '")
    @SaturnColumn(description = "标签名称")
    @ApiModelProperty(value = "标签名称")
    private String tagName;

    // Level and parentCode are both optional and independent of each other here, so code that
    // moves a tag must keep them and flatCode in step.
    @Column(name = "level", nullable = true, columnDefinition = "INT COMMENT ' 层级 '")
    @SaturnColumn(description = "层级")
    @ApiModelProperty(value = "层级")
    private Integer level;

    @Column(name = "parent_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 父级编号 '")
    @SaturnColumn(description = "父级编号")
    @ApiModelProperty(value = "父级编号")
    private String parentCode;

    @Column(name = "flat_code", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 快速编号 '")
    @SaturnColumn(description = "快速编号")
    @ApiModelProperty(value = "快速编号")
    private String flatCode;

    // Per the column comment, 1 is enabled and 0 is disabled. The column is nullable and the
    // setter stores any Integer, so a tag whose status was never set reads as null.
    @Column(name = "tstatus", nullable = true, columnDefinition = "INT COMMENT ' 状态（1：启用，0：禁用） '")
    @SaturnColumn(description = "状态（1：启用，0：禁用）")
    @ApiModelProperty(value = "状态（1：启用，0：禁用）")
    private Integer tstatus;

    // Because of mappedBy tags, changes to this set are not written to the join table, so a tag is
    // added or removed through Product.tags instead.
    @SaturnColumn(description = "商品信息")
    @ApiModelProperty(value = "商品信息")
    @ManyToMany(fetch = FetchType.LAZY, mappedBy = "tags")
    private Set<Product> products;

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getFlatCode() {
        return flatCode;
    }

    public void setFlatCode(String flatCode) {
        this.flatCode = flatCode;
    }

    public Integer getTstatus() {
        return tstatus;
    }

    public void setTstatus(Integer tstatus) {
        this.tstatus = tstatus;
    }

    public Set<Product> getProducts() {
        return products;
    }

    public void setProducts(Set<Product> products) {
        this.products = products;
    }
}
