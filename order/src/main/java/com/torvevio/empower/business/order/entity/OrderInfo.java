/*
 * Holds one order header row of the order_info table: its customer, salesperson, type, status
 * codes and money totals, plus lazily loaded child collections (products, files, logistics, status
 * logs, audit logs) that each point back to the order through their own orderInfo field. Nothing
 * here computes totals, counts or statuses, so callers must fill every non-null column before
 * saving. orderType starts at 1, a normal order, so a fresh instance already satisfies that
 * non-null column. Two fields, prefix and rebateResults, are documented for the API but never read
 * from or written to the table.
 */
package com.torvevio.empower.business.order.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The unique index keeps order codes distinct within one tenant, so a second insert with the same
 * tenant and order code fails in the database while different tenants may reuse a code. The
 * composite index leads with order_type, so it serves lookups by type, or by type plus relevance
 * code, but not by relevance code alone.
 */
@ApiModel(value = "OrderInfo", description = "订单主信息")
@Entity
@Table(name = "`order_info`", indexes = {
		@Index(columnList = "tenant_code , order_code", unique = true),
        @Index(columnList = "customer_code"),
        @Index(columnList = "create_time"),
		@Index(columnList = "order_type,relevance_code")})
@org.hibernate.annotations.Table(appliesTo = "`order_info`", comment = "订单信息")
@BuildCustomRepository
public class OrderInfo extends TenantOpEntity {

	// Fixed so that serialized instances stay readable after recompiling, as long as this value is
	// left unchanged.
	private static final long serialVersionUID = -2738767441887365918L;

	// Transient, so it only lives on the in-memory object and comes back null whenever the order
	// is reloaded from the database.
	@ApiModelProperty("订单创建的预授权标记")
    @Transient
    private String prefix;

	// Together with the tenant code this forms the unique key described on the table mapping.
	@Column(name = "order_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 订单编号 '")
	@SaturnColumn(description = "订单编号")
	@ApiModelProperty("订单编号")
	private String orderCode;

	// Required by the column and indexed on its own, so per-customer order lookups don't scan the
	// table.
	@Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户编号 '")
	@SaturnColumn(description = "客户编号")
	@ApiModelProperty("客户编号")
	private String customerCode;

	@Column(name = "order_source", nullable = true, length = 32, columnDefinition = "VARCHAR(32) COMMENT ' 订单来源 '")
	@SaturnColumn(description = "订单来源")
	@ApiModelProperty("订单来源")
	private String orderSource;

