/*
 * Maps a customer's WeChat identifiers to the tenant-scoped customer_wechat table. It pairs a
 * required mini-program openid with an optional unionid and an optional one-to-one link to a
 * Customer. Both identifier columns have plain, non-unique indexes, so lookups by either value are
 * indexed while the database still allows repeated values.
 */
package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.TenantEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * <p>
 * 客户微信相关信息<br/>            
 * 当客户为微信用户时，关联微信小程序的OPENID
 * </p>
 *
 */

@ApiModel(value="CustomerWechat", description="客户微信相关信息")
@Entity
@Table(name = "`customer_wechat`", indexes = {
    @Index(columnList = "terminal_openid"),
    @Index(columnList = "unionid")      
})
@org.hibernate.annotations.Table(appliesTo = "`customer_wechat`", comment = "客户微信相关信息")
public class CustomerWechat extends TenantEntity {
	private static final long serialVersionUID = -5519386360911903648L;

	/**
	 * 终端商城小程序openid
	 */
	@Column(name ="terminal_openid", nullable =false, length =128, columnDefinition="VARCHAR(128) COMMENT ' 终端商城小程序openid '")
	@SaturnColumn(description ="终端商城小程序openid")
	@ApiModelProperty("终端商城小程序openid")
	private String terminalOpenid;
	
	/**
	 * 微信第三方平台Unionid
	 */
	@Column(name ="unionid",nullable =true, length =128, columnDefinition="VARCHAR(128) COMMENT ' 微信第三方平台Unionid '")
	@SaturnColumn(description ="微信第三方平台Unionid")
	@ApiModelProperty("微信第三方平台Unionid")
	private String unionid;
	
	/**
	 * 客户表信息
	 */
	@JoinColumn(
			name = "customer_id", 
			nullable=true, 
			columnDefinition="VARCHAR(255) COMMENT ' 客户编码 '"
		)
	@SaturnColumn(description ="客户信息")
	@ApiModelProperty("客户信息")
	@OneToOne(fetch = FetchType.LAZY, targetEntity=Customer.class)
	private Customer customer;
	
	
	public String getTerminalOpenid() {
		return terminalOpenid;
	}

	// terminal_openid is declared NOT NULL with length 128, so a null or longer value set here
	// fails only when the entity is flushed, not at this call.
	public void setTerminalOpenid(String terminalOpenid) {
		this.terminalOpenid = terminalOpenid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	// The link is lazy, so Hibernate may return a proxy whose fields load on first access, and
	// that access needs an open persistence session. The customer_id column is nullable, so the
	// result may also be null.
	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	
	
}
