/*
 * Records one vehicle return against a vehicle task, mapped to the quoted table vehicle_return.
 * Unlike VehicleSaleMan, it refers to the task, vehicle, warehouse and salesman only through
 * stored codes and names, not through JPA relations. This class therefore keeps none of those
 * values in step with their sources. Load time is required when the row is created, while return
 * time may stay null, so a row can exist before the vehicle is received back. The table has a
 * composite index that starts with tenant_code and then transfer_order_code.
 */
package com.torvevio.empower.business.sales.entity.vehicle;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 收车退货
 */
@ApiModel(value = "VehicleReturn", description = "收车退货")
@Entity
@Table(name = "`vehicle_return`",indexes = @Index(columnList = "tenant_code,transfer_order_code "))
@org.hibernate.annotations.Table(appliesTo = "`vehicle_return`",
        comment = "收车退货")
@BuildCustomRepository
@SaturnDomain(value = "vehicle")
public class VehicleReturn extends TenantOpEntity {
    private static final long serialVersionUID = 815464664630070784L;

    /**
     * A plain string link to the task by code. No foreign key is declared, so this mapping does
     * not reject a code that matches no task.
     */
    @Column(name = "vehicle_task_code", columnDefinition = "VARCHAR(64) COMMENT ' 出车任务编号 '", nullable = false, length = 64)
    @SaturnColumn(description = "出车任务编号")
    @ApiModelProperty(value = "出车任务编号")
    private String vehicleTaskCode;

    /**
     * An unconstrained integer. This class defines no allowed values, so any range check must
     * happen wherever the status is set.
     */
    @Column(name = "vehicle_return_status", columnDefinition = "INT COMMENT ' 收车退货状态 '", nullable = false)
    @SaturnColumn(description = "收车退货状态")
    @ApiModelProperty(value = "收车退货状态")
    private Integer vehicleReturnStatus;

	@Column(name = "vehicle_return_code", columnDefinition = "VARCHAR(64) COMMENT ' 收车退货编码 '", nullable = false, length = 64)
	@SaturnColumn(description = "收车退货编码")
	@ApiModelProperty(value="收车退货编码")
	private String vehicleReturnCode;

	/**
	 * The required transfer order code is the second column of the table's index, so queries that
	 * filter on tenant plus this code can use that index.
	 */
	@Column(name = "transfer_order_code", columnDefinition = "VARCHAR(64) COMMENT ' 调拨单编码（单据编码） '", nullable = false, length = 64)
	@SaturnColumn(description = "调拨单编码（单据编码）")
	@ApiModelProperty(value="调拨单编码（单据编码）")
	private String transferOrderCode;

	@Column(name = "vehicle_code", columnDefinition = "VARCHAR(64) COMMENT ' 车辆编码 '", nullable = false, length = 64)
	@SaturnColumn(description = "车辆编码")
	@ApiModelProperty(value="车辆编码")
	private String vehicleCode;

	/**
	 * The name is stored next to the code so a return can be shown without loading the vehicle.
	 * Nothing here updates it when the vehicle record changes.
	 */
	@Column(name = "vehicle_name", columnDefinition = "VARCHAR(64) COMMENT ' 车辆名称 '", nullable = false, length = 64)
    @SaturnColumn(description = "车辆名称")
	@ApiModelProperty(value="车辆名称")
	private String vehicleName;

	@Column(name = "warehouse_code", columnDefinition = "VARCHAR(64) COMMENT ' 发货仓库 '", nullable = false, length = 64)
	@SaturnColumn(description = "仓库编码")
	@ApiModelProperty(value="仓库编码")
	private String warehouseCode;

	@Column(name = "warehouse_name", columnDefinition = "VARCHAR(128) COMMENT ' 仓库名称 '", nullable = false, length = 255)
	@SaturnColumn(description = "仓库名称")
	@ApiModelProperty(value="仓库名称")
	private String warehouseName;

	/**
	 * Account and name are stored as required text on the return itself, separate from the
	 * VehicleSaleMan rows of the task.
	 */
	@Column(name = "sale_man_account", columnDefinition = "VARCHAR(255) COMMENT '业务员编号(账号)'", nullable = false, length = 255)
	@SaturnColumn(description = "业务员编号(账号)")
	@ApiModelProperty(value="业务员编号(账号)")
	private String saleManAccount;

	@Column(name = "sale_man_name", columnDefinition = "VARCHAR(255) COMMENT '业务员名称'", nullable = false, length = 255)
	@SaturnColumn(description = "业务员名称")
	@ApiModelProperty(value="业务员名称")
	private String saleManName;

	/**
	 * A java.util.Date mapped to datetime. It is required, so it must be set when the return is
	 * created.
	 */
	@Column(name = "load_time", columnDefinition = "datetime COMMENT ' 提货时间(装车时间) '", nullable = false)
	@SaturnColumn(description = "提货时间(装车时间)")
	@ApiModelProperty(value="提货时间(装车时间)")
	private Date loadTime;

	/**
	 * Nullable, and stays null until a return time is set.
	 */
	@Column(name = "return_time", columnDefinition = "datetime COMMENT ' 收车时间'", nullable = true)
	@SaturnColumn(description = "收车时间")
	@ApiModelProperty(value="收车时间")
	private Date returnTime;

	@Column(name = "remark", columnDefinition = "VARCHAR(255) COMMENT ' 备注 '", nullable = true)
	@SaturnColumn(description = "备注")
	@ApiModelProperty(value="备注")
	private String remark;

	public String getTransferOrderCode() {
		return transferOrderCode;
	}

	public void setTransferOrderCode(String transferOrderCode) {
		this.transferOrderCode = transferOrderCode;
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

	/**
	 * Returns null for a return not yet received back, so callers that format or compare it must
	 * handle that case.
	 */
	public Date getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(Date returnTime) {
		this.returnTime = returnTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

    /**
     * Returns a boxed Integer. Comparing it with == compares references outside the small cached
     * range, so comparisons should use equals.
     */
    public Integer getVehicleReturnStatus() {
        return vehicleReturnStatus;
    }

    public void setVehicleReturnStatus(Integer vehicleReturnStatus) {
        this.vehicleReturnStatus = vehicleReturnStatus;
    }

	public String getVehicleReturnCode() {
		return vehicleReturnCode;
	}

	public void setVehicleReturnCode(String vehicleReturnCode) {
		this.vehicleReturnCode = vehicleReturnCode;
	}

	public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}
}