	/**
	 * 业务员账户
	 */
	@Column(name = "sale_account", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 业务员账户 '")
	@SaturnColumn(description = "业务员账户")
	@ApiModelProperty("业务员账户")
	private String saleAccount;

	/**
	 * 业务员名称
	 */
	@Column(name = "sale_name", nullable = true, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 业务员名称 '")
	@SaturnColumn(description = "业务员名称")
	@ApiModelProperty("业务员名称")
	private String saleName;

	// Nullable: null means no delivery status was set, which is not the same as 1 (not yet
	// delivered).
	@Column(name = "delivery_status", nullable = true, columnDefinition = "INT COMMENT '订单配送状态：1：未配送，2：配送中，3：已完成配送'")
	@SaturnColumn(description = "订单配送状态")
	@ApiModelProperty("订单配送状态：1：未配送，2：配送中，3：已完成配送")
	private Integer deliveryStatus;

	/**
	 * 1、普通订单；2、车销订单；
	 */
	@Column(name = "order_type", nullable = false, columnDefinition = "INT COMMENT '订单类型：1、普通订单；2、车销订单'")
	@SaturnColumn(description = "订单配送状态")
	@ApiModelProperty("订单类型：1、普通订单；2、车销订单")
	private Integer orderType = 1;

	// Indexed only behind orderType, so queries that filter on this code should also give the
	// order type to use the index.
	@Column(name = "relevance_code", length = 64, nullable = true, columnDefinition = "VARCHAR(64) COMMENT ' 关联单据,业务编号 '")
	@SaturnColumn(description = "关联单据,业务编号")
	@ApiModelProperty("关联单据,业务编号")
	private String relevanceCode;

	// Nullable, 1 means pay before and 2 pay after; any other value is stored as given, since
	// nothing here checks it.
	@Column(name = "pay_type", nullable = true, columnDefinition = "INT COMMENT ' 付款先后状态：先付款1、后付款2'")
	@SaturnColumn(description = "付款先后状态")
	@ApiModelProperty("付款先后状态：先付款1、后付款2")
	private Integer payType;

	/**
	 * 冗余数据，本品总量
	 */
	@Column(name = "products_number", nullable = false, columnDefinition = "INT COMMENT '冗余数据，本品总量'")
	@SaturnColumn(description = "冗余数据，本品总量")
	@ApiModelProperty("冗余数据，本品总量")
	private Integer productsNumber;

	/**
	 * 冗余数据，赠品总量
	 */
	@Column(name = "gifts_number", nullable = false, columnDefinition = "INT COMMENT '冗余数据，赠品总量'")
	@SaturnColumn(description = "冗余数据，赠品总量")
	@ApiModelProperty("冗余数据，赠品总量")
	private Integer giftsNumber;

	// Unlike the other amounts this column accepts null; like them it keeps four decimal places
	// and up to sixteen digits before the point.
	@Column(name = "product_total_price", nullable = true, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 商品总额 '")
	@SaturnColumn(description = "商品总额")
	@ApiModelProperty("商品总额")
	private BigDecimal productTotalPrice;

	// The field name differs from the column, so native SQL must use order_fare_price while JPQL
	// uses fare.
	@Column(name = "order_fare_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '运费金额'")
	@SaturnColumn(description = "运费金额")
	@ApiModelProperty("运费金额")
	private BigDecimal fare;

	/**
	 * 订单特批减价
	 */
	@Column(name = "order_special_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '订单特批减价'")
	@SaturnColumn(description = "订单特批减价")
	@ApiModelProperty("订单特批减价")
	private BigDecimal orderSpecialPrice;

	/**
	 * 订单优惠金额
	 */
	@Column(name = "order_discount_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '订单优惠金额'")
	@SaturnColumn(description = "订单优惠金额")
	@ApiModelProperty("订单优惠金额")
	private BigDecimal orderDiscountPrice;

	/**
	 * 来自于折扣池抵扣的金额
	 */
	@Column(name = "order_discount_pool_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '来自于折扣池抵扣的金额'")
	@SaturnColumn(description = "来自于折扣池抵扣的金额")
	@ApiModelProperty("来自于折扣池抵扣的金额")
	private BigDecimal discountPoolPrice;

	/**
	 * 来自于积分抵扣的金额
	 */
	@Column(name = "order_point_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '来自于积分抵扣的金额'")
	@SaturnColumn(description = "来自于积分抵扣的金额")
	@ApiModelProperty("来自于积分抵扣的金额")
	private BigDecimal orderPointPrice;

	// Stored exactly as set; no code here ties it to the product total, fare or deductions, so
	// whoever changes any of those must also recompute this value.
	@Column(name = "order_total_price", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '订单应付总额 '")
	@SaturnColumn(description = "订单应付总额")
	@ApiModelProperty("订单应付总额")
	private BigDecimal orderTotalPrice;

	// Completed and cancelled use 999 and 200 rather than following 7, so a range test over 1 to 7
	// leaves both of them out.
	@Column(name = "order_status", nullable = true, columnDefinition = "INT COMMENT '订单状态：待审核1、待出库2、部分出库3、待发货4、部分发货5、待收货6、已收货7、已完成999、已取消200'")
	@SaturnColumn(description = "订单状态")
	@ApiModelProperty("订单状态：待审核1、待出库2、部分出库3、待发货4、部分发货5、待收货6、已收货7、已完成999、已取消200")
	private Integer orderStatus;

	// Not null and with no default, so an insert fails unless a value (1, 2 or 3 per the column
	// comment) is set first.
	@Column(name = "receivable_status", nullable = false, columnDefinition = "INT COMMENT ' 收款状态：未付款1、部分付款2、已付款3'")
	@SaturnColumn(description = "收款状态")
	@ApiModelProperty("收款状态：未付款1、部分付款2、已付款3")
	private Integer receivableStatus;

	// The column holds at most 255 characters, so longer remarks must be shortened before saving.
	@Column(name = "remark", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注信息 '")
	@SaturnColumn(description = "备注信息")
	@ApiModelProperty("备注信息")
	private String remark;

	// A nullable Boolean has three states, so checks must treat null separately from false.
	@Column(name = "return_all_completed", nullable = true, columnDefinition = "bit(1) COMMENT ' 订单全商品退货完成标识 '")
	@SaturnColumn(description = "订单全商品退货完成标识")
	@ApiModelProperty("订单全商品退货完成标识")
	private Boolean returnAllCompleted;

	// mappedBy makes OrderProduct's orderInfo field the owner of the link, so adding a product to
	// this set alone stores no relation. Being lazy, the set is loaded on first access and needs
	// an open persistence session then.
	@SaturnColumn(description = "订单商品清单")
	@ApiModelProperty("订单商品清单")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "orderInfo")
	private Set<OrderProduct> orderProducts;

	@SaturnColumn(description = "订单文件")
	@ApiModelProperty("订单文件")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "orderInfo")
	private Set<OrderFile> orderFiles;

	@SaturnColumn(description = "订单物流信息")
	@ApiModelProperty("订单物流信息")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "orderInfo")
	private Set<OrderLogisticsInfo> logisticsInfo;

	@SaturnColumn(description = "订单状态流转日志")
	@ApiModelProperty("订单状态流转日志")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "orderInfo")
	private Set<OrderStatusLogger> orderStatusLoggers;

	// Loaded sorted by createTime ascending; the other collections here come back in no defined
	// order.
	@SaturnColumn(description = "订单审核信息")
	@ApiModelProperty("订单审核信息")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "orderInfo")
	@OrderBy("createTime")
	private Set<OrderAuditLog> orderAuditLogs;

