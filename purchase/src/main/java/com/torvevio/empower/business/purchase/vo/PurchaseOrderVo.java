/*
 * Carries one purchase order header between the service layer and API callers: its code, a receipt
 * date, supplier, salesman and warehouse code/name pairs, order and payment status integers, a
 * goods total and a remark. Tenant and operation fields come from TenantOpVo. No accessor does
 * anything beyond reading or writing its own field, so callers may fill and read the object in any
 * order, and no rule across fields is enforced here.
 */
package com.torvevio.empower.business.purchase.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 采购单Vo
 */
@ApiModel(value = "PurchaseOrderVo", description = "采购单Vo")
public class PurchaseOrderVo extends TenantOpVo {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes;
     * changing it makes previously written data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("采购单编码")
    private String purchaseOrderCode;

    /**
     * The receipt date is a mutable java.util.Date, and the getter and setter pass the same object
     * through uncopied, so changing a returned date also changes this Vo.
     */
    @ApiModelProperty("收货日期")
    private Date receiptDate;

    @ApiModelProperty("供应商编码")
    private String supplierCode;

    @ApiModelProperty("供应商名称")
    private String supplierName;

    @ApiModelProperty("业务员编号")
    private String salesmanCode;

    @ApiModelProperty("业务员名称")
    private String salesmanName;

    /**
     * Order status and payment status are raw Integers with no value mapping in this class; null
     * means unset, and any integer is accepted.
     */
    @ApiModelProperty("采购单状态")
    private Integer purchaseOrderStatus;

    @ApiModelProperty("付款状态")
    private Integer payStatus;

    @ApiModelProperty("仓库编码")
    private String warehouseCode;

    @ApiModelProperty("仓库名称")
    private String warehouseName;

    /**
     * A BigDecimal keeps the goods total exact. Nothing here sums it from product lines, so it
     * holds whatever the setter last received.
     */
    @ApiModelProperty("商品总额")
    private BigDecimal totalAmount;

    @ApiModelProperty("备注信息")
    private String remark;

    public String getPurchaseOrderCode() {
        return purchaseOrderCode;
    }

    public void setPurchaseOrderCode(String purchaseOrderCode) {
        this.purchaseOrderCode = purchaseOrderCode;
    }

    public Date getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(Date receiptDate) {
        this.receiptDate = receiptDate;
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

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        this.salesmanCode = salesmanCode;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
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

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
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
}
