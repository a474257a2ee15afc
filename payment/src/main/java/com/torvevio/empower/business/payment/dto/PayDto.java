/*
 * Carries the parameters of one payment request as plain strings: amount, tenant, goods name,
 * order number, payer, client IP, scan-pay settings, mini-program ids, terminal source, and the
 * pay way and type. Each getter returns the field as set, so any parsing or validation happens in
 * the code that reads it.
 */
package com.torvevio.empower.business.payment.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 支付参数dto
 */
@ApiModel(value = "PayDto", description = "支付参数dto")
public class PayDto implements Serializable {

	private static final long serialVersionUID = 5720398140828973759L;

	/**
	 * Amount is text labelled in fen, the smallest currency unit, so 12.50 yuan travels as "1250";
	 * callers parse it, and a null or non-numeric value only surfaces at that parse.
	 */
	@ApiModelProperty("金额（分）")
	private String amount;

	/**
	 * tenantCode is declared here because this class builds only on Serializable, unlike the DTOs
	 * that extend TenantVo or TenantOpVo.
	 */
	@ApiModelProperty("租户编码")
	private String tenantCode;

	@ApiModelProperty("商品名称")
	private String goodsName;

	@ApiModelProperty("订单号")
	private String orderNo;

	@ApiModelProperty("付款人ID")
	private String payerUserId;

	@ApiModelProperty("付款人名称")
	private String payerUserName;

	/**
	 * paymentWay (labelled inline business code) and payWay (labelled payment method) are separate
	 * fields; setting one does not fill the other.
	 */
	@ApiModelProperty("内联业务码")
	private String paymentWay;

	@ApiModelProperty("客户端IP")
	private String clientIP;

	@ApiModelProperty("扫码支付类型")
	private String scanPaymentType;

	@ApiModelProperty("扫码支付方式")
	private String scanPaymentWay;

	@ApiModelProperty("小程序openid")
	private String subOpenID;

	@ApiModelProperty("小程序appId")
	private String subAppID;

	@ApiModelProperty("终端来源")
	private String redirectSource;

	@ApiModelProperty("支付方式")
	private String payWay;

	@ApiModelProperty("支付类型")
	private String payType;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPayerUserId() {
		return payerUserId;
	}

	public void setPayerUserId(String payerUserId) {
		this.payerUserId = payerUserId;
	}

	public String getPayerUserName() {
		return payerUserName;
	}

	public void setPayerUserName(String payerUserName) {
		this.payerUserName = payerUserName;
	}

	public String getPaymentWay() {
		return paymentWay;
	}

	public void setPaymentWay(String paymentWay) {
		this.paymentWay = paymentWay;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public String getScanPaymentType() {
		return scanPaymentType;
	}

	public void setScanPaymentType(String scanPaymentType) {
		this.scanPaymentType = scanPaymentType;
	}

	public String getScanPaymentWay() {
		return scanPaymentWay;
	}

	public void setScanPaymentWay(String scanPaymentWay) {
		this.scanPaymentWay = scanPaymentWay;
	}

	public String getSubOpenID() {
		return subOpenID;
	}

	public void setSubOpenID(String subOpenID) {
		this.subOpenID = subOpenID;
	}

	public String getSubAppID() {
		return subAppID;
	}

	public void setSubAppID(String subAppID) {
		this.subAppID = subAppID;
	}

	public String getRedirectSource() {
		return redirectSource;
	}

	public void setRedirectSource(String redirectSource) {
		this.redirectSource = redirectSource;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
