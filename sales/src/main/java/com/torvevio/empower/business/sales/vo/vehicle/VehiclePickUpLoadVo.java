/*
 * Represents the pick-up and loading record of one outgoing-vehicle task. A header gives the task,
 * transfer document, vehicle, warehouse, salesperson, load time and status. Two lists hold the
 * products loaded for distribution and those loaded for selling from the vehicle. The lists are
 * the link to VehicleDistributionProductVo and VehicleSalesProductVo, and both are stored and
 * returned by reference. Fields stay null until their setters are called.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * 提货装车vo
 */
@ApiModel(value = "VehiclePickUpLoadVo", description = "提货装车vo")
public class VehiclePickUpLoadVo extends TenantOpVo {

	private static final long serialVersionUID = 3054263931046519406L;

	@ApiModelProperty("出车任务编号")
	private String vehicleTaskCode;

	@ApiModelProperty("调拨单编码（单据编码）")
	private String transferOrderCode;

	/**
	 * The status is an Integer checked against nothing. A null value throws NullPointerException
	 * if it is unboxed.
	 */
	@ApiModelProperty("提货装车状态 1待装车 2待确认 3已完成")
	private Integer vehiclePickUpLoadStatus;

	@ApiModelProperty("车辆编码")
	private String vehicleCode;

	@ApiModelProperty("车辆名称")
	private String vehicleName;

	@ApiModelProperty("仓库编码")
	private String warehouseCode;

	@ApiModelProperty("仓库名称")
	private String warehouseName;

	/**
	 * The account and the display name are separate strings. Setting one never updates the other.
	 */
	@ApiModelProperty("业务员编号(账号)")
	private String saleManAccount;

	@ApiModelProperty("业务员名称")
	private String saleManName;

	/**
	 * A mutable Date stored by reference. A caller that edits the instance it passed in also
	 * changes this record.
	 */
	@ApiModelProperty("提货时间(装车时间)")
	private Date loadTime;

	@ApiModelProperty("备注")
	private String remark;

	/**
	 * The two product lists are separate. Nothing prevents the same product from appearing in
	 * both, and as Lists they keep insertion order and allow duplicates.
	 */
	@ApiModelProperty("配送商品集合")
	private List<VehicleDistributionProductVo> vehicleDistributionProductVos;

	@ApiModelProperty("车销商品集合")
	private List<VehicleSalesProductVo> vehicleSalesProductVos;

	public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}

	public String getTransferOrderCode() {
		return transferOrderCode;
	}

	public void setTransferOrderCode(String transferOrderCode) {
		this.transferOrderCode = transferOrderCode;
	}

	public Integer getVehiclePickUpLoadStatus() {
		return vehiclePickUpLoadStatus;
	}

	public void setVehiclePickUpLoadStatus(Integer vehiclePickUpLoadStatus) {
		this.vehiclePickUpLoadStatus = vehiclePickUpLoadStatus;
	}

	public String getVehicleCode() {
		return vehicleCode;
	}

	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getSaleManAccount() {
		return saleManAccount;
	}

	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public String getSaleManName() {
		return saleManName;
	}

	public void setSaleManName(String saleManName) {
		this.saleManName = saleManName;
	}

	public Date getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(Date loadTime) {
		this.loadTime = loadTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the live list, or null when unset. Callers should check for null before iterating.
	 */
	public List<VehicleDistributionProductVo> getVehicleDistributionProductVos() {
		return vehicleDistributionProductVos;
	}

	public void setVehicleDistributionProductVos(List<VehicleDistributionProductVo> vehicleDistributionProductVos) {
		this.vehicleDistributionProductVos = vehicleDistributionProductVos;
	}

	/**
	 * Returns the live list the same way, so adding to it changes this record.
	 */
	public List<VehicleSalesProductVo> getVehicleSalesProductVos() {
		return vehicleSalesProductVos;
	}

	public void setVehicleSalesProductVos(List<VehicleSalesProductVo> vehicleSalesProductVos) {
		this.vehicleSalesProductVos = vehicleSalesProductVos;
	}
}
