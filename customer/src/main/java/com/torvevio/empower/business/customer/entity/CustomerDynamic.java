/*
 * JPA entity logging one customer event for a tenant: which customer, which business record it
 * relates to, which salesperson account, and an integer event type. It names the customer by
 * customerCode value rather than through a relation to Customer. Two non-unique indexes pair
 * tenant_code with customer_code and with event_type, serving lookups of one customer's events or
 * of one event kind within a tenant; repeated rows are allowed.
 */
package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@ApiModel(value = "CustomerDynamic", description = "客户动态")
@Entity
@Table(name = "`customer_dynamic`", indexes = {
		@Index(columnList = "tenant_code,customer_code"), @Index(columnList = "tenant_code,event_type") })
@org.hibernate.annotations.Table(appliesTo = "`customer_dynamic`", comment = "客户动态")
public class CustomerDynamic extends TenantOpEntity {
	private static final long serialVersionUID = 4960032054046473125L;

	// Required, and joined to Customer.customerCode only by value, so no JPA relation loads the
	// customer.
	@Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户编号 '")
	@SaturnColumn(description = "客户编号")
	@ApiModelProperty("客户编号")
	private String customerCode;
	
	// Optional identifier of the related business record, kept as plain text.
	@Column(name = "associated_number", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 关联的业务编号 '")
	@SaturnColumn(description = "关联的业务编号")
	@ApiModelProperty("关联的业务编号")
	private String associatedNumber;
	
	// Optional account string of the salesperson, with no relation to a user entity.
	@Column(name = "sale_man_account", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务员编号(账号)'")
	@SaturnColumn(description = "业务员编号(账号)")
	@ApiModelProperty("业务员编号(账号)")
	private String saleManAccount;

	// Required integer code; this class defines no constants or checks for the allowed values.
	@Column(name = "event_type", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 事件类型 '")
	@SaturnColumn(description = "事件类型")
	@ApiModelProperty("事件类型")
	private Integer eventType;
	
	public String getSaleManAccount() {
		return saleManAccount;
	}

	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
	
	public String getAssociatedNumber() {
		return associatedNumber;
	}

	public void setAssociatedNumber(String associatedNumber) {
		this.associatedNumber = associatedNumber;
	}

	public Integer getEventType() {
		return eventType;
	}

	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}
}
