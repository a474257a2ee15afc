/*
 * A JPA entity holding one barcode for a specification under a unit, scoped per tenant. It links
 * to the specification by a required lazy many-to-one. The unit is stored as a plain code.
 */
package com.torvevio.empower.business.product.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 规格在一个单位下的条形码（13位数字，租户内唯一）。
 */
@ApiModel(value = "ProductBarCodeInfo", description = "商品条形码")
@Entity
@Table(name = "`product_bar_code_info`",
        indexes = {
                @Index(columnList = "tenant_code , bar_code")
        }
)
@org.hibernate.annotations.Table(appliesTo = "`product_bar_code_info`", comment = "商品条形码")
public class ProductBarCodeInfo extends TenantOpEntity {

    private static final long serialVersionUID = 659960778432253850L;

    // This is not null and owns specification_id. It loads lazily, so reading the specification's
    // fields needs an open persistence context.
    @JoinColumn(name = "specification_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品规格 '")
    @SaturnColumn(description = "商品规格")
    @ApiModelProperty(value = "商品规格")
    @ManyToOne(fetch = FetchType.LAZY)
    private ProductSpecification productSpecification;

    // This is a code string and not a relation, so the database does not check it against any unit
    // row.
    @Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '")
    @SaturnColumn(description = "单位编号")
    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    // The mapping enforces only not-null and a length of 64, with no format check. The table index
    // pairs this column with tenant_code for lookups by barcode within a tenant.
    @Column(name = "bar_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 条形码 '")
    @SaturnColumn(description = "条形码")
    @ApiModelProperty(value = "条形码")
    private String barCode;

    public ProductSpecification getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(ProductSpecification productSpecification) {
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
