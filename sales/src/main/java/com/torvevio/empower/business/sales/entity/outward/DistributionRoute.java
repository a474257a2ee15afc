/*
 * Maps a delivery route to the distribution_route table and links it to its customer entries held
 * as DistributionRouteCustomer rows. A route code must be unique within one tenant, because the
 * unique index covers code together with tenant_code, while the same code may exist under
 * different tenants. The customer list is the inverse side of the relation, so the link is written
 * from each DistributionRouteCustomer's route field, not from this list. A boolean delete flag is
 * stored beside the route data and starts as false.
 */
package com.torvevio.empower.business.sales.entity.outward;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * @ClassName DistributionRoute
 * @Description 配送路线
**/

@ApiModel(value="DistributionRoute", description="配送路线")
@Entity
@Table(name = "distribution_route", indexes = {@Index(columnList = "code,tenant_code", unique = true)})
@org.hibernate.annotations.Table(appliesTo = "distribution_route", comment = "配送路线")
@BuildCustomRepository
@SaturnDomain("outward")
public class DistributionRoute extends TenantOpEntity {

	private static final long serialVersionUID = 5643517233162501714L;

	// The DDL type comes from columnDefinition, which also carries the column comment; length 64
	// matches the VARCHAR(64) given there.
	@Column(name = "code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' " +
			"配送路线编号 '")
	@SaturnColumn(description = "配送路线编号")
	@ApiModelProperty(value = "配送路线编号")
	private String code;

	@Column(name = "name", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' " +
			"配送路线名称 '")
	@SaturnColumn(description = "配送路线名称")
	@ApiModelProperty(value = "配送路线名称")
	private String name;

	// Status is an Integer where 0 means disabled and 1 enabled; the column is NOT NULL and
	// nothing in this class limits the value to those two.
	@Column(name = "tstatus", nullable = false, columnDefinition = "INT COMMENT '配送路线状态：" +
			"禁用0，启用1'")
	@SaturnColumn(description = "配送路线状态")
	@ApiModelProperty(value = "配送路线状态：禁用0，启用1")
	private Integer tstatus;

	@Column(name = "remark", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' " +
			"备注 '")
	@SaturnColumn(description = "备注")
	@ApiModelProperty(value = "备注")
	private String remark;

	// Loaded lazily on first access, which needs an open persistence context; mappedBy = "route"
	// means adding or removing entries here alone changes no row, so each customer's route field
	// must be set as well.
	@ApiModelProperty(value = "客户清单信息")
	@SaturnColumn(description = "客户清单信息")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "route")
	private List<DistributionRouteCustomer> customers;

	// Starts as FALSE in Java and defaults to 0 in the column, so new routes are stored as not
	// deleted; the column is NOT NULL, so setting null here would fail when the row is written.
	@ApiModelProperty(name="isDelete",value="删除标识",required=false)
	@SaturnColumn(description = "删除标识")
	@Column(name = "is_delete", nullable = false, columnDefinition = "bit(1) default 0 comment '删除标识'")
	private Boolean delete = Boolean.FALSE;

	/**
	 * 起点客户编号
	 */
	@Column(name = "start_customer_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' " +
			"起点客户编号 '")
	@SaturnColumn(description = "起点客户编号")
	@ApiModelProperty(value = "起点客户编号")
	private String startCustomerCode;

	/**
	 * 终点客户编号
	 */
	@Column(name = "end_customer_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' " +
			"终点客户编号 '")
	@SaturnColumn(description = "终点客户编号")
	@ApiModelProperty(value = "终点客户编号")
	private String endCustomerCode;

	/**
	 * @return code : 配送路线编号 property
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code 配送路线编号 property
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return name : 配送路线名称 property
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name 配送路线名称 property
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return remark : 备注 property
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark 备注 property
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return customers : 客户清单信息 property
	 */
	public List<DistributionRouteCustomer> getCustomers() {
		// Returns the live collection reference, which may still be an unloaded lazy collection
		// until it is first read.
		return customers;
	}

	/**
	 * @param customers 客户清单信息 property
	 */
	public void setCustomers(List<DistributionRouteCustomer> customers) {
		this.customers = customers;
	}

	/**
	 * @return tstatus : 配送路线状态：禁用0，启用1 property
	 */
	public Integer getTstatus() {
		return tstatus;
	}

	/**
	 * @param tstatus 配送路线状态：禁用0，启用1 property
	 */
	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
	}

	/**
	 * @return delete : 删除标识 property
	 */
	public Boolean getDelete() {
		return delete;
	}

	/**
	 * @param delete 删除标识 property
	 */
	public void setDelete(Boolean delete) {
		this.delete = delete;
	}

	/**
	 * @return startCustomerCode : 起点客户编号 property
	 */
	public String getStartCustomerCode() {
		// The start and end customer codes are plain nullable strings, not foreign keys, so
		// nothing here checks that they belong to this route's customers.
		return startCustomerCode;
	}

	/**
	 * @param startCustomerCode 起点客户编号 property
	 */
	public void setStartCustomerCode(String startCustomerCode) {
		this.startCustomerCode = startCustomerCode;
	}

	/**
	 * @return endCustomerCode : 终点客户编号 property
	 */
	public String getEndCustomerCode() {
		return endCustomerCode;
	}

	/**
	 * @param endCustomerCode 终点客户编号 property
	 */
	public void setEndCustomerCode(String endCustomerCode) {
		this.endCustomerCode = endCustomerCode;
	}
}
