/*
 * Resolves specification and unit names for several code pairs in one object. The same class
 * serves as both the container and each entry. Entries go into the items map through
 * setProductSpecificationAndUnitDto and come back out through the getter that takes the same two
 * codes. getHasContent then tells whether any pair matched.
 */
package com.torvevio.empower.business.product.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 按规格编号和单位编号查到的规格名称、单位名称。
 * 结果对象本身是一个集合：每一对查询条件对应一条明细，按规格编号加单位编号取出。
 */
@ApiModel(value = "ProductSpecificationAndUnitDto", description = "规格与单位名称")
public class ProductSpecificationAndUnitDto implements Serializable {

    private static final long serialVersionUID = 8681794042924192620L;

    /**
     * 明细：以规格编号加单位编号为键
     */
    private Map<String, ProductSpecificationAndUnitDto> items = new LinkedHashMap<>();

    @ApiModelProperty("规格编号")
    private String productSpecificationCode;

    @ApiModelProperty("规格名称")
    private String productSpecificationName;

    @ApiModelProperty("单位编号")
    private String unitCode;

    @ApiModelProperty("单位名称")
    private String unitName;

    @ApiModelProperty("规格与单位没有对应的价格记录")
    private Boolean errorPair;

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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Boolean getErrorPair() {
        return errorPair;
    }

    public void setErrorPair(Boolean errorPair) {
        this.errorPair = errorPair;
    }

    /**
     * 加入一条明细
     *
     * @param item 明细
     */
    public void setProductSpecificationAndUnitDto(ProductSpecificationAndUnitDto item) {
        // StringUtils.join concatenates its arguments with no separator and treats null as empty.
        // For example, "S01" and "U1" give the key "S01U1", and "S01" with a null unit gives
        // "S01".
        this.items.put(StringUtils.join(item.getProductSpecificationCode(), item.getUnitCode()), item);
    }

    /**
     * 按规格编号和单位编号取明细，没有时返回null
     *
     * @param productSpecificationCode 规格编号
     * @param unitCode                 单位编号
     * @return 明细
     */
    public ProductSpecificationAndUnitDto getProductSpecificationAndUnitDto(String productSpecificationCode, String unitCode) {
        // The key is built by the same join as in the add, so a lookup finds an entry only when
        // the two codes concatenate to a stored key.
        return this.items.get(StringUtils.join(productSpecificationCode, unitCode));
    }

    /**
     * 至少有一条明细的规格与单位能对应上
     */
    public Boolean getHasContent() {
        // An entry counts as matched unless errorPair is exactly TRUE, so both null and FALSE
        // count as matched. An empty map yields false. For example, entries with errorPair TRUE
        // and null yield true.
        return this.items.values().stream().anyMatch(item -> !Boolean.TRUE.equals(item.getErrorPair()));
    }
}