	// Transient, so the results travel with this object only while it stays in memory and are
	// never saved with the order row.
	@ApiModelProperty("订单提交时，同时被提交的返利活动设定结果")
	@Transient
	private Set<OrderInfoRebateResult> rebateResults;

	public Set<OrderAuditLog> getOrderAuditLogs() {
		return orderAuditLogs;
	}

	public void setOrderAuditLogs(Set<OrderAuditLog> orderAuditLogs) {
		this.orderAuditLogs = orderAuditLogs;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}

	public Integer getDeliveryStatus() {
		return deliveryStatus;
	}

	public void setDeliveryStatus(Integer deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}

	public BigDecimal getProductTotalPrice() {
		return productTotalPrice;
	}

	public void setProductTotalPrice(BigDecimal productTotalPrice) {
		this.productTotalPrice = productTotalPrice;
	}

	public BigDecimal getFare() {
		return fare;
	}

	public void setFare(BigDecimal fare) {
		this.fare = fare;
	}

	public BigDecimal getOrderSpecialPrice() {
		return orderSpecialPrice;
	}

	public void setOrderSpecialPrice(BigDecimal orderSpecialPrice) {
		this.orderSpecialPrice = orderSpecialPrice;
	}

	public BigDecimal getOrderDiscountPrice() {
		return orderDiscountPrice;
	}

	public void setOrderDiscountPrice(BigDecimal orderDiscountPrice) {
		this.orderDiscountPrice = orderDiscountPrice;
	}

	public BigDecimal getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(BigDecimal orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Integer getReceivableStatus() {
		return receivableStatus;
	}

	public void setReceivableStatus(Integer receivableStatus) {
		this.receivableStatus = receivableStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Set<OrderProduct> getOrderProducts() {
		return orderProducts;
	}

	// Swapping in a new set neither deletes the old products nor links the new ones, because the
	// products own the relation through their orderInfo field.
	public void setOrderProducts(Set<OrderProduct> orderProducts) {
		this.orderProducts = orderProducts;
	}

	public Set<OrderFile> getOrderFiles() {
		return orderFiles;
	}

	public void setOrderFiles(Set<OrderFile> orderFiles) {
		this.orderFiles = orderFiles;
	}

	public Set<OrderLogisticsInfo> getLogisticsInfo() {
		return logisticsInfo;
	}

	public void setLogisticsInfo(Set<OrderLogisticsInfo> logisticsInfo) {
		this.logisticsInfo = logisticsInfo;
	}

	public Set<OrderStatusLogger> getOrderStatusLoggers() {
		return orderStatusLoggers;
	}

	public void setOrderStatusLoggers(Set<OrderStatusLogger> orderStatusLoggers) {
		this.orderStatusLoggers = orderStatusLoggers;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public String getRelevanceCode() {
		return relevanceCode;
	}

	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

	public Integer getProductsNumber() {
		return productsNumber;
	}

	public void setProductsNumber(Integer productsNumber) {
		this.productsNumber = productsNumber;
	}

	public Integer getGiftsNumber() {
		return giftsNumber;
	}

	public void setGiftsNumber(Integer giftsNumber) {
		this.giftsNumber = giftsNumber;
	}

	public BigDecimal getDiscountPoolPrice() {
		return discountPoolPrice;
	}

	public void setDiscountPoolPrice(BigDecimal discountPoolPrice) {
		this.discountPoolPrice = discountPoolPrice;
	}

	public BigDecimal getOrderPointPrice() {
		return orderPointPrice;
	}

	public void setOrderPointPrice(BigDecimal orderPointPrice) {
		this.orderPointPrice = orderPointPrice;
	}

	public Set<OrderInfoRebateResult> getRebateResults() {
		return rebateResults;
	}

	// Holds the reference only in memory; the results are lost on reload unless they are handled
	// before the order is saved.
	public void setRebateResults(Set<OrderInfoRebateResult> rebateResults) {
		this.rebateResults = rebateResults;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public Boolean getReturnAllCompleted() {
		return returnAllCompleted;
	}

	public void setReturnAllCompleted(Boolean returnAllCompleted) {
		this.returnAllCompleted = returnAllCompleted;
	}

	public String getSaleAccount() {
		return saleAccount;
	}

	public void setSaleAccount(String saleAccount) {
		this.saleAccount = saleAccount;
	}

	public String getSaleName() {
		return saleName;
	}

	// Stored separately from saleAccount and nothing here keeps the two in step, so set both
	// together when the salesperson changes.
	public void setSaleName(String saleName) {
		this.saleName = saleName;
	}

}
