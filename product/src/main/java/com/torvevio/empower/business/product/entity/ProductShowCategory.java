/*
 * Maps shop display categories to product_show_category and builds a tree by storing the parent's
 * code in parent_code instead of an association. Children of a node are found by querying on
 * tenant and parent code, which the second index serves, while the first index serves lookup by
 * tenant and code. Products in a category are read through a lazy inverse set.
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
 * 店铺展示用的商品分类，编码由系统按租户生成（PS加6位数字），快速编号为各级编码的拼接。
 */
@ApiModel(value = "ProductShowCategory", description = "商品展示分类")
@Entity
@Table(name = "`product_show_category`",
        indexes = {
                @Index(columnList = "tenant_code , code"),
                @Index(columnList = "tenant_code , parent_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_show_category`", comment = "商品展示分类")
public class ProductShowCategory extends TenantOpEntity {

    private static final long serialVersionUID = -5311903308360259206L;

    @Column(name = "name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 分类名称 '")
    @SaturnColumn(description = "分类名称")
    @ApiModelProperty(value = "分类名称")
    private String name;

    @Column(name = "code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 分类编码 '")
    @SaturnColumn(description = "分类编码")
    @ApiModelProperty(value = "分类编码")
    private String code;

    // Level and parentCode are both nullable, and nothing here ties them together, so code that
    // builds or moves the tree must keep level, parentCode and flatCode consistent.
    @Column(name = "level", nullable = true, columnDefinition = "INT COMMENT ' 层级 '")
    @SaturnColumn(description = "层级")
    @ApiModelProperty(value = "层级")
    private Integer level;

    @Column(name = "parent_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 父级编号 '")
    @SaturnColumn(description = "父级编号")
    @ApiModelProperty(value = "父级编号")
    private String parentCode;

    // Capped at 255 characters. If eight-character codes are joined with no separator, at most 31
    // levels fit, and fewer fit once separators are added.
    @Column(name = "flat_code", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 快速编号 '")
    @SaturnColumn(description = "快速编号")
    @ApiModelProperty(value = "快速编号")
    private String flatCode;

    // Product's productShowCategory field holds the foreign key, so a product is moved between
    // categories on Product, not through this lazy set.
    @SaturnColumn(description = "商品信息")
    @ApiModelProperty(value = "商品信息")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "productShowCategory")
    private Set<Product> products;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public Set<Product> getProducts() {
        return products;
    }

    public void setProducts(Set<Product> products) {
        this.products = products;
    }
}
