/*
 * JPA entity for a customer wallet within a tenant, mapped to customer_wallet. A unique index on
 * tenant_code and customer_code allows at most one wallet per customer code in each tenant. The
 * entity holds the customer's code and name, a balance and an enabled state. It also owns a lazily
 * loaded set of CustomerWalletBill records, which point back to it through their wallet field and
 * are ordered by createTime ascending. tenant_code is not declared here, so it comes from
 * TenantOpEntity.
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
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * 客户电子钱包实体
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`customer_wallet`", indexes = {
	@Index(columnList = "tenant_code , customer_code", unique = true)
})
@ApiModel(value = "CustomerWallet", description = "客户电子钱包实体")
@org.hibernate.annotations.Table(appliesTo = "`customer_wallet`", comment = "客户电子钱包实体")
public class CustomerWallet extends TenantOpEntity {

	/** 序列化ID */
	private static final long serialVersionUID = 3372534983491681647L;

	/**
	 * 客户编码
	 */
	@ApiModelProperty("客户编码")
	@SaturnColumn(description = "客户编码")
	@Column(name = "customer_code", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 客户编码 '")
	private String customerCode;

	/**
	 * 客户名称
	 */
	@ApiModelProperty("客户名称")
	@SaturnColumn(description = "客户名称")
	@Column(name = "customer_name", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 客户名称 '")
	private String customerName;

	/**
	 * 余额
	 */
	@SaturnColumn(description = "余额")
	@Column(name = "balance", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT ' 余额 '")
	@ApiModelProperty("余额")
	private BigDecimal balance;

	/**
	 * 状态：0：已禁用，1：已启用
	 */
	@SaturnColumn(description = "状态：0：已禁用，1：已启用")
	@Column(name = "state", nullable = false, columnDefinition = "INT(11) COMMENT '状态：0：已禁用，1：已启用'")
	@ApiModelProperty("状态：0：已禁用，1：已启用")
	private Integer state;

	/**
	 * 流水信息
	 */
	@OrderBy("createTime asc")
	@ApiModelProperty("流水信息")
	@SaturnColumn(description = "流水信息")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "wallet")
	private Set<CustomerWalletBill> bills;

	/**
	 * 获取客户编码
	 * 
	 * @return 客户编码
	 */
	public String getCustomerCode() {
		return customerCode;
	}

	/**
	 * 设置客户编码
	 * 
	 * @param customerCode
	 *            客户编码
	 */
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	/**
	 * 获取客户名称
	 * 
	 * @return 客户名称
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * 设置客户名称
	 * 
	 * @param customerName
	 *            客户名称
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * 获取余额
	 * 
	 * @return 余额
	 */
	public BigDecimal getBalance() {
		return balance;
	}

	/**
	 * 设置余额
	 * 
	 * @param balance
	 *            余额
	 */
	public void setBalance(BigDecimal balance) {
		// The column is DECIMAL(20,4), leaving 16 digits before the point and 4 after, so a value
		// such as 1234.5678 is stored exactly; it is also declared NOT NULL, so a balance must be
		// set before saving.
		this.balance = balance;
	}

	/**
	 * 获取状态：0：已禁用，1：已启用
	 * 
	 * @return 状态：0：已禁用，1：已启用
	 */
	public Integer getState() {
		return state;
	}

	/**
	 * 设置状态：0：已禁用，1：已启用
	 * 
	 * @param state
	 *            状态：0：已禁用，1：已启用
	 */
	public void setState(Integer state) {
		// According to the column comment, 0 means disabled and 1 enabled; nothing in this class
		// limits the value to those two.
		this.state = state;
	}

	/**
	 * 获取 流水信息
	 * 
	 * @return bills 流水信息
	 */
	public Set<CustomerWalletBill> getBills() {
		// The set loads lazily, so reading it outside an open persistence session can fail; once
		// loaded, it follows createTime in ascending order.
		return bills;
	}

	/**
	 * 设置 流水信息
	 * 
	 * @param bills 流水信息
	 */
	public void setBills(Set<CustomerWalletBill> bills) {
		// The relation is mappedBy wallet, so each CustomerWalletBill's wallet field writes the
		// stored link; replacing or editing this set alone does not change the links in the
		// database.
		this.bills = bills;
	}
}
