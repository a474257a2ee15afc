/*
 * Describes one order product line with everything read back about it. It carries the same line
 * fields as OrderProductDto (specification, unit, quantity, prices, subtotal, gift flag) plus the
 * line's source, final marketing price, remark, product, brand and category details, main image,
 * and stock, shipped and returnable quantities. Each field is independent and stored as set;
 * nothing here computes one value from another. Brand and category are named brandCode and
 * categoryCode here, where OrderProductDto uses productBrandCode and productCategoryCode, so
 * copying by property name will not carry those fields across.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 订单商品清单
 */
@ApiModel(value = "OrderProductVo", description = "订单商品清单")
public class OrderProductVo extends UuidOpVo {

    /**
     * Changing this number stops instances serialized earlier from deserializing into this class.
     */
    private static final long serialVersionUID = -4301276522718530521L;

    /**
     * Identifies the exact variant that was ordered; productCode further down names the product it
     * belongs to.
     */
    @ApiModelProperty("商品（规格）编码")
    private String productSpecificationCode;

    @ApiModelProperty("商品（规格）名称")
    private String productSpecificationName;

    @ApiModelProperty("国际条码")
    private String internationalBarcode;

    @ApiModelProperty("单位")
    private String unitCode;

    @ApiModelProperty("单位名称")
    private String unitName;

    @ApiModelProperty("订货数量")
    private BigDecimal orderQuantity;

    @ApiModelProperty("订单商品单价")
    private BigDecimal unitPrice;

    @ApiModelProperty("小计金额，千位数代表.000")
    private BigDecimal subtotalAmount;

    /**
     * The annotation gives 0 for the ordered product, 1 for a gift and 2 for a rebate product. The
     * field is a boxed Integer, so it is null when unset.
     */
    @ApiModelProperty("赠品性质：0：本品；1：赠品：2：返利品")
    private Integer gift;

    /**
     * The line's source is free-form text; no enum limits its values.
     */
    @ApiModelProperty("明细来源")
    private String productSource;

    /**
     * The actual unit price after all marketing has been applied. It is kept apart from unitPrice,
     * the order price, so the two can differ and both are stored.
     */
    @ApiModelProperty("最终营销后商品实际单价")
    private BigDecimal lastSalePrice;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * Product-level identity and name, broader than the specification code at the top of the
     * class.
     */
    @ApiModelProperty("商品编码")
    private String productCode;

    @ApiModelProperty("商品名称")
    private String productName;

    @ApiModelProperty("品牌编码")
    private String brandCode;

    @ApiModelProperty("品牌名称")
    private String brandName;

    @ApiModelProperty("分类编码")
    private String categoryCode;

    @ApiModelProperty("分类名称")
    private String categoryName;

    /**
     * The main image name and path are plain strings; nothing here builds a full address from the
     * path.
     */
    @ApiModelProperty("主图名称")
    private String mainImageName;

    @ApiModelProperty("主图路径")
    private String mainImagePath;

    /**
     * These three fields hold the usable inventory, the quantity already shipped out and the
     * quantity still returnable. All are nullable BigDecimals stored as set, and none of them is
     * checked against the ordered quantity.
     */
    @ApiModelProperty("可用库存")
    private BigDecimal usableInventory;

    @ApiModelProperty("已出库数量")
    private BigDecimal deliveryQuantity;

    @ApiModelProperty("可退货数量")
    private BigDecimal returnableQuantity;

    /**
     * Every accessor below reads or writes its field directly, with no copying or validation.
     */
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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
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

    public Integer getGift() {
        return gift;
    }

    public void setGift(Integer gift) {
        this.gift = gift;
    }

    public String getProductSource() {
        return productSource;
    }

    public void setProductSource(String productSource) {
        this.productSource = productSource;
    }

    public BigDecimal getLastSalePrice() {
        return lastSalePrice;
    }

    public void setLastSalePrice(BigDecimal lastSalePrice) {
        this.lastSalePrice = lastSalePrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMainImageName() {
        return mainImageName;
    }

    public void setMainImageName(String mainImageName) {
        this.mainImageName = mainImageName;
    }

    public String getMainImagePath() {
        return mainImagePath;
    }

    public void setMainImagePath(String mainImagePath) {
        this.mainImagePath = mainImagePath;
    }

    public BigDecimal getUsableInventory() {
        return usableInventory;
    }

    public void setUsableInventory(BigDecimal usableInventory) {
        this.usableInventory = usableInventory;
    }

    public BigDecimal getDeliveryQuantity() {
        return deliveryQuantity;
    }

    public void setDeliveryQuantity(BigDecimal deliveryQuantity) {
        this.deliveryQuantity = deliveryQuantity;
    }

    public BigDecimal getReturnableQuantity() {
        return returnableQuantity;
    }

    public void setReturnableQuantity(BigDecimal returnableQuantity) {
        this.returnableQuantity = returnableQuantity;
    }

}
