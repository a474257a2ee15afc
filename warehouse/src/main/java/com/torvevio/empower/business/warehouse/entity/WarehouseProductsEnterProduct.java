/*
 * Maps one product line of a goods-enter document to the warehouse_products_enter_product table as
 * a JPA entity that extends UuidEntity. Each row points to its parent WarehouseProductsEnter
 * through a lazily loaded many-to-one join column, and product, specification, unit, price and
 * quantity are stored as plain columns on the line itself. The accessors only read and write
 * fields with no checks, so the not-null rules in the mappings take effect only when the row is
 * written to the database. Swagger and Hibernate annotations carry the column descriptions into
 * API docs and table comments.
 */
package com.torvevio.empower.business.warehouse.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * @Description 商品入库单信息商品明细
 */
@Entity
@Table(name = "`warehouse_products_enter_product`")
@ApiModel(value = "WarehouseProductsEnterProduct", description = "商品入库单信息")
@org.hibernate.annotations.Table(appliesTo = "`warehouse_products_enter_product`", comment = "商品入库单信息")
public class WarehouseProductsEnterProduct extends UuidEntity {
    /**
     * Fixed so that the serialized form stays stable; changing it makes instances serialized with
     * the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4439563523933509582L;
    /**
     * Owning side of the link to the enter document. It must be set before saving, or the not-null
     * join column rejects the insert.
     */
    @ApiModelProperty("入库单")
    @ManyToOne(fetch = FetchType.LAZY)
    @SaturnColumn(description = "入库单")
    @JoinColumn(name = "warehouse_products_enter_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 入库单ID '")
    private WarehouseProductsEnter warehouseProductsEnter;
    /**
     * Both image fields are required, so an item cannot be saved without a main image path and
     * name.
     */
    @Column(name = "main_image_path", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 主图路径 '")
    @SaturnColumn(description = "主图路径")
    @ApiModelProperty("主图路径")
    private String mainImagePath;
    /**
     * Capped at 255 characters, the same limit as the image path.
     */
    @Column(name = "main_image_name", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 主图名称 '")
    @SaturnColumn(description = "主图名称")
    @ApiModelProperty("主图名称")
    private String mainImageName;
    /**
     * No length is set here, but the columnDefinition fixes the generated column as VARCHAR(255),
     * because Hibernate uses columnDefinition instead of length when creating the schema.
     */
    @Column(name = "product_code", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品编码 '")
    @SaturnColumn(description = "商品编码")
    @ApiModelProperty("商品编码")
    private String productCode;
    @Column(name = "product_name", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品名称 '")
    @SaturnColumn(description = "商品名称")
    @ApiModelProperty("商品名称")
    private String productName;
    /**
     * The length of 64 and the VARCHAR(64) in columnDefinition state the same limit, so a change
     * to one should be made to the other.
     */
    @Column(name = "product_specification_code", length = 64, nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 规格编号 '")
    @SaturnColumn(description = "规格编号")
    @ApiModelProperty("规格编号")
    private String productSpecificationCode;
    /**
     * Allows twice the length of the specification code, 128 against 64.
     */
    @Column(name = "product_specification_name", length = 128, nullable = false, columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '")
    @SaturnColumn(description = "规格名称")
    @ApiModelProperty("规格名称")
    private String productSpecificationName;
    /**
     * Optional. Among the product identifiers on this item it is the only one that may be null.
     */
    @Column(name = "bar_code", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 条形码 '")
    @SaturnColumn(description = "条形码")
    @ApiModelProperty("条形码")
    private String barCode;
    /**
     * Unit code and name are plain columns rather than a reference, so they hold whatever was
     * written on this item.
     */
    @Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '")
    @SaturnColumn(description = "单位编号")
    @ApiModelProperty("单位编号")
    private String unitCode;
    /**
     * Mirrors the specification pair: the name allows 128 characters while the unit code allows
     * 64.
     */
    @Column(name = "unit_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '")
    @SaturnColumn(description = "单位名称")
    @ApiModelProperty("单位名称")
    private String unitName;

    /**
     * Required and kept to four decimal places, with up to sixteen integer digits. For example,
     * 8.5 is stored as 8.5000.
     */
    @Column(name = "price", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 参考进货价 '")
    @SaturnColumn(description = "参考进货价")
    @ApiModelProperty("参考进货价")
    private BigDecimal price;
    /**
     * Fractional quantities are allowed at the same scale. For example, 1.25 is stored as 1.2500.
     */
    @Column(name = "quantity", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 入库数量 '")
    @SaturnColumn(description = "入库数量")
    @ApiModelProperty("入库数量")
    private BigDecimal quantity;
    /**
     * Free text; nullable is left at its default of true, so a line may have no remark.
     */
    @Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
    @SaturnColumn(description = "备注")
    @ApiModelProperty("备注")
    private String remark;
    /**
     * Optional, unlike the enter document's type. Codes 1 to 3 as listed.
     */
    @Column(name = "type", columnDefinition = "INT(11) COMMENT ' 购买类型，1：正常购买 2：赠品 3：其他 '")
    @SaturnColumn(description = "购买类型，1：正常购买 2：赠品 3：其他")
    @ApiModelProperty("购买类型，1：正常购买 2：赠品 3：其他")
    private Integer type;

    /**
     * Item-level counterpart of the enter document's relevance code. It is optional.
     */
    @Column(name = "relevance_detail_code", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 关联单据,业务编号 '")
    @SaturnColumn(description = "关联单据,业务编号")
    @ApiModelProperty("关联单据,业务编号")
    private String relevanceDetailCode;

    /**
     * With lazy fetching this may return a proxy, and reading its fields after the persistence
     * context is closed can throw LazyInitializationException.
     */
    public WarehouseProductsEnter getWarehouseProductsEnter() {
        return warehouseProductsEnter;
    }

    /**
     * This entity owns the join column, so the link that gets persisted is the one set here;
     * nothing on the parent document side is updated by this call.
     */
    public void setWarehouseProductsEnter(WarehouseProductsEnter warehouseProductsEnter) {
        this.warehouseProductsEnter = warehouseProductsEnter;
    }

    public String getMainImagePath() {
        return mainImagePath;
    }

    public void setMainImagePath(String mainImagePath) {
        this.mainImagePath = mainImagePath;
    }

    public String getMainImageName() {
        return mainImageName;
    }

    public void setMainImageName(String mainImageName) {
        this.mainImageName = mainImageName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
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

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * The value is kept as given with no rounding, so a line set to 8.5 may read back as 8.5000
     * after a reload, and BigDecimal.equals treats those two as different, so compareTo is the
     * right way to compare prices.
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * No check is made here for zero, negative or null quantities; null is only refused by the
     * not-null column when the row is written.
     */
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Any Integer, including null, is accepted; nothing in this class limits the value to the
     * codes 1, 2 and 3.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getRelevanceDetailCode() {
        return relevanceDetailCode;
    }

    /**
     * Up to 64 characters, matching the VARCHAR(64) column, and null is allowed.
     */
    public void setRelevanceDetailCode(String relevanceDetailCode) {
        this.relevanceDetailCode = relevanceDetailCode;
    }
}
