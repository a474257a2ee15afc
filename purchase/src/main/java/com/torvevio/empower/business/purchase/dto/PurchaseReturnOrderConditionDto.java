/*
 * Holds the optional filters for a paged search of purchase return orders and hands them to query
 * code as plain values. It checks none of them, so any field may be null or empty.
 */
package com.torvevio.empower.business.purchase.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 采购退货单分页查询条件
 */
@ApiModel(value = "PurchaseReturnOrderConditionDto", description = "采购退货单分页查询条件")
public class PurchaseReturnOrderConditionDto implements Serializable {
    /**
     * Fixed serialization version: serialized copies stay readable across rebuilds as long as the
     * field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("租户编号")
    private String tenantCode;

    @ApiModelProperty("退货单编码（模糊）")
    private String purchaseReturnOrderCode;

    @ApiModelProperty("供应商编码")
    private String supplierCode;

    @ApiModelProperty("供应商名称（模糊）")
    private String supplierName;

    /**
     * Takes the return order status codes 0 to 4 from PurchaseReturnOrder. Because this is an
     * Integer, an unset filter is null and is distinct from 0, which is itself a real status.
     */
    @ApiModelProperty("退货单状态")
    private Integer purchaseReturnOrderStatus;

    /**
     * Takes the return order refund codes, 0 for pending and 1 for refunded; null leaves this
     * filter unset.
     */
    @ApiModelProperty("退款状态")
    private Integer refundStatus;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getPurchaseReturnOrderCode() {
        return purchaseReturnOrderCode;
    }

    public void setPurchaseReturnOrderCode(String purchaseReturnOrderCode) {
        this.purchaseReturnOrderCode = purchaseReturnOrderCode;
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

    public Integer getPurchaseReturnOrderStatus() {
        return purchaseReturnOrderStatus;
    }

    public void setPurchaseReturnOrderStatus(Integer purchaseReturnOrderStatus) {
        this.purchaseReturnOrderStatus = purchaseReturnOrderStatus;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }
}
