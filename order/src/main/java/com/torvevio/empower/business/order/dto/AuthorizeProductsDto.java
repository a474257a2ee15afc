/*
 * Describes one product line within an approval of returned goods. It records which document and
 * product the line belongs to and display details such as name, image, specification, barcode and
 * unit. It also holds the original and return unit prices, the ordered and approved return
 * quantities, the line kind and whether the line has been approved. Every field is a boxed or
 * reference type with a plain getter and setter, so unset values are null rather than zero or
 * false. It overrides neither equals nor hashCode, so collections compare instances by identity.
 */
package com.torvevio.empower.business.order.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 核准商品清单
 */
@ApiModel(value = "AuthorizeProductsDto", description = "核准商品清单")
public class AuthorizeProductsDto implements Serializable {
    /**
     * Fixed so serialized copies stay compatible after recompilation.
     */
    private static final long serialVersionUID = 1516391002997518317L;

    /**
     * Each line carries its own document code, so lines in one approval can point at different
     * shipping documents.
     */
    @ApiModelProperty(value = "关联单据,业务编号(发货单编码)")
    private String relevanceCode;

    @ApiModelProperty(value = "商品编码")
    private String productCode;

    @ApiModelProperty(value = "商品名称")
    private String productName;

    @ApiModelProperty(value = "主图路径")
    private String mainImagePath;

    @ApiModelProperty(value = "商品规格编号")
    private String productSpecificationCode;

    @ApiModelProperty(value = "商品规格名称")
    private String productSpecificationName;

    @ApiModelProperty(value = "条形码")
    private String internationalBarcode;

    @ApiModelProperty(value = "商品单位编号")
    private String unitCode;

    @ApiModelProperty(value = "商品单位名称")
    private String unitName;

    /**
     * Kept beside unitPrice so the price before the return can be shown or compared; this class
     * never compares the two.
     */
    @ApiModelProperty(value = "原始商品单价 ")
    private BigDecimal oldUnitPrice;

    @ApiModelProperty(value = "退货商品单价 ")
    private BigDecimal unitPrice;

    /**
     * Stored as given. No method here computes it from unitPrice and a quantity, so it stays in
     * step only if whoever sets those fields also sets it.
     */
    @ApiModelProperty(value = "小计金额")
    private BigDecimal subtotalAmount;

    @ApiModelProperty(value = "订货数量")
    private BigDecimal quantity;
    
    /**
     * Kept separate from quantity, the amount ordered. Nothing here checks that it is above zero
     * or stays within quantity.
     */
    @ApiModelProperty(value = "核准退货数量")
    private BigDecimal returnQuantity;

    /**
     * An integer code: 0 for the product itself, 1 for a gift and 2 for a rebate item. Other
     * values and null are accepted without checking.
     */
    @ApiModelProperty(value = "0：本品 1：赠品 2：返利品")
    private Integer gift;
    
    @ApiModelProperty(value = "是否已核准")
    private Boolean approval;

    /**
     * Returns a Boolean that may be null, so unboxing it directly, as in if (getApproval()),
     * throws NullPointerException for a line that was never marked.
     */
    public Boolean getApproval() {
        return approval;
    }

    public void setApproval(Boolean approval) {
        this.approval = approval;
    }

    public String getProductSpecificationCode() {
        return productSpecificationCode;
    }

    public void setProductSpecificationCode(String productSpecificationCode) {
        this.productSpecificationCode = productSpecificationCode;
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

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getRelevanceCode() {
        return relevanceCode;
    }

    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
    }

    public Integer getGift() {
        return gift;
    }

    public void setGift(Integer gift) {
        this.gift = gift;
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

    public String getMainImagePath() {
        return mainImagePath;
    }

    public void setMainImagePath(String mainImagePath) {
        this.mainImagePath = mainImagePath;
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

    public BigDecimal getOldUnitPrice() {
        return oldUnitPrice;
    }

    public void setOldUnitPrice(BigDecimal oldUnitPrice) {
        this.oldUnitPrice = oldUnitPrice;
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

    public BigDecimal getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(BigDecimal returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

}
