/*
 * Carries the request data for an approval (核准) operation: the outbound document codes being
 * approved, freight and total payable amounts, the warehouse and supplier or customer, a remark,
 * and a set of AuthorizeProductsDto lines. Every accessor reads or replaces a field directly, with
 * no validation, defaults or copying, so the caller and this DTO share the same list and set
 * instances.
 */
package com.torvevio.empower.business.warehouse.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

/**
 * 核准的DTO
 */
@ApiModel(value = "AuthorizeDto", description = "核准的DTO")
public class AuthorizeDto implements Serializable {

    /**
     * Fixed so Java serialization stays compatible after recompiling; changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 676112915347746782L;

    @ApiModelProperty(value = "核准操作所关联的出库单")
    private List<String> expenseCodeList;

    /**
     * fare and totalPrice are independent fields; nothing here checks totalPrice against the
     * product lines or the freight.
     */
    @ApiModelProperty(value = "运费金额")
    private BigDecimal fare;

    @ApiModelProperty(value = "应付总额")
    private BigDecimal totalPrice;

    /**
     * The documented fallback to a virtual warehouse is not applied in this class; an omitted code
     * simply stays null here.
     */
    @ApiModelProperty(value = "仓库编码：仓库开关开启，必传；仓库开关未开启，不传,不传默认为虚拟仓库")
    private String warehouseCode;

    @ApiModelProperty(value = "关联单据,业务编号")
    private String relevanceCode;

    @ApiModelProperty(value = "供应商/客户编码")
    private String supplierCustomerCode;

    @ApiModelProperty(value = "供应商/客户名称")
    private String supplierCustomerName;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * AuthorizeProductsDto does not override equals or hashCode, so this set compares lines by
     * identity, and two separately built lines with identical content are both kept.
     */
    @ApiModelProperty(value = "入库单信息")
    private Set<AuthorizeProductsDto> products;

    public List<String> getExpenseCodeList() {
        return expenseCodeList;
    }

    public void setExpenseCodeList(List<String> expenseCodeList) {
        this.expenseCodeList = expenseCodeList;
    }

    public BigDecimal getFare() {
        return fare;
    }

    public void setFare(BigDecimal fare) {
        this.fare = fare;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getRelevanceCode() {
        return relevanceCode;
    }

    public void setRelevanceCode(String relevanceCode) {
        this.relevanceCode = relevanceCode;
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

    public Set<AuthorizeProductsDto> getProducts() {
        return products;
    }

    public void setProducts(Set<AuthorizeProductsDto> products) {
        this.products = products;
    }
}
