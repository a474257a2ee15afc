/*
 * Maps one counted product specification of a stock-take document to the
 * warehouse_inventory_product table. Each row stores its own product, specification, unit and
 * image fields rather than referencing a product entity, along with the recorded stock, the
 * counted quantity and their difference. This entity is the owning side of the link to
 * WarehouseInventory: the warehouse_inventory_id foreign key is written from its
 * warehouseInventory field, so that field must be set before the row is saved. Accessors are plain
 * and compute nothing, so differenceQuantity and differenceType agree with inventory and quantity
 * only as far as the caller makes them.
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
 * 库存盘点商品表
 */
@ApiModel(value = "WarehouseInventoryProduct")
@Table(name = "warehouse_inventory_product")
@Entity
@org.hibernate.annotations.Table(appliesTo = "warehouse_inventory_product", comment = "库存盘点商品")
public class WarehouseInventoryProduct extends UuidEntity {

    /**
     * Changing this value breaks deserialization of instances serialized under the current one.
     */
    private static final long serialVersionUID = -8299510873284320513L;

    /**
     * NOT NULL join column, so a row cannot be inserted without its header. LAZY fetch loads the
     * header on first access, which needs an open persistence session.
     */
    @JoinColumn(name = "warehouse_inventory_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 库存盘点单ID '")
    @ManyToOne(fetch = FetchType.LAZY)
    @SaturnColumn(description = "库存盘点单")
    @ApiModelProperty(value = "库存盘点单")
    private WarehouseInventory warehouseInventory;

    /**
     * Both image columns are NOT NULL, so a product without an image still needs a non-null path
     * and name before insert.
     */
    @Column(name = "main_image_path", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 主图路径 '")
    @SaturnColumn(description = "主图路径")
    @ApiModelProperty(value = "主图路径")
    private String mainImagePath;

    @Column(name = "main_image_name", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 主图名称 '")
    @SaturnColumn(description = "主图名称")
    @ApiModelProperty(value = "主图名称")
    private String mainImageName;

    @Column(name = "product_code", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品编码 '")
    @SaturnColumn(description = "商品编码")
    @ApiModelProperty(value = "商品编码")
    private String productCode;

    @Column(name = "product_name", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品名称 '")
    @SaturnColumn(description = "商品名称")
    @ApiModelProperty(value = "商品名称")
    private String productName;

    @Column(name = "product_specification_code", length = 64, nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 规格编号 '")
    @SaturnColumn(description = "规格编号")
    @ApiModelProperty(value = "规格编号")
    private String productSpecificationCode;

    @Column(name = "product_specification_name", length = 128, nullable = false, columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '")
    @SaturnColumn(description = "规格名称")
    @ApiModelProperty(value = "规格名称")
    private String productSpecificationName;

    /**
     * Explicitly nullable, so a missing bar code is stored as NULL.
     */
    @Column(name = "bar_code", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 条形码 '")
    @SaturnColumn(description = "条形码")
    @ApiModelProperty(value = "条形码")
    private String barCode;

    @Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '")
    @SaturnColumn(description = "单位编号")
    @ApiModelProperty(value = "单位编号")
    private String unitCode;

    @Column(name = "unit_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '")
    @SaturnColumn(description = "单位名称")
    @ApiModelProperty(value = "单位名称")
    private String unitName;

    /**
     * The field is unitPrice but the column is named price, so native SQL and database-side
     * queries must use price.
     */
    @Column(name = "price", nullable = true, columnDefinition = "DECIMAL(20,4) COMMENT ' 参考货价 '")
    @SaturnColumn(description = "参考货价")
    @ApiModelProperty(value = "参考货价")
    private BigDecimal unitPrice;

    /**
     * DECIMAL(20,4) keeps four fractional digits and up to sixteen integer digits; quantity and
     * differenceQuantity use the same precision.
     */
    @Column(name = "inventory", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 库存量 '")
    @SaturnColumn(description = "库存量")
    @ApiModelProperty(value = "库存量")
    private BigDecimal inventory;

    /**
     * Kept separately from inventory; setting it does not update the recorded stock.
     */
    @Column(name = "quantity", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 盘点数量 '")
    @SaturnColumn(description = "盘点数量")
    @ApiModelProperty(value = "盘点数量")
    private BigDecimal quantity;

    /**
     * Stored, not derived: changing quantity or inventory leaves this value as it was.
     */
    @Column(name = "difference_quantity", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 差异数量 '")
    @SaturnColumn(description = "差异数量")
    @ApiModelProperty(value = "差异数量")
    private BigDecimal differenceQuantity;
    
    /**
     * Per the column comment, 1 is surplus, 2 is loss and 3 is even. The field accepts any Integer
     * and is not checked against differenceQuantity.
     */
    @Column(name = "difference_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 差异类型 1盘盈 2盘亏 3平 '")
    @SaturnColumn(description = "差异类型 1盘盈 2盘亏 3平")
    @ApiModelProperty(value = "差异类型 1盘盈 2盘亏 3平")
    private Integer differenceType;

    /**
     * No nullable attribute is given, so JPA's default of nullable applies.
     */
    @Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
    @SaturnColumn(description = "备注")
    @ApiModelProperty(value = "备注")
    private String remark;

    public WarehouseInventory getWarehouseInventory() {
        return warehouseInventory;
    }

    /**
     * Sets only this side. The header's warehouseInventoryProducts list is not updated, so a list
     * that is already loaded will not show this row until it is reloaded.
     */
    public void setWarehouseInventory(WarehouseInventory warehouseInventory) {
        this.warehouseInventory = warehouseInventory;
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

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getInventory() {
        return inventory;
    }

    public void setInventory(BigDecimal inventory) {
        this.inventory = inventory;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getDifferenceQuantity() {
        return differenceQuantity;
    }

    public void setDifferenceQuantity(BigDecimal differenceQuantity) {
        this.differenceQuantity = differenceQuantity;
    }

    public Integer getDifferenceType() {
        return differenceType;
    }

    public void setDifferenceType(Integer differenceType) {
        this.differenceType = differenceType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
