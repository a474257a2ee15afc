/*
 * Maps one attachment of a purchase return order to purchase_return_order_file, storing the
 * relative path together with the original and renamed file names. The row owns its link to the
 * header through the NOT NULL purchase_return_order_id column. PurchaseReturnOrder exposes these
 * rows lazily through the set returned by getPurchaseOrderFiles.
 */
package com.torvevio.empower.business.purchase.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 采购退货单附件
 */
@Entity
@Table(name = "`purchase_return_order_file`")
@ApiModel(value = "PurchaseReturnOrderFile", description = "采购退货单附件")
@org.hibernate.annotations.Table(appliesTo = "`purchase_return_order_file`", comment = "采购退货单附件")
public class PurchaseReturnOrderFile extends TenantOpEntity {
    /**
     * Fixed serialization version for this entity.
     */
    private static final long serialVersionUID = 1L;

    /** 采购退货单 */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "purchase_return_order_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 采购退货单 '")
    @SaturnColumn(description = "采购退货单")
    @ApiModelProperty("采购退货单")
    private PurchaseReturnOrder purchaseReturnOrder;

    /** 相对路径 */
    @Column(name = "relative_path", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 相对路径 '")
    @SaturnColumn(description = "相对路径")
    @ApiModelProperty("相对路径")
    private String relativePath;

    /** 原始文件名 */
    @Column(name = "file_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 原始文件名 '")
    @SaturnColumn(description = "原始文件名")
    @ApiModelProperty("原始文件名")
    private String fileName;

    /** 重命名后的文件名 */
    @Column(name = "refile_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 重命名后的文件名 '")
    @SaturnColumn(description = "重命名后的文件名")
    @ApiModelProperty("重命名后的文件名")
    private String reFileName;

    /**
     * Lazy many-to-one, so the result may be a proxy that needs an open persistence context before
     * its fields are read.
     */
    public PurchaseReturnOrder getPurchaseReturnOrder() {
        return purchaseReturnOrder;
    }

    /**
     * This owning-side link is what fills purchase_return_order_id, so it must be non-null before
     * flush. The header's in-memory attachment set is not updated by this call.
     */
    public void setPurchaseReturnOrder(PurchaseReturnOrder purchaseReturnOrder) {
        this.purchaseReturnOrder = purchaseReturnOrder;
    }

    /**
     * Required relative path of up to 255 characters; the class does not resolve or check it.
     */
    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Renamed file name, held separately from fileName. Both are required and limited to 128
     * characters.
     */
    public String getReFileName() {
        return reFileName;
    }

    public void setReFileName(String reFileName) {
        this.reFileName = reFileName;
    }
}
