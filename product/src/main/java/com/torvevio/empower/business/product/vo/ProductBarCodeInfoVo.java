/*
 * Carries one bar code record between layers: the bar code text, the SKU specification code it
 * belongs to, an optional nested specification object and the unit code. Each field is set and
 * read on its own with no validation, so any of them may be null.
 */
package com.torvevio.empower.business.product.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "ProductBarCodeInfoVo", description = "商品条码")
public class ProductBarCodeInfoVo extends TenantOpVo {

    /**
     * Fixed serialization id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3089783941208815506L;
    @ApiModelProperty("规格编号")
    private String productSpecificationCode;
    /**
     * The nested object and productSpecificationCode are stored separately, and setting one never
     * updates the other, so callers must keep them consistent.
     */
    @ApiModelProperty("规格")
    private ProductSpecificationVo productSpecification;
    @ApiModelProperty("单位编号")
    private String unitCode;
    @ApiModelProperty("条形码")
    private String barCode;

    public ProductBarCodeInfoVo() {
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public ProductSpecificationVo getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(ProductSpecificationVo productSpecification) {
        this.productSpecification = productSpecification;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }
}
