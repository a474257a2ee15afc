/*
 * Serves both as one entry, the brand, barcode, specification and unit of a single
 * specification-unit pair, and as a container of such entries. Entries go into a private map keyed
 * by specification code plus unit code and are read back by the same pair. Each nested entry
 * carries its own empty map; only the outer object is meant to hold entries.
 */
package com.torvevio.empower.business.product.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 规格在一个单位下的品牌和条形码。
 * 结果对象本身是一个集合：每个规格的每个单位对应一条明细，按规格编号加单位编号取出。
 */
@ApiModel(value = "BrandAndUnitMapBarCodeDto", description = "规格单位与品牌条码")
public class BrandAndUnitMapBarCodeDto implements Serializable {

    /**
     * Explicit serialization id; the items map is serialized along with the scalar fields.
     */
    private static final long serialVersionUID = -352662497473967591L;

    /**
     * 明细：以规格编号加单位编号为键
     */
    private Map<String, BrandAndUnitMapBarCodeDto> items = new LinkedHashMap<>();

    @ApiModelProperty("品牌编码")
    private String brandCode;

    @ApiModelProperty("品牌名称")
    private String brandName;

    @ApiModelProperty("条形码")
    private String barCode;

    @ApiModelProperty("规格编号")
    private String productSpecificationCode;

    @ApiModelProperty("规格名称")
    private String productSpecificationName;

    @ApiModelProperty("单位编号")
    private String unitCode;

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getProductSpecificationName() {
        return productSpecificationName;
    }

    public void setProductSpecificationName(String productSpecificationName) {
        this.productSpecificationName = productSpecificationName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    /**
     * 加入一条明细
     *
     * @param item 明细
     */
    public void setBrandAndUnitMapBarCodeDto(BrandAndUnitMapBarCodeDto item) {
        // The key joins the two codes with no separator, for example P01 and U02 give P01U02; a
        // null code adds nothing. An entry with an existing key replaces the earlier one.
        this.items.put(StringUtils.join(item.getProductSpecificationCode(), item.getUnitCode()), item);
    }

    /**
     * 按规格编号和单位编号取明细，没有时返回null
     *
     * @param productSpecificationCode 规格编号
     * @param unitCode                 单位编号
     * @return 明细
     */
    public BrandAndUnitMapBarCodeDto getBrandAndUnitMapBarCodeDto(String productSpecificationCode, String unitCode) {
        // Builds the key the same way as the setter, so a lookup finds an entry only when both
        // codes match those used when it was added; otherwise it returns null.
        return this.items.get(StringUtils.join(productSpecificationCode, unitCode));
    }
}
