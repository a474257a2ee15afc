/*
 * Holds the data for one approval of returned goods: the order code, the fare and total payable
 * for this approval, the related document codes, the supplier or customer identity, a remark and
 * the approved product lines. It is a plain serializable bean with paired getters and setters.
 * Nothing here validates, defaults or derives a field, so every value is null until set. Any
 * agreement between currentPrice, currentFare and the product subtotals depends on the callers.
 */
package com.torvevio.empower.business.order.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Set;

/**
 * 核准的DTO
 */
@ApiModel(value = "AuthorizeDto", description = "核准的DTO")
public class AuthorizeDto implements Serializable{
    /**
     * A fixed value lets serialized copies still match this class after recompilation; changing it
     * makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 676112915347746782L;
    
    @ApiModelProperty(value = "本次运费金额")
    private BigDecimal currentFare;
    
    @ApiModelProperty(value = "本次应付总额")
    private BigDecimal currentPrice;
    
    @ApiModelProperty(value = "订单编号")
    private String orderCode;
    
    @ApiModelProperty(value = "关联单据,业务编号")
    private Set<String> relevanceCodes;
    
    @ApiModelProperty(value = "供应商/客户编码")
    private String supplierCustomerCode;
    
    @ApiModelProperty(value = "供应商/客户名称")
    private String supplierCustomerName;
    
    @ApiModelProperty(value = "备注")
    private String remark;
    
    /**
     * AuthorizeProductsDto overrides neither equals nor hashCode, so this set treats two lines
     * with identical fields as distinct and merges only the same instance.
     */
    @ApiModelProperty(value = "核准退货商品信息")
    private Set<AuthorizeProductsDto> products;

    public BigDecimal getCurrentFare() {
        return currentFare;
    }
    
    public void setCurrentFare(BigDecimal currentFare) {
        this.currentFare = currentFare;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }
    
    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public Set<String> getRelevanceCodes() {
        return relevanceCodes;
    }
    
    public void setRelevanceCodes(Set<String> relevanceCodes) {
        this.relevanceCodes = relevanceCodes;
    }

    public String getSupplierCustomerCode() {
        return supplierCustomerCode;
    }
    
    public void setSupplierCustomerCode(String supplierCustomerCode) {
        this.supplierCustomerCode = supplierCustomerCode;
    }

    public String getSupplierCustomerName() {
        return supplierCustomerName;
    }
    
    public void setSupplierCustomerName(String supplierCustomerName) {
        this.supplierCustomerName = supplierCustomerName;
    }

    public String getRemark() {
        return remark;
    }
    
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored set itself, so edits made by a caller change this DTO.
     */
    public Set<AuthorizeProductsDto> getProducts() {
        return products;
    }
    
    public void setProducts(Set<AuthorizeProductsDto> products) {
        this.products = products;
    }

    public String getOrderCode() {
        return orderCode;
    }
    
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
    

    
}
