/*
 * Maps the customer_tag table, which holds tenant-scoped labels that can be attached to many
 * customers. Each tag has a required code, name, description and status. Customers own the
 * many-to-many link through their tags field, so this class only reads it.
 */
package com.torvevio.empower.business.customer.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * Both indexes are unique together with tenant_code, so a tag code or a tag name can appear only
 * once per tenant. Another tenant may reuse the same value.
 */
@Entity
@ApiModel("客户标签")
@Table(name = "`customer_tag`", indexes = {
		@Index(columnList = "tenant_code ,tag_code", unique = true),
		@Index(columnList = "tenant_code ,tag_name", unique = true),
})
@org.hibernate.annotations.Table(appliesTo = "`customer_tag`", comment = "客户标签")
public class CustomerTag extends TenantOpEntity {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = -3056918392052901151L;

	@Column(name = "tag_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 标签编号 '")
	@SaturnColumn(description = "标签编号")
	@ApiModelProperty("标签编号")
	private String tagCode;

	@Column(name = "tag_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 标签名称 '")
	@SaturnColumn(description = "标签名称")
	@ApiModelProperty("标签名称")
	private String tagName;

	// Unlike many description fields, tagDesc is NOT NULL, so a tag saved without a description
	// fails at flush.
	@Column(name = "tag_desc", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 描述 '")
	@SaturnColumn(description = "标签描述")
	@ApiModelProperty("标签描述")
	private String tagDesc;

	// The field starts as 1, which the column comment calls normal (0 is disabled), so a new tag
	// is enabled unless changed. Setting it to null breaks the not-null column.
	@ApiModelProperty(name = "tstatus", value = "状态 1正常, 0禁用.", required = true)
	@Column(name = "tstatus", nullable = false, columnDefinition = "int(11) COMMENT '状态 1正常, 0禁用(枚举)'")
	@SaturnColumn(description = "启用/禁用")
	private Integer tstatus = 1;

	// The inverse side of a many-to-many owned by Customer.tags, loaded lazily. Edits made only to
	// this set do not change the join table.
	@SaturnColumn(description = "标签下客户")
	@ApiModelProperty("标签下客户")
	@ManyToMany(fetch = FetchType.LAZY, mappedBy = "tags")
	private Set<Customer> customers;

	public String getTagDesc() {
		return tagDesc;
	}

	public void setTagDesc(String tagDesc) {
		this.tagDesc = tagDesc;
	}

	public String getTagCode() {
		return tagCode;
	}

	public void setTagCode(String tagCode) {
		this.tagCode = tagCode;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public Set<Customer> getCustomers() {
		return customers;
	}

	// To tag or untag a customer so that the change is saved, update that Customer's tags
	// collection.
	public void setCustomers(Set<Customer> customers) {
		this.customers = customers;
	}

	public Integer getTstatus() {
		return tstatus;
	}

	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
	}

}
