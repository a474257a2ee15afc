/*
 * Holds one product tag placed in a tree: its code and name, its depth, its parent's code, a flat
 * code and a status.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.platform.common.vo.TenantOpVo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 商品标签视图。
 */
@ApiModel(value = "ProductTagVo", description = "商品标签")
public class ProductTagVo extends TenantOpVo {

    private static final long serialVersionUID = 2273408129688262252L;

    @ApiModelProperty("标签编码")
    private String tagCode;

    @ApiModelProperty("标签名称")
    private String tagName;

    /**
     * The Integer fields start null, so an unset level or status reads as null rather than 0. The
     * parent link is only a code, not an object.
     */
    @ApiModelProperty("层级")
    private Integer level;

    @ApiModelProperty("父级编号")
    private String parentCode;

    @ApiModelProperty("快速编号")
    private String flatCode;

    @ApiModelProperty("状态")
    private Integer tstatus;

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
}
