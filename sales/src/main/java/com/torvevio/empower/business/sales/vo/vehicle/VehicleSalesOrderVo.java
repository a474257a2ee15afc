/*
 * Vehicle-sales order view that extends OrderInfoVo with a product quantity, the customer address,
 * the customer's delivery contact and five flags that tell the front end which actions to show.
 * The flags are plain booleans set by the caller; this class does not compute them from order
 * state.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.empower.business.customer.vo.CustomerDeliveryInfoVo;
import com.torvevio.empower.business.order.vo.OrderInfoVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 车销订单vo
 */
@ApiModel(value = "VehicleSalesOrderVo", description = "车销订单vo")
public class VehicleSalesOrderVo extends OrderInfoVo implements Serializable {

	/**
	 * Fixed so serialized instances stay compatible while the field set is unchanged.
	 */
	private static final long serialVersionUID = 8585387415371098412L;

	/**
	 * 商品数量
	 */
	@ApiModelProperty(value = "商品数量")
	private BigDecimal productsNum;
	
	/**
	 * 客户地址
	 */
	@ApiModelProperty(value = "客户地址")
	private String customerAddress;

	/**
	 * 是否显示'新增收款'
	 */
	@ApiModelProperty(value = "是否显示'新增收款'")
	private boolean displayAddReceipt;

	/**
	 * 是否显示'确认收款'
	 */
	@ApiModelProperty(value = "是否显示'确认收款'")
	private boolean displayConfirmReceipt;

	/**
	 * 是否显示'确认交货'
	 */
	@ApiModelProperty(value = "是否显示'确认交货'")
	private boolean displayConfirmDelivery;

	/**
	 * 是否显示'打印订单'
	 */
	@ApiModelProperty(value = "是否显示'打印订单'")
	private boolean displayPrint = true;

	/**
	 * 是否显示'复制订单'
	 */
	@ApiModelProperty(value = "是否显示'复制订单'")
	private boolean displayCopy;

	/**
	 * 客户收货人信息
	 */
	@ApiModelProperty(value = "客户收货人信息")
	private CustomerDeliveryInfoVo customerDeliveryInfo;

	/**
	 * Primitive booleans cannot be null; every flag except displayPrint starts false.
	 */
	public boolean isDisplayAddReceipt() {
		return displayAddReceipt;
	}

	public void setDisplayAddReceipt(boolean displayAddReceipt) {
		this.displayAddReceipt = displayAddReceipt;
	}

	public boolean isDisplayConfirmReceipt() {
		return displayConfirmReceipt;
	}

	public void setDisplayConfirmReceipt(boolean displayConfirmReceipt) {
		this.displayConfirmReceipt = displayConfirmReceipt;
	}

	public boolean isDisplayConfirmDelivery() {
		return displayConfirmDelivery;
	}

	public void setDisplayConfirmDelivery(boolean displayConfirmDelivery) {
		this.displayConfirmDelivery = displayConfirmDelivery;
	}

	/**
	 * displayPrint is the only flag set to true by default, so printing shows unless a caller
	 * turns it off.
	 */
	public boolean isDisplayPrint() {
		return displayPrint;
	}

	public void setDisplayPrint(boolean displayPrint) {
		this.displayPrint = displayPrint;
	}

	public boolean isDisplayCopy() {
		return displayCopy;
	}

	public void setDisplayCopy(boolean displayCopy) {
		this.displayCopy = displayCopy;
	}

	/**
	 * BigDecimal, so the quantity can hold fractional amounts; null until set.
	 */
	public BigDecimal getProductsNum() {
		return productsNum;
	}

	public void setProductsNum(BigDecimal productsNum) {
		this.productsNum = productsNum;
	}

	/**
	 * Plain string kept separately from customerDeliveryInfo; nothing keeps the two in step.
	 */
	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	/**
	 * Returns the stored delivery-info object itself, not a copy.
	 */
	public CustomerDeliveryInfoVo getCustomerDeliveryInfo() {
		return customerDeliveryInfo;
	}

	public void setCustomerDeliveryInfo(CustomerDeliveryInfoVo customerDeliveryInfo) {
		this.customerDeliveryInfo = customerDeliveryInfo;
	}
}
