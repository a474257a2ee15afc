/*
 * Request payload for creating an order during a visit. It carries the visit task code and a
 * related order code, customer and salesman details, price figures, product and gift sets, and any
 * rebate activity results submitted with the order. It extends TenantOpVo, so it inherits that
 * class's members along with its own. The class only holds values through getters and setters.
 * Nothing here checks that the totals match the product sets, so those figures arrive exactly as
 * the client sent them.
 */
package com.torvevio.empower.business.visit.dto;

import com.torvevio.empower.business.order.dto.OrderInfoRebateResultDto;
import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Transient;

@ApiModel(value = "VisitSalesOrderDto", description = "该DTO的用途是在拜访订单创建时传参")
public class VisitSalesOrderDto extends TenantOpVo implements Serializable {

	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	 * adding compatible fields does not break reading of older serialized forms.
	 */
	private static final long serialVersionUID = -1056699346358995456L;

	/**
	 * Links the order back to the visit task it was created from.
	 */
	@ApiModelProperty("拜访任务编码")
	private String visitTaskCode;
	
	/**
	 * Code of an existing order this one is related to. It is stored as given, with no lookup done
	 * here.
	 */
	@ApiModelProperty("关联订单编码")
	private String relevanceCode;

	/**
	 * 客户编码
	 */
	@ApiModelProperty("客户编码")
	private String customerCode;
	/**
	 * 客户名称
	 */
	@ApiModelProperty("客户名称")
	private String customerName;
	/**
	 * 客户收货地址
	 */
	@ApiModelProperty("客户收货地址")
    private String customerReceivingAddress;
	/**
	 * 订单优惠金额
	 */
	@ApiModelProperty("订单优惠金额")
    private BigDecimal orderDiscountPrice;
	/**
	 * 订单特批减价
	 */
	@ApiModelProperty("订单特批减价")
	private BigDecimal orderSpecialPrice;
	/**
	 * 运费
	 */
	@ApiModelProperty("运费")
	private BigDecimal fare;
	/**
	 * 商品总金额
	 */
	@ApiModelProperty("商品总金额")
	private BigDecimal productTotalPrice;
	/**
	 * 订单应付总额
	 */
	@ApiModelProperty("订单应付总额")
	private BigDecimal orderTotalPrice;
	/**
	 * 备注信息
	 */
	@ApiModelProperty("备注信息")
	private String remark;
	
	/**
	 * 订单商品清单
	 */
	@ApiModelProperty("订单商品清单")
	private Set<VisitSalesOrderProductDto> products;

	/**
	 * 订单赠品清单
	 */
	@ApiModelProperty("订单赠品清单")
	private Set<VisitSalesOrderProductDto> gifts;
	
	/**
	 * 业务员编号(账号)
	 */
	@ApiModelProperty("业务员编号(账号)")
	private String saleManAccount;
	
	/**
	 * 业务员名称
	 */
	@ApiModelProperty("业务员名称")
	private String saleManName;
	
	@ApiModelProperty("订单提交时，同时被提交的返利活动设定结果")
	@Transient
	private Set<OrderInfoRebateResultDto> rebateResults;

	/**
	 * Returns the held set itself, so changes made by the caller show up in this DTO.
	 */
	public Set<OrderInfoRebateResultDto> getRebateResults() {
		return rebateResults;
	}

	public void setRebateResults(Set<OrderInfoRebateResultDto> rebateResults) {
		this.rebateResults = rebateResults;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerReceivingAddress() {
		return customerReceivingAddress;
	}

	public void setCustomerReceivingAddress(String customerReceivingAddress) {
		this.customerReceivingAddress = customerReceivingAddress;
	}

	/**
	 * Fare, like the other BigDecimal amounts, stays null when not supplied; no zero default is
	 * applied.
	 */
	public BigDecimal getFare() {
		return fare;
	}

	public void setFare(BigDecimal fare) {
		this.fare = fare;
	}

	public BigDecimal getOrderDiscountPrice() {
		return orderDiscountPrice;
	}

	public void setOrderDiscountPrice(BigDecimal orderDiscountPrice) {
		this.orderDiscountPrice = orderDiscountPrice;
	}

	public BigDecimal getProductTotalPrice() {
		return productTotalPrice;
	}

	public void setProductTotalPrice(BigDecimal productTotalPrice) {
		this.productTotalPrice = productTotalPrice;
	}

	public BigDecimal getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(BigDecimal orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getVisitTaskCode() {
		return visitTaskCode;
	}

	public void setVisitTaskCode(String visitTaskCode) {
		this.visitTaskCode = visitTaskCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getSaleManAccount() {
		return saleManAccount;
	}

	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public String getSaleManName() {
		return saleManName;
	}

	public void setSaleManName(String saleManName) {
		this.saleManName = saleManName;
	}

	public String getRelevanceCode() {
		return relevanceCode;
	}

	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

	public BigDecimal getOrderSpecialPrice() {
		return orderSpecialPrice;
	}

	public void setOrderSpecialPrice(BigDecimal orderSpecialPrice) {
		this.orderSpecialPrice = orderSpecialPrice;
	}

	/**
	 * Products and gifts share one element type. Because both are Sets, entries the element's
	 * equals treats as equal collapse into one.
	 */
	public Set<VisitSalesOrderProductDto> getProducts() {
		return products;
	}

	public void setProducts(Set<VisitSalesOrderProductDto> products) {
		this.products = products;
	}

	public Set<VisitSalesOrderProductDto> getGifts() {
		return gifts;
	}

	public void setGifts(Set<VisitSalesOrderProductDto> gifts) {
		this.gifts = gifts;
	}
}
