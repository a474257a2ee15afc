/*
 * Carries a category name for saving, plus a nested set of child DTOs of the same type, so a whole
 * category tree can be sent as one object.
 */
package com.torvevio.empower.business.product.dto;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

@ApiModel(value = "ProductCategoryDto", description = "分类保存DTO")
public class ProductCategoryDto extends TenantOpVo {
    private static final long serialVersionUID = -715997915276908496L;

    @ApiModelProperty(value = "分类名称")
    private String name;

    /**
     * Children use this same type, so nesting can go to any depth; this class treats null and an
     * empty set alike, as no children.
     */
    private Set<ProductCategoryDto> children;

    public Set<ProductCategoryDto> getChildren() {
        return children;
    }

    public void setChildren(Set<ProductCategoryDto> children) {
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
