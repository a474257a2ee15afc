/*
 * Carries the header of a purchase return order: its code, the supplier code and name, return and
 * refund status integers, the returned total, a remark, and the name of the warehouse the goods
 * leave from. Tenant and operation fields come from TenantOpVo. The accessors read and write
 * fields directly, with no validation.
 */
package com.torvevio.empower.business.purchase.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 采购退货单Vo
 */
@ApiModel(value = "PurchaseReturnOrderVo", description = "采购退货单Vo")
public class PurchaseReturnOrderVo extends TenantOpVo {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("退货单编码")
    private String purchaseReturnOrderCode;

    @ApiModelProperty("供应商编码")
    private String supplierCode;

    @ApiModelProperty("供应商名称")
    private String supplierName;

    /**
     * Return status and refund status are tracked separately as raw Integers. Their values have no
     * mapping here, and null means unset.
     */
    @ApiModelProperty("退货单状态")
    private Integer purchaseReturnOrderStatus;

    @ApiModelProperty("退款状态")
    private Integer refundStatus;

    /**
     * The total returned amount is an exact BigDecimal and is not summed from product lines in
     * this class.
     */
    @ApiModelProperty("退货总额")
    private BigDecimal totalAmount;

    @ApiModelProperty("备注信息")
    private String remark;

    /**
     * Only the outbound warehouse name is carried; unlike the purchase order Vo, there is no
     * warehouse code field here.
     */
    @ApiModelProperty("出库仓库名称")
    private String warehouseName;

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

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
