/*
 * Holds the filters for a paged purchase order query: tenant, order code, supplier code and name,
 * order status, pay status and warehouse.
 */
package com.torvevio.empower.business.purchase.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 采购单分页查询条件
 */
@ApiModel(value = "PurchaseOrderConditionDto", description = "采购单分页查询条件")
public class PurchaseOrderConditionDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All filters start null, and this class applies no defaults or validation.
     */
    @ApiModelProperty("租户编号")
    private String tenantCode;

    @ApiModelProperty("采购单编码（模糊）")
    private String purchaseOrderCode;

    @ApiModelProperty("供应商编码")
    private String supplierCode;

    @ApiModelProperty("供应商名称（模糊）")
    private String supplierName;

    /**
     * This is a plain Integer. The PurchaseOrderStatus codes run from 0 to 4, and nothing here
     * checks the value against them.
     */
    @ApiModelProperty("采购单状态")
    private Integer purchaseOrderStatus;

    /**
     * The PurchaseOrderPayStatus codes are 0 and 1. Compare this value with getCode() using
     * equals, since both sides are boxed Integers.
     */
    @ApiModelProperty("付款状态")
    private Integer payStatus;

    @ApiModelProperty("仓库编码")
    private String warehouseCode;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getPurchaseOrderCode() {
        return purchaseOrderCode;
    }

    public void setPurchaseOrderCode(String purchaseOrderCode) {
        this.purchaseOrderCode = purchaseOrderCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public Integer getPurchaseOrderStatus() {
        return purchaseOrderStatus;
    }

    public void setPurchaseOrderStatus(Integer purchaseOrderStatus) {
        this.purchaseOrderStatus = purchaseOrderStatus;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }
}
