/*
 * Maps the customer_financial_info_picture table, with one row per extra image attached to a
 * CustomerFinancialInfo record. Each image must have a name, a URL and a parent record, and it may
 * have a type. The picture owns the foreign key to its parent. Unlike its parent, this class
 * extends UuidEntity rather than TenantOpEntity.
 */
package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@ApiModel(value = "CustomerFinancialInfoPicture", description = "客户财务信息图片")
@Entity
@Table(name = "`customer_financial_info_picture`")
@org.hibernate.annotations.Table(appliesTo = "`customer_financial_info_picture`", comment = "客户财务信息图片")
public class CustomerFinancialInfoPicture extends UuidEntity {
	private static final long serialVersionUID = -7575478225243385737L;

	@ApiModelProperty("图片名称")
	@SaturnColumn(description = "图片名称")
	@Column(name = "picture_name", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 图片名称 '")
	private String pictureName;

	@ApiModelProperty("图片路径")
	@SaturnColumn(description = "图片路径")
	@Column(name = "picture_url", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 图片路径 '")
	private String pictureUrl;

	/**
	 * The type is the only optional picture column; name and URL are NOT NULL, so saving a picture
	 * without either fails at flush.
	 */
	@ApiModelProperty("图片类型")
	@SaturnColumn(description = "图片类型")
	@Column(name = "picture_type", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 类型 '")
	private String pictureType;

	/**
	 * The owning side of the parent link: the not-null join column means a picture cannot be saved
	 * without a parent. Lazy fetching leaves the parent unloaded until it is first accessed.
	 */
	@ApiModelProperty("客户财务信息")
	@SaturnColumn(description = "客户财务信息信息")
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "customer_financial_info_id", nullable = false)
	private CustomerFinancialInfo customerFinancialInfo;

	public String getPictureType() {
		return pictureType;
	}

	public void setPictureType(String pictureType) {
		this.pictureType = pictureType;
	}

	public String getPictureName() {
		return pictureName;
	}

	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public CustomerFinancialInfo getCustomerFinancialInfo() {
		return customerFinancialInfo;
	}

	/**
	 * Set this before persisting; the parent's customerFinancialInfoPicture set does not write
	 * this column.
	 */
	public void setCustomerFinancialInfo(CustomerFinancialInfo customerFinancialInfo) {
		this.customerFinancialInfo = customerFinancialInfo;
	}

}
