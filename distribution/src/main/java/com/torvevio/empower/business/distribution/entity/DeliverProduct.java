/*
 * JPA entity for one product line of a delivery note, stored in deliver_product and linked to its
 * DeliverGood by a required, lazily loaded many-to-one on deliver_good_id. It carries product,
 * specification and unit codes and names, optional image and barcode fields, and quantities and
 * amounts stored as DECIMAL(20,4). The id and the create/modify audit fields are inherited from
 * UuidOpEntity. DeliverProductServiceImpl checks the same required fields before saving, and its
 * update copies every field through these setters.
 */
package com.torvevio.empower.business.distribution.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 发货单商品
 */
@ApiModel(value = "DeliverProduct", description = "发货单商品")
@Entity
@Table(name = "deliver_product")
@org.hibernate.annotations.Table(appliesTo = "deliver_product", comment = "发货单商品")
public class DeliverProduct extends UuidOpEntity {

	private static final long serialVersionUID = 6034325218376413421L;

	/** 发货单 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DeliverGood.class)
	@JoinColumn(name = "deliver_good_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 发货单 '")
	@SaturnColumn(description = "发货单")
	private DeliverGood deliverGood;

	/** 商品编码 */
	@Column(name = "product_code", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 商品编码 '")
	@SaturnColumn(description = "商品编码")
	@ApiModelProperty("商品编码")
	private String productCode;

	/** 商品名称 */
	@Column(name = "product_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 商品名称 '")
	@SaturnColumn(description = "商品名称")
	@ApiModelProperty("商品名称")
	private String productName;

	/** 主图相对路径 */
	@Column(name = "relative_path", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 主图相对路径 '")
	@SaturnColumn(description = "主图相对路径")
	@ApiModelProperty("主图相对路径")
	private String relativePath;

	/** 主图文件名 */
	@Column(name = "file_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 主图文件名 '")
	@SaturnColumn(description = "主图文件名")
	@ApiModelProperty("主图文件名")
	private String fileName;

	/** 规格编号 */
	@Column(name = "product_specification_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 规格编号 '")
	@SaturnColumn(description = "规格编号")
	@ApiModelProperty("规格编号")
	private String productSpecificationCode;

	/** 规格名称 */
	@Column(name = "product_specification_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '")
	@SaturnColumn(description = "规格名称")
	@ApiModelProperty("规格名称")
	private String productSpecificationName;

	/** 单位编号 */
	@Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '")
	@SaturnColumn(description = "单位编号")
	@ApiModelProperty("单位编号")
	private String unitCode;

	/** 单位名称 */
	@Column(name = "unit_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '")
	@SaturnColumn(description = "单位名称")
	@ApiModelProperty("单位名称")
	private String unitName;

	/** 条形码 */
	@Column(name = "bar_code", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 条形码 '")
	@SaturnColumn(description = "条形码")
	@ApiModelProperty("条形码")
	private String barCode;

	/** 订货数量 */
	@Column(name = "order_quantity", nullable = true, columnDefinition = "DECIMAL(20,4) COMMENT ' 订货数量 '")
	@SaturnColumn(description = "订货数量")
	@ApiModelProperty("订货数量")
	private BigDecimal orderQuantity;

	/** 发货数量 */
	@Column(name = "deliver_quantity", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 发货数量 '")
	@SaturnColumn(description = "发货数量")
	@ApiModelProperty("发货数量")
	private BigDecimal deliverQuantity;

	/** 单价 */
	@Column(name = "unit_price", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 单价 '")
	@SaturnColumn(description = "单价")
	@ApiModelProperty("单价")
	private BigDecimal unitPrice;

	/** 小计金额 */
	@Column(name = "subtotal_amount", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 小计金额 '")
	@SaturnColumn(description = "小计金额")
	@ApiModelProperty("小计金额")
	private BigDecimal subtotalAmount;

	/** 备注 */
	@Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
	@SaturnColumn(description = "备注")
	@ApiModelProperty("备注")
	private String remark;

	/**
	 * Returns the owning delivery note; the mapping is lazy, so outside an open persistence
	 * context only an uninitialised proxy may be available.
	 */
	public DeliverGood getDeliverGood() {
		return deliverGood;
	}

	/**
	 * The join column is non-null, and the service also requires the note to carry a non-blank id
	 * before saving.
	 */
	public void setDeliverGood(DeliverGood deliverGood) {
		this.deliverGood = deliverGood;
	}

	/**
	 * Product code is required by both the column and the service's notBlank check.
	 */
	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Image path and file name are optional columns; the service neither requires them nor checks
	 * their length.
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
	 * Specification code is limited to 64 characters, and the service rejects longer values before
	 * the database sees them.
	 */
	public String getProductSpecificationCode() {
		return productSpecificationCode;
	}

	public void setProductSpecificationCode(String productSpecificationCode) {
		this.productSpecificationCode = productSpecificationCode;
	}

	/**
	 * Specification name is limited to 128 characters and is checked the same way.
	 */
	public String getProductSpecificationName() {
		return productSpecificationName;
	}

	public void setProductSpecificationName(String productSpecificationName) {
		this.productSpecificationName = productSpecificationName;
	}

	/**
	 * The unit code column holds 64 characters and the unit name 128; the service checks both only
	 * for blankness.
	 */
	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	/**
	 * Barcode is optional and is copied as is on update, so a null clears it.
	 */
	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	/**
	 * Ordered quantity is the only nullable number here; DECIMAL(20,4) keeps four fractional
	 * digits and up to sixteen integer digits.
	 */
	public BigDecimal getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(BigDecimal orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	/**
	 * Delivered quantity must be present; the service rejects null before saving.
	 */
	public BigDecimal getDeliverQuantity() {
		return deliverQuantity;
	}

	public void setDeliverQuantity(BigDecimal deliverQuantity) {
		this.deliverQuantity = deliverQuantity;
	}

	/**
	 * Unit price is required and stored with four decimal places.
	 */
	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * Subtotal is stored exactly as supplied; nothing in this class or the service computes it
	 * from the quantity and unit price.
	 */
	public BigDecimal getSubtotalAmount() {
		return subtotalAmount;
	}

	public void setSubtotalAmount(BigDecimal subtotalAmount) {
		this.subtotalAmount = subtotalAmount;
	}

	/**
	 * Remark has no nullable flag, so the column accepts null; the service caps it at 255
	 * characters.
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
