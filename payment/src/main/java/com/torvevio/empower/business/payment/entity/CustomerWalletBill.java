/*
 * Maps one movement on a customer wallet to customer_wallet_bill: the owning CustomerWallet, a
 * bill number, an optional business number, a signed amount, a business type code and a remark.
 * Unlike CustomerCreditBill, it has no balance-after column.
 */
package com.torvevio.empower.business.payment.entity;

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
 * 客户钱包流水
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`customer_wallet_bill`")
@ApiModel(value = "CustomerWalletBill", description = "客户钱包流水")
@org.hibernate.annotations.Table(appliesTo = "`customer_wallet_bill`", comment = "客户钱包流水")
public class CustomerWalletBill extends UuidOpEntity {

	private static final long serialVersionUID = 2069527236567545060L;

	/**
	 * 客户钱包
	 */
	@ApiModelProperty("客户钱包")
	@SaturnColumn(description = "客户钱包")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "wallet_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '客户钱包'")
	private CustomerWallet wallet;

	/**
	 * 流水单号
	 */
	@ApiModelProperty("流水单号")
	@SaturnColumn(description = "流水单号")
	@Column(name = "bill_no", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '流水单号'")
	private String billNo;

	/**
	 * 业务单号
	 */
	@ApiModelProperty("业务单号")
	@SaturnColumn(description = "业务单号")
	@Column(name = "business_no", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务单号'")
	private String businessNo;

	/**
	 * 流水金额（支出为负）
	 */
	@ApiModelProperty("流水金额（支出为负）")
	@SaturnColumn(description = "流水金额（支出为负）")
	@Column(name = "amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '流水金额（支出为负）'")
	private BigDecimal amount;

	/**
	 * 业务类型：提现1、充值2、转账结余3、退货退款4、订单付款5
	 */
	@ApiModelProperty("业务类型：提现1、充值2、转账结余3、退货退款4、订单付款5")
	@SaturnColumn(description = "业务类型：提现1、充值2、转账结余3、退货退款4、订单付款5")
	@Column(name = "type", nullable = false, columnDefinition = "INT(11) COMMENT '业务类型：提现1、充值2、转账结余3、退货退款4、订单付款5'")
	private Integer type;

	/**
	 * 备注
	 */
	@ApiModelProperty("备注")
	@SaturnColumn(description = "备注")
	@Column(name = "remark", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '备注'")
	private String remark;

	// The wallet link is the owning side; it is required and loaded lazily through wallet_id.
	public CustomerWallet getWallet() {
		return wallet;
	}

	public void setWallet(CustomerWallet wallet) {
		this.wallet = wallet;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	// businessNo may be null, while billNo is required and limited to 64 characters.
	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	// The sign carries the direction, and outflows are negative: a 100.00 withdrawal is stored as
	// -100.0000 and a 50.00 recharge as 50.0000, both at the column's four decimal places.
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	// type uses the same codes as WalletBillBusinessType, so
	// WalletBillBusinessType.valueOfType(getType()) turns it into a constant and yields null for
	// any code outside 1 to 5.
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
