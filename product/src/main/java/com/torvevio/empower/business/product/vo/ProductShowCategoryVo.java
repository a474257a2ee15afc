/*
 * Represents one node of the product display category tree. It holds name, code, level, parent
 * code and a nested set of child nodes of the same type. It extends UuidOpVo rather than
 * TenantOpVo and keeps the tenant code as its own field. Setters store the given values, and
 * nothing here builds, sorts or validates the tree.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.platform.common.vo.UuidOpVo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Set;

/**
 * 商品展示分类视图，children 为下级分类（结构树）。
 */
@ApiModel(value = "ProductShowCategoryVo", description = "商品展示分类")
public class ProductShowCategoryVo extends UuidOpVo {

    private static final long serialVersionUID = 2040904713100502595L;

    @ApiModelProperty("租户编号")
    private String tenantCode;

    @ApiModelProperty("分类名称")
    private String name;

    @ApiModelProperty("分类编码")
    private String code;

    @ApiModelProperty("层级")
    private Integer level;

    /**
     * A child is linked upward through parentCode and downward through its parent's children set.
     * No code here keeps the two in step, so callers must set both.
     */
    @ApiModelProperty("父级编号")
    private String parentCode;

    @ApiModelProperty("快速编号")
    private String flatCode;

    /**
     * A Set, so child order is lost. Equality of children comes from the inherited equals and
     * hashCode, and the field is null until setChildren is called.
     */
    @ApiModelProperty("下级分类")
    private Set<ProductShowCategoryVo> children;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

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

    public Set<ProductShowCategoryVo> getChildren() {
        return children;
    }

    public void setChildren(Set<ProductShowCategoryVo> children) {
        this.children = children;
    }
}
