/*
 * Holds one product unit: its code, name and status.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.platform.common.vo.TenantOpVo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 商品单位视图。
 */
@ApiModel(value = "ProductUnitVo", description = "商品单位")
public class ProductUnitVo extends TenantOpVo {

    private static final long serialVersionUID = -5302647878906498290L;

    /**
     * ProductSpecificationAndUnitPriceVo keys its details on a unit code string of this kind,
     * paired with a specification code.
     */
    @ApiModelProperty("单位编号")
    private String unitCode;

    @ApiModelProperty("单位名称")
    private String unitName;

    /**
     * This is an Integer and stays null until it is set.
     */
    @ApiModelProperty("状态")
    private Integer tstatus;

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Integer getTstatus() {
        return tstatus;
    }

    public void setTstatus(Integer tstatus) {
        this.tstatus = tstatus;
    }
}
