/*
 * Maps one row of the deliver_attachment table through JPA. Each row records a stored file's
 * relative path and name and links it to the single DeliverGood it belongs to. The Hibernate table
 * annotation adds a table comment for schema generation.
 */
package com.torvevio.empower.business.distribution.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@ApiModel(value = "DeliverAttachment", description = "发货单附件")
@Entity
@Table(name = "`deliver_attachment`")
@org.hibernate.annotations.Table(appliesTo = "`deliver_attachment`", comment = "发货单附件")
public class DeliverAttachment extends UuidOpEntity {

    /**
     * Fixes the serialized form of this class, so changing this value makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -8882035733374872217L;

    /**
     * When DDL is generated, the columnDefinition text is used instead of length. A size change
     * must therefore be made in both places to stay consistent.
     */
    @Column(name = "relative_path", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 相对路径 '")
    @SaturnColumn(description = "相对路径")
    @ApiModelProperty(value = "相对路径")
    private String relativePath;

    @Column(name = "file_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT '文件名 '")
    @SaturnColumn(description = "文件名")
    @ApiModelProperty(value = "文件名")
    private String fileName;

    /**
     * The foreign key is declared not null, so an attachment must have its DeliverGood set before
     * it is flushed. Lazy fetching means the related note is loaded only when first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = DeliverGood.class)
    @JoinColumn(name = "deliver_good_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 发货单 '")
    @SaturnColumn(description = "发货单")
    private DeliverGood deliverGood;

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
     * With lazy fetching this may return an uninitialized Hibernate proxy. Reading its fields
     * outside an open session can throw a LazyInitializationException.
     */
    public DeliverGood getDeliverGood() {
        return deliverGood;
    }

    public void setDeliverGood(DeliverGood deliverGood) {
        this.deliverGood = deliverGood;
    }
}
