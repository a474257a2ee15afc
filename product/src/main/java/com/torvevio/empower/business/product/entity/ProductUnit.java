/*
 * Maps the units a product can be ordered in to product_unit, each with a code, name and enable
 * flag. Unit-and-price rows point back to a unit through their productUnit field and appear here
 * in a lazy inverse set.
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
 * 商品单位，编码由系统按租户生成（PU加6位数字）。
 */
@ApiModel(value = "ProductUnit", description = "商品单位")
@Entity
@Table(name = "`product_unit`",
        indexes = {
                @Index(columnList = "tenant_code , unit_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_unit`", comment = "商品单位")
public class ProductUnit extends TenantOpEntity {

    private static final long serialVersionUID = 3482903316513517960L;

    // With tenant_code, this forms the index for lookup by code. ProductPricingUnit and
    // ProductPricingUnitSpecification hold unit code and name as plain text, not as a link to this
    // entity, so renaming a unit here leaves their rows unchanged.
    @Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '")
    @SaturnColumn(description = "单位编号")
    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @Column(name = "unit_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '")
    @SaturnColumn(description = "单位名称")
    @ApiModelProperty(value = "单位名称")
    private String unitName;

    // Per the column comment, 1 is enabled and 0 is disabled. The column is nullable, so an unset
    // status reads as null.
    @Column(name = "tstatus", nullable = true, columnDefinition = "INT COMMENT ' 状态（1：启用，0：禁用） '")
    @SaturnColumn(description = "状态（1：启用，0：禁用）")
    @ApiModelProperty(value = "状态（1：启用，0：禁用）")
    private Integer tstatus;

    // ProductUnitSpecificationAndPrice.productUnit owns this link and no cascade is declared, so
    // links are made on that entity, and removing a unit does not remove its rows through this
    // mapping.
    @SaturnColumn(description = "规格单位与价格")
    @ApiModelProperty(value = "规格单位与价格")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "productUnit")
    private Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices;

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

    public Set<ProductUnitSpecificationAndPrice> getProductUnitSpecificationAndPrices() {
        return productUnitSpecificationAndPrices;
    }

    public void setProductUnitSpecificationAndPrices(Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices) {
        this.productUnitSpecificationAndPrices = productUnitSpecificationAndPrices;
    }
}
