/*
 * Maps a purchase return order header to purchase_return_order, holding supplier, return and
 * refund status codes, a total and a remark. Its returned items and attachments are
 * PurchaseReturnOrderProduct and PurchaseReturnOrderFile rows that own purchase_return_order_id
 * and are reached here through lazy inverse sets. Removing the header through the entity manager
 * cascades the removal to both sets, but saving does not cascade. Unlike PurchaseOrder, it carries
 * no warehouse, salesman or receipt date. PurchaseReturnOrderConditionDto's fields mirror its
 * code, supplier and two status columns.
 */
package com.torvevio.empower.business.purchase.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 采购退货单
 */
@Entity
@Table(name = "`purchase_return_order`")
@ApiModel(value = "PurchaseReturnOrder", description = "采购退货单")
@org.hibernate.annotations.Table(appliesTo = "`purchase_return_order`", comment = "采购退货单")
public class PurchaseReturnOrder extends TenantOpEntity {
    /**
     * Fixed serialization version for this entity.
     */
    private static final long serialVersionUID = 1L;

    /** 退货单编码 */
    @Column(name = "purchase_return_order_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 退货单编码 '")
    @SaturnColumn(description = "退货单编码")
    @ApiModelProperty("退货单编码")
    private String purchaseReturnOrderCode;

    /** 供应商编码 */
    @Column(name = "supplier_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 供应商编码 '")
    @SaturnColumn(description = "供应商编码")
    @ApiModelProperty("供应商编码")
    private String supplierCode;

    /** 供应商名称 */
    @Column(name = "supplier_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 供应商名称 '")
    @SaturnColumn(description = "供应商名称")
    @ApiModelProperty("供应商名称")
    private String supplierName;

    /** 退货单状态(0:待审核,1:待出库,2:部分出库,3:已完成,4:已取消) */
    @Column(name = "purchase_return_order_status", nullable = false, columnDefinition = "INT(11) COMMENT ' 退货单状态(0:待审核,1:待出库,2:部分出库,3:已完成,4:已取消) '")
    @SaturnColumn(description = "退货单状态(0:待审核,1:待出库,2:部分出库,3:已完成,4:已取消)")
    @ApiModelProperty("退货单状态(0:待审核,1:待出库,2:部分出库,3:已完成,4:已取消)")
    private Integer purchaseReturnOrderStatus;

    /** 退款状态(0:待退款,1:已退款) */
    @Column(name = "refund_status", nullable = false, columnDefinition = "INT(11) COMMENT ' 退款状态(0:待退款,1:已退款) '")
    @SaturnColumn(description = "退款状态(0:待退款,1:已退款)")
    @ApiModelProperty("退款状态(0:待退款,1:已退款)")
    private Integer refundStatus;

    /** 退货总额 */
    @Column(name = "total_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 退货总额 '")
    @SaturnColumn(description = "退货总额")
    @ApiModelProperty("退货总额")
    private BigDecimal totalAmount;

    /** 备注信息 */
    @Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注信息 '")
    @SaturnColumn(description = "备注信息")
    @ApiModelProperty("备注信息")
    private String remark;

    /** 退货商品 */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.REMOVE, mappedBy = "purchaseReturnOrder")
    @SaturnColumn(description = "退货商品")
    @ApiModelProperty("退货商品")
    private Set<PurchaseReturnOrderProduct> productSet;

    /** 退货单附件 */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.REMOVE, mappedBy = "purchaseReturnOrder")
    @SaturnColumn(description = "退货单附件")
    @ApiModelProperty("退货单附件")
    private Set<PurchaseReturnOrderFile> purchaseOrderFiles;

    /**
     * Required code of up to 64 characters; this class does not check that it is unique.
     */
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

    /**
     * Codes from the column definition: 0 awaiting review, 1 awaiting stock-out, 2 partly stocked
     * out, 3 completed, 4 cancelled. No transition rules are enforced here.
     */
    public Integer getPurchaseReturnOrderStatus() {
        return purchaseReturnOrderStatus;
    }

    /**
     * Accepts any Integer. Null fails the NOT NULL column when the row is flushed.
     */
    public void setPurchaseReturnOrderStatus(Integer purchaseReturnOrderStatus) {
        this.purchaseReturnOrderStatus = purchaseReturnOrderStatus;
    }

    /**
     * Refund codes are 0 awaiting refund and 1 refunded, stored unchecked.
     */
    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    /**
     * DECIMAL(20,4) total, so 99.9 reads back as 99.9000. It is kept as given and is not summed
     * from the item subtotals here.
     */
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

    /**
     * Lazy inverse set of returned items. It needs an open persistence context on first access and
     * is null on a new instance until one is assigned.
     */
    public Set<PurchaseReturnOrderProduct> getProductSet() {
        return productSet;
    }

    /**
     * Replacing or editing this set writes no rows, because cascade covers only REMOVE. Item rows
     * follow their own purchaseReturnOrder link.
     */
    public void setProductSet(Set<PurchaseReturnOrderProduct> productSet) {
        this.productSet = productSet;
    }

    /**
     * Holds PurchaseReturnOrderFile rows linked through purchase_return_order_id. It is loaded
     * lazily and removed along with the header.
     */
    public Set<PurchaseReturnOrderFile> getPurchaseOrderFiles() {
        return purchaseOrderFiles;
    }

    /**
     * Assigning this set neither saves nor deletes attachment rows.
     */
    public void setPurchaseOrderFiles(Set<PurchaseReturnOrderFile> purchaseOrderFiles) {
        this.purchaseOrderFiles = purchaseOrderFiles;
    }
}
