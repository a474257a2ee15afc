/*
 * Represents one node of a product category tree. It holds the node's own name, code, level and
 * parent code, plus a set of child nodes of the same type, so a whole subtree nests inside one
 * object. No method here builds or checks the tree, and the setters store whatever links the
 * caller supplies.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.platform.common.vo.TenantOpVo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Set;

/**
 * 商品分类视图，children 为下级分类（结构树）。
 */
@ApiModel(value = "ProductCategoryVo", description = "商品分类")
public class ProductCategoryVo extends TenantOpVo {

    private static final long serialVersionUID = -7343621563023048975L;

    @ApiModelProperty("分类名称")
    private String name;

    @ApiModelProperty("分类编码")
    private String code;

    @ApiModelProperty("层级")
    private Integer level;

    @ApiModelProperty("父级编号")
    private String parentCode;

    @ApiModelProperty("快速编号")
    private String flatCode;

    /**
     * Held as a Set, so child order is not kept. Duplicate detection depends on equals and
     * hashCode, which are inherited because this class does not override them. The field stays
     * null until setChildren is called, and the getter passes that null through.
     */
    @ApiModelProperty("下级分类")
    private Set<ProductCategoryVo> children;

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

    public Set<ProductCategoryVo> getChildren() {
        return children;
    }

    public void setChildren(Set<ProductCategoryVo> children) {
        this.children = children;
    }
}
