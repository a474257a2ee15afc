/*
 * JPA entity for the table rebate_policy_products, holding one product specification that belongs
 * to a rebate policy, with its product, specification and unit codes and names. The unique index
 * on the policy and specification-code columns means a specification can be listed at most once
 * per policy. The policy link is many-to-one and fetched lazily. All other members are plain
 * accessors with no checks, so nullability and length limits are enforced only by the column
 * definitions when rows are written.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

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
 * 返利政策 - 返利商品 - 本品详情实体对象定义
 * @ClassName RebatePolicyProducts
 **/
@Entity
@Table(
    name = "rebate_policy_products",
    indexes = {
        @Index(columnList = "rebate_policy_id , product_specification_code", unique = true)
    }
)
@org.hibernate.annotations.Table(appliesTo = "rebate_policy_products", comment = "返利政策-返利商品-本品详情")
@ApiModel(value = "RebatePolicyProducts", description = "返利政策-返利商品-本品详情")
@SaturnDomain("policy")
public class RebatePolicyProducts extends UuidEntity{
    private static final long serialVersionUID = 4992957146373602228L;

    // Lazy fetch loads the linked policy only on first access, not with this row. The join column
    // is non-null, so a policy must be set before the row is saved.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "rebate_policy_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '对应的返利政策编号'")
    @SaturnColumn(description = "对应的返利政策编号")
    @ApiModelProperty(value = "对应的返利政策编号")
    private RebatePolicy rebatePolicy;

    // Not unique on its own. Several specifications of one product can share this code, each as a
    // separate row.
    @Column(name = "product_code", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '商品编码'")
    @SaturnColumn(description = "商品编码")
    @ApiModelProperty(value = "商品编码")
    private String productCode;

    @Column(name = "product_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '商品名称'")
    @SaturnColumn(description = "商品名称")
    @ApiModelProperty(value = "商品名称")
    private String productName;

    // Forms the unique key together with rebate_policy_id. Saving a second row with the same
    // specification code under the same policy is rejected by the database.
    @Column(name = "product_specification_code", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '商品（规格）编码 '")
    @SaturnColumn(description = "商品（规格）编码")
    @ApiModelProperty(value = "商品（规格）编码")
    private String productSpecificationCode;

    @Column(name = "product_specification_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '商品（规格）名称'")
    @SaturnColumn(description = "商品（规格）名称")
    @ApiModelProperty(value = "商品（规格）名称")
    private String productSpecificationName;

    // Unit columns allow 64 characters, half the 128 allowed for the product and specification
    // columns.
    @Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '单位编号 '")
    @SaturnColumn(description = "单位编号")
    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @Column(name = "unit_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '单位名称'")
    @SaturnColumn(description = "单位名称")
    @ApiModelProperty(value = "单位名称")
    private String unitName;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    // Changing this on a row that is already stored can collide with another row of the same
    // policy under the unique index.
    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public RebatePolicy getRebatePolicy() {
        return rebatePolicy;
    }

    // This field owns the join column. Whatever policy is set here is what gets written to
    // rebate_policy_id.
    public void setRebatePolicy(RebatePolicy rebatePolicy) {
        this.rebatePolicy = rebatePolicy;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSpecificationName() {
        return productSpecificationName;
    }

    public void setProductSpecificationName(String productSpecificationName) {
        this.productSpecificationName = productSpecificationName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
