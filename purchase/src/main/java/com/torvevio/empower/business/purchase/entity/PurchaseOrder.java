/*
 * Maps a purchase order header to the purchase_order table and describes it to the API docs,
 * holding supplier, salesman, warehouse, two status codes, a total and a remark. Its line items
 * and attachments are PurchaseOrderProduct and PurchaseOrderFile rows, which own the
 * purchase_order_id foreign key; this class sees them only through lazy inverse sets. Removing an
 * order through the entity manager cascades the removal to both sets, but persisting does not
 * cascade, so children have to be saved themselves. Every mapped column except remark is NOT NULL
 * and must be set before the row is flushed.
 */
package com.torvevio.empower.business.purchase.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 采购单
 */
@Entity
@Table(name = "`purchase_order`")
@ApiModel(value = "PurchaseOrder", description = "采购单")
@org.hibernate.annotations.Table(appliesTo = "`purchase_order`", comment = "采购单")
public class PurchaseOrder extends TenantOpEntity {
    /**
     * Fixed serialization version: changing the fields without changing this value lets old
     * serialized forms be read into the new shape.
     */
    private static final long serialVersionUID = 1L;

    /** 采购单编码 */
    @Column(name = "purchase_order_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 采购单编码 '")
    @SaturnColumn(description = "采购单编码")
    @ApiModelProperty("采购单编码")
    private String purchaseOrderCode;

    /** 收货日期 */
    @Column(name = "receipt_date", nullable = false, columnDefinition = "datetime COMMENT ' 收货日期 '")
    @SaturnColumn(description = "收货日期")
    @ApiModelProperty("收货日期")
    private Date receiptDate;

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

    /** 业务员编号 */
    @Column(name = "salesman_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 业务员编号 '")
    @SaturnColumn(description = "业务员编号")
    @ApiModelProperty("业务员编号")
    private String salesmanCode;

    /** 业务员名称 */
    @Column(name = "salesman_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 业务员名称 '")
    @SaturnColumn(description = "业务员名称")
    @ApiModelProperty("业务员名称")
    private String salesmanName;

    /** 采购单状态(0:待审核,1:待入库,2:部分入库,3:已完成,4:已取消) */
    @Column(name = "purchase_order_status", nullable = false, columnDefinition = "INT(11) COMMENT ' 采购单状态(0:待审核,1:待入库,2:部分入库,3:已完成,4:已取消) '")
    @SaturnColumn(description = "采购单状态(0:待审核,1:待入库,2:部分入库,3:已完成,4:已取消)")
    @ApiModelProperty("采购单状态(0:待审核,1:待入库,2:部分入库,3:已完成,4:已取消)")
    private Integer purchaseOrderStatus;

    /** 付款状态(0:待付款,1:已付款) */
    @Column(name = "pay_status", nullable = false, columnDefinition = "INT(11) COMMENT ' 付款状态(0:待付款,1:已付款) '")
    @SaturnColumn(description = "付款状态(0:待付款,1:已付款)")
    @ApiModelProperty("付款状态(0:待付款,1:已付款)")
    private Integer payStatus;

    /** 仓库编码 */
    @Column(name = "warehouse_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 仓库编码 '")
    @SaturnColumn(description = "仓库编码")
    @ApiModelProperty("仓库编码")
    private String warehouseCode;

    /** 仓库名称 */
    @Column(name = "warehouse_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 仓库名称 '")
    @SaturnColumn(description = "仓库名称")
    @ApiModelProperty("仓库名称")
    private String warehouseName;

    /** 商品总额 */
    @Column(name = "total_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 商品总额 '")
    @SaturnColumn(description = "商品总额")
    @ApiModelProperty("商品总额")
    private BigDecimal totalAmount;

    /** 备注信息 */
    @Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注信息 '")
    @SaturnColumn(description = "备注信息")
    @ApiModelProperty("备注信息")
    private String remark;

    /** 采购商品 */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.REMOVE, mappedBy = "purchaseOrder")
    @SaturnColumn(description = "采购商品")
    @ApiModelProperty("采购商品")
    private Set<PurchaseOrderProduct> productSet;

    /** 采购单附件 */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.REMOVE, mappedBy = "purchaseOrder")
    @SaturnColumn(description = "采购单附件")
    @ApiModelProperty("采购单附件")
    private Set<PurchaseOrderFile> purchaseOrderFiles;

    /**
     * Required column of up to 64 characters; nothing in this class checks that the code is unique
     * or well formed.
     */
    public String getPurchaseOrderCode() {
        return purchaseOrderCode;
    }

    public void setPurchaseOrderCode(String purchaseOrderCode) {
        this.purchaseOrderCode = purchaseOrderCode;
    }

    /**
     * Required datetime column. The setter keeps the caller's Date reference, so mutating that
     * Date later also changes this order's value.
     */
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

    /**
     * Codes from the column definition: 0 awaiting review, 1 awaiting stock-in, 2 partly stocked
     * in, 3 completed, 4 cancelled. The setter accepts any Integer and enforces no order of
     * transitions.
     */
    public Integer getPurchaseOrderStatus() {
        return purchaseOrderStatus;
    }

    public void setPurchaseOrderStatus(Integer purchaseOrderStatus) {
        this.purchaseOrderStatus = purchaseOrderStatus;
    }

    /**
     * Pay status codes are 0 unpaid and 1 paid; the setter stores any Integer unchecked, and null
     * fails the NOT NULL column on flush.
     */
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

    /**
     * Stored as DECIMAL(20,4), which allows up to 16 digits before the point and 4 after, so
     * 1234.5 reads back as 1234.5000. It is kept as given: nothing here sums the line item
     * subtotals into it.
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
     * Lazy inverse collection. The first access loads the rows whose purchase_order_id points here
     * and needs an open persistence context. On a newly built order it is null until a set is
     * assigned.
     */
    public Set<PurchaseOrderProduct> getProductSet() {
        return productSet;
    }

    /**
     * Replacing or editing this set writes nothing, because the mapping is inverse and cascades
     * only REMOVE. Added items are not saved and dropped items are not deleted; change the item's
     * own purchaseOrder instead.
     */
    public void setProductSet(Set<PurchaseOrderProduct> productSet) {
        this.productSet = productSet;
    }

    /**
     * Attachments follow the same rules as productSet: loaded lazily, null on a new instance, and
     * removed along with the order.
     */
    public Set<PurchaseOrderFile> getPurchaseOrderFiles() {
        return purchaseOrderFiles;
    }

    /**
     * Assigning this set neither persists nor detaches attachments; only each PurchaseOrderFile's
     * own order link is written to the database.
     */
    public void setPurchaseOrderFiles(Set<PurchaseOrderFile> purchaseOrderFiles) {
        this.purchaseOrderFiles = purchaseOrderFiles;
    }
}
