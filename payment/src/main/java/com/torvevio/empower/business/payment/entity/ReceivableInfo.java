/*
 * JPA entity for the `receivable_info` table: one amount a tenant expects to collect from a
 * customer. It mirrors PaymentInfo, with receivable, received, waiting-to-receive and
 * waiting-to-confirm amounts, integer status and type codes, and a void/normal flag. ReceiptInfo
 * rows reference it through their required receivableInfo field, and this class only exposes that
 * inverse set. Non-unique indexes pair tenant_code with receivable_code and with associated_code.
 * No method computes or checks balances, so callers keep the amount fields and status in step.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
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
import javax.persistence.Table;

/**
 * 应收账款
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`receivable_info`", indexes = {
	@Index(columnList = "tenant_code, receivable_code"),
	@Index(columnList = "tenant_code, associated_code")
})
@ApiModel(value = "ReceivableInfo", description = "应收账款")
@org.hibernate.annotations.Table(appliesTo = "`receivable_info`", comment = "应收账款")
public class ReceivableInfo extends TenantOpEntity {

	// Fixed serialization id; changing it invalidates existing serialized instances.
	private static final long serialVersionUID = 2042850992793983720L;

	/**
	 * 应收账款编号
	 */
	@ApiModelProperty("应收账款编号")
	@SaturnColumn(description = "应收账款编号")
	@Column(name = "receivable_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '应收账款编号'")
	private String receivableCode;

	/**
	 * 关联单据编号
	 */
	@ApiModelProperty("关联单据编号")
	@SaturnColumn(description = "关联单据编号")
	@Column(name = "associated_code", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '关联单据编号'")
	private String associatedCode;

	/**
	 * 客户编号
	 */
	@ApiModelProperty("客户编号")
	@SaturnColumn(description = "客户编号")
	@Column(name = "customer_code", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '客户编号'")
	private String customerCode;

	/**
	 * 客户名称
	 */
	@ApiModelProperty("客户名称")
	@SaturnColumn(description = "客户名称")
	@Column(name = "customer_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '客户名称'")
	private String customerName;

	/**
	 * 应收金额
	 */
	@ApiModelProperty("应收金额")
	@SaturnColumn(description = "应收金额")
	@Column(name = "receivable_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '应收金额'")
	private BigDecimal receivableAmount;

	/**
	 * 已收金额
	 */
	@ApiModelProperty("已收金额")
	@SaturnColumn(description = "已收金额")
	@Column(name = "received_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '已收金额'")
	private BigDecimal receivedAmount;

	/**
	 * 待收金额
	 */
	@ApiModelProperty("待收金额")
	@SaturnColumn(description = "待收金额")
	@Column(name = "wait_receive_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '待收金额'")
	private BigDecimal waitReceiveAmount;

	/**
	 * 待确认金额
	 */
	@ApiModelProperty("待确认金额")
	@SaturnColumn(description = "待确认金额")
	@Column(name = "wait_confirm_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '待确认金额'")
	private BigDecimal waitConfirmAmount;

	/**
	 * 收款状态：未收款1、部分收款2、已收款3、已退款5
	 */
	@ApiModelProperty("收款状态：未收款1、部分收款2、已收款3、已退款5")
	@SaturnColumn(description = "收款状态：未收款1、部分收款2、已收款3、已退款5")
	@Column(name = "receivable_status", nullable = false, columnDefinition = "INT(11) COMMENT '收款状态：未收款1、部分收款2、已收款3、已退款5'")
	private Integer receivableStatus;

	/**
	 * 应收类型：订单收款1、其他收款3
	 */
	@ApiModelProperty("应收类型：订单收款1、其他收款3")
	@SaturnColumn(description = "应收类型：订单收款1、其他收款3")
	@Column(name = "receivable_type", nullable = false, columnDefinition = "INT(11) COMMENT '应收类型：订单收款1、其他收款3'")
	private Integer receivableType;

	/**
	 * 状态：作废0、正常1
	 */
	@ApiModelProperty("状态：作废0、正常1")
	@SaturnColumn(description = "状态：作废0、正常1")
	@Column(name = "tstatus", nullable = false, columnDefinition = "INT(11) COMMENT '状态：作废0、正常1'")
	private Integer tstatus;

	/**
	 * 收款单信息
	 */
	@ApiModelProperty("收款单信息")
	@SaturnColumn(description = "收款单信息")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "receivableInfo")
	private Set<ReceiptInfo> receiptInfos;

	public String getReceivableCode() {
		return receivableCode;
	}

	// Required code up to 64 characters; the index speeds lookup but does not enforce uniqueness.
	public void setReceivableCode(String receivableCode) {
		this.receivableCode = receivableCode;
	}

	public String getAssociatedCode() {
		return associatedCode;
	}

	// Nullable, so a receivable need not reference any source document.
	public void setAssociatedCode(String associatedCode) {
		this.associatedCode = associatedCode;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public BigDecimal getReceivableAmount() {
		return receivableAmount;
	}

	// Non-nullable DECIMAL(20,4), so 16 integer digits and 4 decimals at most. The setter does not
	// update the received, waiting or status fields.
	public void setReceivableAmount(BigDecimal receivableAmount) {
		this.receivableAmount = receivableAmount;
	}

	public BigDecimal getReceivedAmount() {
		return receivedAmount;
	}

	// Independent of the receipts set; the sum of related receipt amounts is not calculated here.
	public void setReceivedAmount(BigDecimal receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

	public BigDecimal getWaitReceiveAmount() {
		return waitReceiveAmount;
	}

	// Stored as given. For example, a 100 receivable with 30 received is not turned into 70 by
	// this class.
	public void setWaitReceiveAmount(BigDecimal waitReceiveAmount) {
		this.waitReceiveAmount = waitReceiveAmount;
	}

	public BigDecimal getWaitConfirmAmount() {
		return waitConfirmAmount;
	}

	public void setWaitConfirmAmount(BigDecimal waitConfirmAmount) {
		this.waitConfirmAmount = waitConfirmAmount;
	}

	public Integer getReceivableStatus() {
		return receivableStatus;
	}

	// Non-nullable integer; any value is accepted in Java, and only the codes on the field are
	// meaningful.
	public void setReceivableStatus(Integer receivableStatus) {
		this.receivableStatus = receivableStatus;
	}

	public Integer getReceivableType() {
		return receivableType;
	}

	// Required integer; the listed types skip values, and no range check enforces them.
	public void setReceivableType(Integer receivableType) {
		this.receivableType = receivableType;
	}

	public Integer getTstatus() {
		return tstatus;
	}

	// Voiding is a flag change; the row and its receipts remain in the table.
	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
	}

	// Lazy inverse collection of receipts, null until set or loaded inside a session.
	public Set<ReceiptInfo> getReceiptInfos() {
		return receiptInfos;
	}

	// The relation persists only through each ReceiptInfo's receivableInfo. Replacing this set
	// writes no links.
	public void setReceiptInfos(Set<ReceiptInfo> receiptInfos) {
		this.receiptInfos = receiptInfos;
	}
}
