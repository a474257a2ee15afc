/*
 * Describes one distribution route in full, on top of the TenantOpVo base. It carries the route's
 * code, name, status, remark and start and end customer codes, plus start and end coordinates and
 * the list of route customers. Nothing here checks that the two customer codes appear in that list
 * or match the coordinates.
 */
package com.torvevio.empower.business.sales.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 配送路线详情vo
 */
@ApiModel(value = "DistributionRouteDetailVo", description = "配送路线详情vo")
public class DistributionRouteDetailVo extends TenantOpVo {

	private static final long serialVersionUID = -5190781234690622711L;

	@ApiModelProperty("配送路线编码")
	private String code;

	@ApiModelProperty("配送路线名称")
	private String name;

	/**
	 * The API description gives 0 as disabled and 1 as enabled. Because the type is Integer, null
	 * and any other number are accepted without complaint.
	 */
	@ApiModelProperty("配送路线状态：禁用0，启用1")
	private Integer tstatus;

	@ApiModelProperty("备注")
	private String remark;

	@ApiModelProperty("起点客户编码")
	private String startCustomerCode;

	@ApiModelProperty("终点客户编码")
	private String endCustomerCode;

	/**
	 * The setter keeps the caller's list reference and the getter returns that same reference, so
	 * outside changes to the list show up here. It may also be null rather than empty.
	 */
	@ApiModelProperty("配送客户")
	private List<DistributionRouteCustomerVo> customers;

	/**
	 * Like the customer coordinates, these four values are plain strings with no parsing or range
	 * check.
	 */
	@ApiModelProperty("起点纬度")
	private String startLatitude;

	@ApiModelProperty("起点经度")
	private String startLongitude;

	@ApiModelProperty("终点纬度")
	private String endLatitude;

	@ApiModelProperty("终点经度")
	private String endLongitude;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getTstatus() {
		return tstatus;
	}

	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStartCustomerCode() {
		return startCustomerCode;
	}

	public void setStartCustomerCode(String startCustomerCode) {
		this.startCustomerCode = startCustomerCode;
	}

	public String getEndCustomerCode() {
		return endCustomerCode;
	}

	public void setEndCustomerCode(String endCustomerCode) {
		this.endCustomerCode = endCustomerCode;
	}

	public List<DistributionRouteCustomerVo> getCustomers() {
		return customers;
	}

	public void setCustomers(List<DistributionRouteCustomerVo> customers) {
		this.customers = customers;
	}

	public String getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(String startLatitude) {
		this.startLatitude = startLatitude;
	}

	public String getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(String startLongitude) {
		this.startLongitude = startLongitude;
	}

	public String getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(String endLatitude) {
		this.endLatitude = endLatitude;
	}

	public String getEndLongitude() {
		return endLongitude;
	}

	public void setEndLongitude(String endLongitude) {
		this.endLongitude = endLongitude;
	}
}
