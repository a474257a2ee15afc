/*
 * Maps one line of an outbound stock document to the warehouse_products_expense_product table.
 * Product, specification, unit and price values are held in the line's own columns as plain
 * strings and numbers, not as references to other entities. Each line belongs to exactly one
 * WarehouseProductsExpense through the non-null warehouse_products_expense_id column, which makes
 * this class the owning side of the parent's expenseProducts list. An optional order line id is
 * kept as a plain string with no mapped association.
 */
package com.torvevio.empower.business.warehouse.entity;

import com.torvevio.platform.common.entity.UuidEntity;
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
 * 出库商品清单实体类
 * 
 *
 */
@Entity
@Table(name = "`warehouse_products_expense_product`")
@ApiModel(value = "WarehouseProductsExpenseProduct", description = "出库商品清单")
@org.hibernate.annotations.Table(appliesTo = "`warehouse_products_expense_product`", comment = "出库商品清单")
public class WarehouseProductsExpenseProduct extends UuidEntity {

	/**
	 * Fixed so serialized instances stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 4468260065856460135L;

	/**
	 * 出库单
	 */
	@ApiModelProperty("出库单")
	@ManyToOne(fetch = FetchType.LAZY)
	@SaturnColumn(description = "出库单")
	@JoinColumn(name = "warehouse_products_expense_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 出库单ID '")
	private WarehouseProductsExpense warehouseProductsExpense;
	
	/**
	 * 订单清单 OrderProduct 的 ID
	 */
	@Column(name = "order_product_id", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 订单清单 OrderProduct 的 ID '")
	@SaturnColumn(description = "订单清单 OrderProduct 的 ID")
	@ApiModelProperty("订单清单 OrderProduct 的 ID")
	private String orderProductId;

	/**
	 * 主图路径
	 */
	@Column(name = "main_image_path", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 主图路径 '")
	@SaturnColumn(description = "主图路径")
	@ApiModelProperty("主图路径")
	private String mainImagePath;

	/**
	 * 主图名称
	 */
	@Column(name = "main_image_name", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 主图名称 '")
	@SaturnColumn(description = "主图名称")
	@ApiModelProperty("主图名称")
	private String mainImageName;

	/**
	 * 商品编码
	 */
	@Column(name = "product_code", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品编码 '")
	@SaturnColumn(description = "商品编码")
	@ApiModelProperty("商品编码")
	private String productCode;

	/**
	 * 商品名称
	 */
	@Column(name = "product_name", length = 255, nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 商品名称 '")
	@SaturnColumn(description = "商品名称")
	@ApiModelProperty("商品名称")
	private String productName;

	/**
	 * 规格编号
	 */
	@Column(name = "product_specification_code", length = 64, nullable = false, columnDefinition = "VARCHAR(64) COMMENT ' 规格编号 '")
	@SaturnColumn(description = "规格编号")
	@ApiModelProperty("规格编号")
	private String productSpecificationCode;

	/**
	 * 规格名称
	 */
	@Column(name = "product_specification_name", length = 128, nullable = false, columnDefinition = "VARCHAR(128) COMMENT ' 规格名称 '")
	@SaturnColumn(description = "规格名称")
	@ApiModelProperty("规格名称")
	private String productSpecificationName;

	/**
	 * 条形码
	 */
	@Column(name = "bar_code", length = 255, nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 条形码 '")
	@SaturnColumn(description = "条形码")
	@ApiModelProperty("条形码")
	private String barCode;

	/**
	 * 单位编号
	 */
	@Column(name = "unit_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 单位编号 '")
	@SaturnColumn(description = "单位编号")
	@ApiModelProperty("单位编号")
	private String unitCode;

	/**
	 * 单位名称
	 */
	@Column(name = "unit_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 单位名称 '")
	@SaturnColumn(description = "单位名称")
	@ApiModelProperty("单位名称")
	private String unitName;

	/**
	 * 参考货价
	 */
	@Column(name = "price", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 参考货价 '")
	@SaturnColumn(description = "参考货价")
	@ApiModelProperty("参考货价")
	private BigDecimal unitPrice;

	/**
	 * 订货数量：默认为0，千位数代表.000
	 */
	@Column(name = "order_quantity", nullable = true, columnDefinition = "DECIMAL(20,4) COMMENT ' 订货数量：默认为0，千位数代表.000 '")
	@SaturnColumn(description = "订货数量")
	@ApiModelProperty(" 订货数量：默认为0，千位数代表.000 ")
	private BigDecimal orderQuantity;
	
	/**
	 * 出库数量
	 */
	@Column(name = "quantity", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 出库数量 '")
	@SaturnColumn(description = "出库数量")
	@ApiModelProperty("出库数量")
	private BigDecimal quantity;

	/**
	 * 备注
	 */
	@Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
	@SaturnColumn(description = "备注")
	@ApiModelProperty("备注")
	private String remark;

	/**
	 * The parent document loads lazily, so the first access may issue a query.
	 */
	public WarehouseProductsExpense getWarehouseProductsExpense() {
		return warehouseProductsExpense;
	}

	/**
	 * Setting this is what links the line to a document in the database, and it must be non-null
	 * before the line is flushed.
	 */
	public void setWarehouseProductsExpense(WarehouseProductsExpense warehouseProductsExpense) {
		this.warehouseProductsExpense = warehouseProductsExpense;
	}

	public String getMainImagePath() {
		return mainImagePath;
	}

	/**
	 * Both the image path and the image name are NOT NULL columns of up to 255 characters, so both
	 * must be set before inserting.
	 */
	public void setMainImagePath(String mainImagePath) {
		this.mainImagePath = mainImagePath;
	}

	public String getMainImageName() {
		return mainImageName;
	}

	public void setMainImageName(String mainImageName) {
		this.mainImageName = mainImageName;
	}

	public String getProductCode() {
		return productCode;
	}

	/**
	 * Required, up to 255 characters.
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductSpecificationCode() {
		return productSpecificationCode;
	}

	/**
	 * The specification code allows 64 characters, while its name allows 128.
	 */
	public void setProductSpecificationCode(String productSpecificationCode) {
		this.productSpecificationCode = productSpecificationCode;
	}

	public String getProductSpecificationName() {
		return productSpecificationName;
	}

	public void setProductSpecificationName(String productSpecificationName) {
		this.productSpecificationName = productSpecificationName;
	}

	public String getBarCode() {
		return barCode;
	}

	/**
	 * The only product identifier here that may be null.
	 */
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	/**
	 * The unit code allows 64 characters and the unit name 128; both are required.
	 */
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
	 * The Java property is unitPrice but the column is price, so JPQL queries use unitPrice while
	 * native SQL uses price.
	 */
	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	/**
	 * Required, stored as DECIMAL(20,4), so extra decimal places beyond four do not survive the
	 * round trip as given.
	 */
	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	/**
	 * Required DECIMAL(20,4); a value of 3 is read back as 3.0000.
	 */
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Optional, up to 255 characters.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * No default is assigned in this class, so a new line returns null here until a value is set,
	 * and the column accepts null.
	 */
	public BigDecimal getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(BigDecimal orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	/**
	 * Kept as a plain string, not a mapped association, so no join or cascade follows it, and it
	 * may be null.
	 */
	public String getOrderProductId() {
		return orderProductId;
	}

	/**
	 * No check is made that the id exists, since the column has no foreign key mapping.
	 */
	public void setOrderProductId(String orderProductId) {
		this.orderProductId = orderProductId;
	}
	
	
	
 
}
