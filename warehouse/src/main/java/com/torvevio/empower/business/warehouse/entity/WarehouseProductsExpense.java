/*
 * Maps one outbound stock document to the warehouse_products_expense table through JPA, tied to
 * exactly one WarehouseInfo and, on the inverse side, to its WarehouseProductsExpenseProduct
 * lines. The lines hold the foreign key, so a line is linked to a document by setting the line's
 * warehouseProductsExpense, not by filling this class's list. The declared indexes make
 * expense_code unique within a tenant_code, and speed up lookups by tenant plus relevance code and
 * by creation time. Both associations load lazily, so reading them after the persistence session
 * has closed can throw.
 */
package com.torvevio.empower.business.warehouse.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 商品出库单实体类
 * 
 *
 */
@Entity
@Table(name = "`warehouse_products_expense`", indexes = { @Index(columnList = "tenant_code , expense_code", unique = true),
		@Index(columnList = "tenant_code , relevance_code"), @Index(columnList = "create_time") })
@ApiModel(value = "WarehouseProductsExpense", description = "商品出库单信息")
@org.hibernate.annotations.Table(appliesTo = "`warehouse_products_expense`", comment = "商品出库单信息")
public class WarehouseProductsExpense extends TenantOpEntity {

	// Fixed so serialized instances stay readable across compatible field changes.
	private static final long serialVersionUID = -4336277624170204411L;

	/**
	 * 对应的仓库信息
	 */
	@ApiModelProperty("对应的仓库信息")
	@ManyToOne(fetch = FetchType.LAZY)
	@SaturnColumn(description = "对应的仓库信息")
	@JoinColumn(name = "warehouse_info_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 对应的仓库信息ID '")
	private WarehouseInfo warehouseInfo;

	/**
	 * 出库单号
	 */
	@Column(name = "expense_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 出库单号 '")
	@SaturnColumn(description = "出库单号")
	@ApiModelProperty("出库单号")
	private String expenseCode;

