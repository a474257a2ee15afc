/*
 * Maps one line item of a stock transfer to the warehouse_transfer_product table: which product
 * and specification moves, in what unit and quantity, with an optional reference price. Product,
 * specification, unit and image details are copied into the row as codes and names, so the item
 * keeps them without looking them up again. Each row belongs to one WarehouseTransfer through a
 * required foreign key, and this side owns that link. The class only holds values, and its
 * accessors do no checks.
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

@ApiModel("WarehouseTransferProduct")
@Table(name = "warehouse_transfer_product")
@Entity
@org.hibernate.annotations.Table(appliesTo = "warehouse_transfer_product",
	comment = "库存调拨商品")
public class WarehouseTransferProduct extends UuidEntity {

    /** 序列号 */
    private static final long serialVersionUID = -2156501933280803493L;

    /**
     * As the owning side, this field supplies the warehouse_transfer_id written on insert, so it
     * must reference a transfer before flush because the column is required. With lazy fetching,
     * the getter may return an unloaded proxy.
     */
    @JoinColumn(name = "warehouse_transfer_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 调拨单ID '")
    @ManyToOne(fetch = FetchType.LAZY)
    @SaturnColumn(description = "调拨单")
    @ApiModelProperty("调拨单")
    private WarehouseTransfer warehouseTransfer;

    /**
     * Image path and name are both required, so every line item needs an image reference.
     */
    @Column(name = "main_image_path", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 主图路径 '")
    @SaturnColumn(description = "主图路径")
    @ApiModelProperty("主图路径")
    private String mainImagePath;

    @Column(name = "main_image_name", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 主图名称 '")
    @SaturnColumn(description = "主图名称")
    @ApiModelProperty("主图名称")
    private String mainImageName;
    
    @Column(name = "product_code", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品编码 '")
    @SaturnColumn(description = "商品编码")
    @ApiModelProperty("商品编码")
    private String productCode;

    @Column(name = "product_name", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品名称 '")
    @SaturnColumn(description = "商品名称")
    @ApiModelProperty("商品名称")
    private String productName;

    /**
     * Specification code and name are required, so every line carries them alongside the product
     * code.
     */
    @Column(name = "product_specification_code", length = 64, nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 规格编号 '")
    @SaturnColumn(description = "规格编号")
    @ApiModelProperty("规格编号")
    private String productSpecificationCode;

    @Column(name = "product_specification_name", length = 128, nullable = false, columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '")
    @SaturnColumn(description = "规格名称")
    @ApiModelProperty("规格名称")
    private String productSpecificationName;

    /**
     * The barcode is the only optional identifier on the line, so lookups cannot depend on it
     * being present.
     */
    @Column(name = "bar_code", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 条形码 '")
    @SaturnColumn(description = "条形码")
    @ApiModelProperty("条形码")
    private String barCode;

    @Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '")
    @SaturnColumn(description = "单位编号")
    @ApiModelProperty("单位编号")
    private String unitCode;

    @Column(name = "unit_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '")
    @SaturnColumn(description = "单位名称")
    @ApiModelProperty("单位名称")
    private String unitName;

    /**
     * The Java property is unitPrice but the column is price, so JPQL and criteria queries use
     * unitPrice while native SQL uses price.
     */
    @Column(name = "price", nullable = true, columnDefinition = "DECIMAL(20,4) COMMENT ' 参考货价 '")
    @SaturnColumn(description = "参考货价")
    @ApiModelProperty("参考货价")
    private BigDecimal unitPrice;

    /**
     * DECIMAL(20,4) holds up to 16 integer digits and 4 decimals, so a quantity of 12.5 typically
     * reads back as 12.5000. BigDecimal.equals against 12.5 is then false, so compare with
     * compareTo.
     */
    @Column(name = "quantity", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 调拨数量 '")
    @SaturnColumn(description = "调拨数量")
    @ApiModelProperty("调拨数量")
    private BigDecimal quantity;
    
    /**
     * No nullable flag is given, so the JPA default applies and the remark may be left empty.
     */
    @Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
    @SaturnColumn(description = "备注")
    @ApiModelProperty("备注")
    private String remark;

	public WarehouseTransfer getWarehouseTransfer() {
		return warehouseTransfer;
	}

	public void setWarehouseTransfer(WarehouseTransfer warehouseTransfer) {
		this.warehouseTransfer = warehouseTransfer;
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

	public BigDecimal getQuantity() {
		return quantity;
	}

	/**
	 * No sign or scale check is done here; a value with more than four decimals is passed through
	 * unchanged, and the database decides how the extra digits are handled.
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
	

}
