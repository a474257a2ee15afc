/*
 * Stores one picture belonging to a potential customer in
 * potential_customer_followup_records_picture, with a name, a path and a required many-to-one link
 * to PotentialCustomer through potential_customer_id. It extends UuidOpEntity rather than a tenant
 * base type, so no tenant column is declared here.
 */
package com.torvevio.empower.business.customer.entity;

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

/**
 * 潜在客户跟进记录图片
 */
@Entity
@Table(name = "potential_customer_followup_records_picture")
@org.hibernate.annotations.Table(appliesTo = "potential_customer_followup_records_picture", comment = "潜在客户跟进记录图片")
@ApiModel("潜在客户跟进记录图片")
public class PotentialCustomerFollowUpRecordsPicture extends UuidOpEntity {

    private static final long serialVersionUID = -3314565667860517169L;

    /**
     * 名称
     */
    @ApiModelProperty("图片名称")
    @SaturnColumn(description = "图片名称")
    @Column(name = "picture_name", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 图片名称 '")
    private String pictureName;

    /**
     * 路径
     */
    @ApiModelProperty("图片路径")
    @SaturnColumn(description = "图片路径")
    @Column(name = "picture_url", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 图片路径 '")
    private String pictureUrl;

    /**
     * 潜在客户
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @ApiModelProperty("潜在客户信息")
    @SaturnColumn(description = "潜在客户信息")
    @JoinColumn(name = "potential_customer_id", nullable = false)
    private PotentialCustomer potentialCustomer;

    public String getPictureName() {
        return pictureName;
    }

    /**
     * picture_name is NOT NULL and limited to 255 characters; a violation surfaces when the entity
     * is flushed.
     */
    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * The same rule as the name applies: picture_url must be non-null and at most 255 characters.
     */
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public PotentialCustomer getPotentialCustomer() {
        return potentialCustomer;
    }

    /**
     * The join column is NOT NULL, so this must be set before the entity is persisted. The
     * association is lazy, so the getter may return an unloaded proxy.
     */
    public void setPotentialCustomer(PotentialCustomer potentialCustomer) {
        this.potentialCustomer = potentialCustomer;
    }
}
