/*
 * Describes a stock-in (入库) document: target warehouse, business reference, supplier or customer,
 * stock-in type, remark and the set of incoming product lines. It has the same header fields as
 * AuthorizeDto apart from the expense codes, freight and total payable, adds a stock-in type, and
 * uses WarehouseProductsEnterProductDto for its lines.
 */
package com.torvevio.empower.business.warehouse.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Set;

/**
 * 商品入库单
 *
 */
@ApiModel(value = "WarehouseProductsEnterDto", description = "商品入库单信息")
public class WarehouseProductsEnterDto implements Serializable {

    private static final long serialVersionUID = -5019344755663789451L;

    /**
     * As in AuthorizeDto, an omitted code is left null here; this class does not apply the
     * virtual-warehouse fallback.
     */
    @ApiModelProperty(value = "仓库编码：仓库开关开启，必传；仓库开关未开启，不传,不传默认为虚拟仓库")
    private String warehouseCode;

    @ApiModelProperty(value = "关联单据,业务编号")
    private String relevanceCode;

    @ApiModelProperty(value = "供应商/客户编码")
    private String supplierCustomerCode;

    @ApiModelProperty(value = "供应商/客户名称")
    private String supplierCustomerName;

    /**
     * Documented values run from 0 opening stock to 5 transfer-in, so 0 is a real type here and is
     * a different value from a null type.
     */
    @ApiModelProperty(value = "入库类型，0:期初入库 1：采购入库 2：销售退货 3：其他入库 4:车销入库 5:调拨入库")
    private Integer type;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Because this is a Set, the equality of the line class decides whether duplicate lines
     * collapse; the caller's set instance is stored as given.
     */
    @ApiModelProperty(value = "入库商品")
    private Set<WarehouseProductsEnterProductDto> products;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Set<WarehouseProductsEnterProductDto> getProducts() {
        return products;
    }

    public void setProducts(Set<WarehouseProductsEnterProductDto> products) {
        this.products = products;
    }
}
