/*
 * Maps one line of an order's product list: which product specification and unit were ordered, how
 * many, at what unit price, the line subtotal, the final price after marketing, a gift/rebate
 * flag, a source label and a remark. Rows belong to an order through the required order_id column,
 * and the table carries an index on product code plus unit code. All amounts and quantities are
 * BigDecimal columns of DECIMAL(20,4). The class itself computes nothing, so whatever fills a line
 * must keep quantity, price and subtotal consistent.
 */
package com.torvevio.empower.business.order.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 商品清单
 **/
@ApiModel(value = "OrderProduct", description = "商品清单")
@Entity
@Table(name = "order_product", indexes = {
        @Index(columnList = "product_specification_code , unit_code")
})
@org.hibernate.annotations.Table(appliesTo = "order_product", comment = "商品清单")
public class OrderProduct extends TenantOpEntity {

	// Fixed so serialized instances stay compatible across compatible edits.
	private static final long serialVersionUID = -2033407849526383755L;

	// Lazily loaded owning link to the parent order; reading it after the persistence session has
	// closed fails with LazyInitializationException unless it was already initialized.
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "order_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '订单技术编号'")
    @SaturnColumn(description = "订单编号")
    private OrderInfo orderInfo;

    // Together with unit_code this forms the composite index, so in the usual leftmost-prefix way
    // lookups by product code alone, or by product code and unit, can use it, but lookups by unit
    // alone cannot.
    @Column(name = "product_specification_code", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 商品（规格）编码 '")
    @SaturnColumn(description = "商品（规格）编码")
    @ApiModelProperty("商品（规格）编码")
    private String productSpecificationCode;

    @Column(name = "product_specification_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 商品（规格）名称 '")
    @SaturnColumn(description = "商品（规格）名称")
    @ApiModelProperty("商品（规格）名称")
    private String productSpecificationName;

    // Barcode is the one product-describing field that may be null; code, name, unit code and unit
    // name are all required.
    @Column(name = "international_barcode", nullable = true, columnDefinition = "VARCHAR(128) COMMENT ' 国际条码 '")
    @SaturnColumn(description = "国际条码")
    @ApiModelProperty("国际条码")
    private String internationalBarcode;


    @Column(name = "unit_code", nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 单位 '")
    @SaturnColumn(description = "单位")
    @ApiModelProperty("单位")
    private String unitCode;

    @Column(name = "unit_name", nullable = false, columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '")
    @SaturnColumn(description = "单位名称")
    @ApiModelProperty("单位名称")
    private String unitName;

    // DECIMAL(20,4) allows up to 16 digits before the point and 4 after, for example 1234.5678;
    // the same range applies to unit price, subtotal and last sale price.
    @Column(name = "order_quantity", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '订货数量'")
    @SaturnColumn(description = "订货数量")
    @ApiModelProperty(" 订货数量")
    private BigDecimal orderQuantity;

    @Column(name = "unit_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '订单商品单价'")
    @SaturnColumn(description = "订单商品单价")
    @ApiModelProperty("订单商品单价")
    private BigDecimal unitPrice;

    // Stored as given: nothing in this class multiplies quantity by unit price, so a line of 3 at
    // 12.5000 reads 37.5000 only if the caller sets it that way.
    @Column(name = "subtotal_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 小计金额 ，千位数代表.000'")
    @SaturnColumn(description = "小计金额，千位数代表.000")
    @ApiModelProperty("小计金额，千位数代表.000")
    private BigDecimal subtotalAmount;
    
    /**
         * 赠品属性：0：本品；1：赠品：2：返利品
     */
    @Column(name = "is_giveaway", nullable = false, columnDefinition = "int(11) COMMENT '赠品性质：0：本品；1：赠品：2：返利品'")
    @SaturnColumn(description = "赠品性质：0：本品；1：赠品：2：返利品")
    @ApiModelProperty("赠品性质：0：本品；1：赠品：2：返利品")
    private Integer gift;

    // Optional free-text label, up to 32 characters, recording where the line came from.
    @Column(name = "product_source", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT '明细来源'")
    @SaturnColumn(description = "明细来源")
    @ApiModelProperty("明细来源")
    private String  productSource;
    
    // Optional, unlike the required unit_price, so readers must handle null before using it in
    // arithmetic.
    @Column(name = "last_sale_price", nullable = true, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '最终营销后商品实际单价'")
    @SaturnColumn(description = "最终营销后商品实际单价")
    @ApiModelProperty("最终营销后商品实际单价")
    private BigDecimal lastSalePrice;
    
    @Column(name = "remark", nullable = true, columnDefinition = "VARCHAR(512) COMMENT ' 备注 '")
    @SaturnColumn(description = "备注")
    @ApiModelProperty("备注")
    private String remark;

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
    }

    public String getProductSpecificationName() {
        return productSpecificationName;
    }

    // Returns the raw is_giveaway code as an Integer, so callers should compare with equals or
    // unbox only after a null check, since an entity built in memory can still hold null before it
    // is saved.
    public Integer getGift() {
        return gift;
    }

    public void setGift(Integer gift) {
        this.gift = gift;
    }

    public void setProductSpecificationName(String productSpecificationName) {
        this.productSpecificationName = productSpecificationName;
    }

    public String getInternationalBarcode() {
        return internationalBarcode;
    }

    public void setInternationalBarcode(String internationalBarcode) {
        this.internationalBarcode = internationalBarcode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getProductSource() {
        return productSource;
    }

    public void setProductSource(String productSource) {
        this.productSource = productSource;
    }

    public BigDecimal getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(BigDecimal orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getSubtotalAmount() {
        return subtotalAmount;
    }

    public void setSubtotalAmount(BigDecimal subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

	public BigDecimal getLastSalePrice() {
		return lastSalePrice;
	}

	public void setLastSalePrice(BigDecimal lastSalePrice) {
		this.lastSalePrice = lastSalePrice;
	}
    
}
