/*
 * Maps one returned line item to purchase_return_order_product, copying product, specification,
 * unit, brand and category details beside the return price, quantity and subtotal. The link to the
 * return order is owned here through purchase_return_order_id, and PurchaseReturnOrder.productSet
 * is its lazy inverse view. The stored columns match PurchaseOrderProduct. Two fields are not
 * mapped: usableInventory and referencePrice exist only in memory. Price, quantity and subtotal
 * are stored as given, with no derivation between them in this class.
 */
package com.torvevio.empower.business.purchase.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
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
import javax.persistence.Transient;

/**
 * 采购退货单商品
 */
@Entity
@Table(name = "`purchase_return_order_product`")
@ApiModel(value = "PurchaseReturnOrderProduct", description = "采购退货单商品")
@org.hibernate.annotations.Table(appliesTo = "`purchase_return_order_product`", comment = "采购退货单商品")
public class PurchaseReturnOrderProduct extends TenantOpEntity {
    /**
     * Fixed serialization version for this entity.
     */
    private static final long serialVersionUID = 1L;

    /** 采购退货单 */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "purchase_return_order_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 采购退货单 '")
    @SaturnColumn(description = "采购退货单")
    @ApiModelProperty("采购退货单")
    private PurchaseReturnOrder purchaseReturnOrder;

    /** 商品编码 */
    @Column(name = "product_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 商品编码 '")
    @SaturnColumn(description = "商品编码")
    @ApiModelProperty("商品编码")
    private String productCode;

    /** 商品名称 */
    @Column(name = "product_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 商品名称 '")
    @SaturnColumn(description = "商品名称")
    @ApiModelProperty("商品名称")
    private String productName;

    /** 商品（规格）编码 */
    @Column(name = "product_specification_code", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 商品（规格）编码 '")
    @SaturnColumn(description = "商品（规格）编码")
    @ApiModelProperty("商品（规格）编码")
    private String productSpecificationCode;

    /** 商品（规格）名称 */
    @Column(name = "product_specification_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 商品（规格）名称 '")
    @SaturnColumn(description = "商品（规格）名称")
    @ApiModelProperty("商品（规格）名称")
    private String productSpecificationName;

    /** 单位 */
    @Column(name = "unit_code", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 单位 '")
    @SaturnColumn(description = "单位")
    @ApiModelProperty("单位")
    private String unitCode;

    /** 条形码 */
    @Column(name = "bar_code", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 条形码 '")
    @SaturnColumn(description = "条形码")
    @ApiModelProperty("条形码")
    private String barCode;

    /** 品牌编码 */
    @Column(name = "brand_code", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 品牌编码 '")
    @SaturnColumn(description = "品牌编码")
    @ApiModelProperty("品牌编码")
    private String brandCode;

    /** 品牌名称 */
    @Column(name = "brand_name", length = 1024, columnDefinition = "VARCHAR(1024) COMMENT ' 品牌名称 '")
    @SaturnColumn(description = "品牌名称")
    @ApiModelProperty("品牌名称")
    private String brandName;

    /** 分类编码 */
    @Column(name = "category_code", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 分类编码 '")
    @SaturnColumn(description = "分类编码")
    @ApiModelProperty("分类编码")
    private String categoryCode;

    /** 快速编号 */
    @Column(name = "category_flat_code", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 快速编号 '")
    @SaturnColumn(description = "快速编号")
    @ApiModelProperty("快速编号")
    private String categoryFlatCode;

    /** 分类名称 */
    @Column(name = "category_name", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 分类名称 '")
    @SaturnColumn(description = "分类名称")
    @ApiModelProperty("分类名称")
    private String categoryName;

    /** 主图路径 */
    @Column(name = "main_image_path", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 主图路径 '")
    @SaturnColumn(description = "主图路径")
    @ApiModelProperty("主图路径")
    private String mainImagePath;

    /** 退货单价 */
    @Column(name = "price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 退货单价 '")
    @SaturnColumn(description = "退货单价")
    @ApiModelProperty("退货单价")
    private BigDecimal price;

    /** 退货数量 */
    @Column(name = "quantity", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 退货数量 '")
    @SaturnColumn(description = "退货数量")
    @ApiModelProperty("退货数量")
    private BigDecimal quantity;

    /** 小计 */
    @Column(name = "amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 小计 '")
    @SaturnColumn(description = "小计")
    @ApiModelProperty("小计")
    private BigDecimal amount;

    /** 备注信息 */
    @Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注信息 '")
    @SaturnColumn(description = "备注信息")
    @ApiModelProperty("备注信息")
    private String remark;

    /** 可用库存 */
    @Transient
    @SaturnColumn(description = "可用库存")
    @ApiModelProperty("可用库存")
    private BigDecimal usableInventory;

    /** 参考进货价 */
    @Transient
    @SaturnColumn(description = "参考进货价")
    @ApiModelProperty("参考进货价")
    private BigDecimal referencePrice;

    /**
     * Lazy many-to-one, so this may return a proxy that needs an open persistence context before
     * its fields are read.
     */
    public PurchaseReturnOrder getPurchaseReturnOrder() {
        return purchaseReturnOrder;
    }

    /**
     * Fills the NOT NULL purchase_return_order_id, so a null value makes the insert fail. The
     * header's productSet is not changed in memory by this call.
     */
    public void setPurchaseReturnOrder(PurchaseReturnOrder purchaseReturnOrder) {
        this.purchaseReturnOrder = purchaseReturnOrder;
    }

    /**
     * Required product code of up to 64 characters. The specification code below allows 128
     * characters.
     */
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

    /**
     * Required unit column of up to 255 characters.
     */
    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    /**
     * Optional column: null is stored as NULL.
     */
    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    /**
     * The brand and category columns that follow are nullable. The brand name allows 1024
     * characters, against 64 for the brand code.
     */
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

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * Optional flat category code of up to 255 characters, kept next to categoryCode with no link
     * between the two here.
     */
    public String getCategoryFlatCode() {
        return categoryFlatCode;
    }

    public void setCategoryFlatCode(String categoryFlatCode) {
        this.categoryFlatCode = categoryFlatCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Required column, so a null image path makes the insert fail even though brand and category
     * may be null.
     */
    public String getMainImagePath() {
        return mainImagePath;
    }

    public void setMainImagePath(String mainImagePath) {
        this.mainImagePath = mainImagePath;
    }

    /**
     * DECIMAL(20,4) return price: 8.25 is stored as 8.2500. It is not compared with referencePrice
     * anywhere in this class.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    /**
     * Quantity has scale 4, so fractional returns such as 0.5 fit, with at most 4 decimal places.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Stored as given: changing price or quantity leaves this subtotal as it was.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Transient, so it is null after a load until code sets it on the instance.
     */
    public BigDecimal getUsableInventory() {
        return usableInventory;
    }

    /**
     * Held only in memory and not written to any column.
     */
    public void setUsableInventory(BigDecimal usableInventory) {
        this.usableInventory = usableInventory;
    }

    /**
     * Transient like usableInventory: it is not loaded from the table and is null until something
     * sets it.
     */
    public BigDecimal getReferencePrice() {
        return referencePrice;
    }

    /**
     * Setting this changes no persisted value. The stored price field is separate and is not
     * updated by this setter.
     */
    public void setReferencePrice(BigDecimal referencePrice) {
        this.referencePrice = referencePrice;
    }
}