	/**
	 * 关联单据,业务编号
	 */
	@Column(name = "relevance_code", length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 关联单据,业务编号 '")
	@SaturnColumn(description = "关联单据,业务编号")
	@ApiModelProperty("关联单据,业务编号")
	private String relevanceCode;

	/**
	 * 供应商/客户编码
	 */
	@Column(name = "supplier_customer_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 供应商/客户编码 '")
	@SaturnColumn(description = "供应商/客户编码")
	@ApiModelProperty("供应商/客户编码")
	private String supplierCustomerCode;

	/**
	 * 供应商/客户名称
	 */
	@Column(name = "supplier_customer_name", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 供应商/客户名称 '")
	@SaturnColumn(description = "供应商/客户名称")
	@ApiModelProperty("供应商/客户名称")
	private String supplierCustomerName;

	/**
	 * 出库类型，1：订单出库 2：采购退货 3：其他出库 4:车销出库 5:调拨出库
	 */
	@Column(name = "type", nullable = false, columnDefinition = "INT(11) COMMENT ' 出库类型，1：订单出库 2：采购退货 3：其他出库 4:车销出库 5:调拨出库 '")
	@SaturnColumn(description = "出库类型，1：订单出库 2：采购退货 3：其他出库 4:车销出库 5:调拨出库")
	@ApiModelProperty("出库类型，1：订单出库 2：采购退货 3：其他出库4:车销出库 5:调拨出库")
	private Integer type;

	/**
	 * 状态，1：待发货 2：在途中 3：已完成 4:已取消
	 */
	@Column(name = "state", nullable = false, columnDefinition = "INT(11) COMMENT ' 状态，1：待发货 2：在途中 3：已完成 4:已取消 '")
	@SaturnColumn(description = "状态")
	@ApiModelProperty("状态，1：待发货 2：在途中 3：已完成 4:已取消")
	private Integer state;

	/**
	 * 出库金额
	 */
	@Column(name = "amount", nullable = false, columnDefinition = "DECIMAL(20,4) COMMENT ' 出库金额 '")
	@SaturnColumn(description = "出库金额")
	@ApiModelProperty("出库金额")
	private BigDecimal amount;

	/**
	 * 预计出库日期
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	@Column(name = "estimate_expense_date", columnDefinition = "date COMMENT ' 预计出库日期 '")
	@SaturnColumn(description = "预计出库日期")
	@ApiModelProperty("预计出库日期")
	private Date estimateExpenseDate;

	/**
	 * 出库日期
	 */
	@Column(name = "expense_date", columnDefinition = "datetime COMMENT ' 出库日期 '")
	@SaturnColumn(description = "出库日期")
	@ApiModelProperty("出库日期")
	private Date expenseDate;

	/**
	 * 发货时间
	 */
	@Column(name = "delivery_time", columnDefinition = "datetime COMMENT ' 发货时间 '")
	@SaturnColumn(description = "发货时间")
	@ApiModelProperty("发货时间")
	private Date deliveryTime;

	/**
	 * 车牌号码
	 */
	@Column(name = "license_plate", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 车牌号码 '")
	@SaturnColumn(description = "车牌号码")
	@ApiModelProperty("车牌号码")
	private String licensePlate;

	/**
	 * 经办人
	 */
	@Column(name = "agent_user", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 经办人 '")
	@SaturnColumn(description = "经办人")
	@ApiModelProperty("经办人")
	private String agentUser;

	/**
	 * 备注
	 */
	@Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
	@SaturnColumn(description = "备注")
	@ApiModelProperty("备注")
	private String remark;
	
	/**
	 * 关联的出库单明细 
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "warehouseProductsExpense")
	@SaturnColumn(description = "关联的出库单明细 ")
	@ApiModelProperty("关联的出库单明细 ")
	private List<WarehouseProductsExpenseProduct> expenseProducts; 

	// The warehouse is fetched lazily, so the first access may issue a query.
	public WarehouseInfo getWarehouseInfo() {
		return warehouseInfo;
	}

	// warehouse_info_id is declared NOT NULL, so a document needs a warehouse set before it is
	// flushed.
	public void setWarehouseInfo(WarehouseInfo warehouseInfo) {
		this.warehouseInfo = warehouseInfo;
	}

	// Holds at most 64 characters and is paired with tenant_code in a unique index.
	public String getExpenseCode() {
		return expenseCode;
	}

	// Reusing a code already taken within the same tenant makes the insert fail on the unique
	// index, while the same code under another tenant is accepted.
	public void setExpenseCode(String expenseCode) {
		this.expenseCode = expenseCode;
	}

	// May be null; it is indexed together with tenant_code, so searching a tenant's documents by
	// their source reference uses that index.
	public String getRelevanceCode() {
		return relevanceCode;
	}

	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

	public String getSupplierCustomerCode() {
		return supplierCustomerCode;
	}

	public void setSupplierCustomerCode(String supplierCustomerCode) {
		this.supplierCustomerCode = supplierCustomerCode;
	}

	public String getSupplierCustomerName() {
		return supplierCustomerName;
	}

	public void setSupplierCustomerName(String supplierCustomerName) {
		this.supplierCustomerName = supplierCustomerName;
	}

	public Integer getType() {
		return type;
	}

	// Any Integer is accepted here; only the codes listed on the field carry meaning, and the
	// column rejects null.
	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getState() {
		return state;
	}

	// Nothing in this class restricts which state may follow which; the column only requires a
	// non-null value.
	public void setState(Integer state) {
		this.state = state;
	}

	// Stored as DECIMAL(20,4), so 12.5 comes back as 12.5000, and comparing with equals instead of
	// compareTo can tell them apart.
	public BigDecimal getAmount() {
		return amount;
	}

	// Must be non-null before persisting.
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	// The column is a SQL date and the JSON pattern is year-month-day, so any time of day set here
	// is not kept.
	public Date getEstimateExpenseDate() {
		return estimateExpenseDate;
	}

	public void setEstimateExpenseDate(Date estimateExpenseDate) {
		this.estimateExpenseDate = estimateExpenseDate;
	}

	// Unlike the estimated date, this column is a datetime and carries no JSON pattern, so it
	// keeps the time and uses Jackson's default date form.
	public Date getExpenseDate() {
		return expenseDate;
	}

	public void setExpenseDate(Date expenseDate) {
		this.expenseDate = expenseDate;
	}

	public String getAgentUser() {
		return agentUser;
	}

	// Required and limited to 64 characters.
	public void setAgentUser(String agentUser) {
		this.agentUser = agentUser;
	}

	public Date getDeliveryTime() {
		return deliveryTime;
	}

	// Nullable datetime; it stays null until a value is set.
	public void setDeliveryTime(Date deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	// Optional, up to 64 characters.
	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getRemark() {
		return remark;
	}

	// Optional, up to 255 characters.
	public void setRemark(String remark) {
		this.remark = remark;
	}

	// Inverse side mapped by warehouseProductsExpense; a newly built object holds null here until
	// a list is set.
	public List<WarehouseProductsExpenseProduct> getExpenseProducts() {
		return expenseProducts;
	}

	// Replacing this list changes no stored rows on its own, since the lines own the join column.
	public void setExpenseProducts(List<WarehouseProductsExpenseProduct> expenseProducts) {
		this.expenseProducts = expenseProducts;
	}
 
}
