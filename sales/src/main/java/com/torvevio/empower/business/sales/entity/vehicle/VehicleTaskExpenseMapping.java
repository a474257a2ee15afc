/*
 * Maps one row that links a vehicle task, by its code, to an outbound order together with its
 * shipping order, distribution task, customer and delivery status. The link is kept as plain
 * string codes rather than a JPA relation, so nothing here loads or checks the VehicleTask it
 * names. The index on tenant_code, vehicle_task_code and expense_code serves lookups of a task's
 * orders within one tenant. The class holds only fields with bare getters and setters.
 */
package com.torvevio.empower.business.sales.entity.vehicle;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 *  出车任务关联出库单
 */
@ApiModel(value = "VehicleTaskExpenseMapping", description = "出车任务与出库单的关联表")
@Entity
@Table(
	name = "`vehicle_task_expense_mapping`", 
	indexes = {
		@Index(columnList = "tenant_code,vehicle_task_code,expense_code ")
	}
)
@org.hibernate.annotations.Table(appliesTo = "`vehicle_task_expense_mapping`", comment = "出车任务与出库单的关联表")
@BuildCustomRepository
@SaturnDomain("vehicle")
public class VehicleTaskExpenseMapping extends TenantOpEntity {
	private static final long serialVersionUID = -813757796990644045L;
	
	// Holds the same value as VehicleTask.vehicleTaskCode. One task code may appear in many rows,
	// and the index is not unique, so nothing stops the same task and order pair from being stored
	// twice.
	@Column(
		name = "vehicle_task_code", 
		nullable = false, 
		length = 64, 
		columnDefinition = "VARCHAR(64) COMMENT ' 出车任务编号 '"
	)
	@SaturnColumn(description = "出车任务编号")
	@ApiModelProperty("出车任务编号")
	private String vehicleTaskCode;

	/**
	 * 配送任务编号
	 */
	@Column(
			name = "distribution_task_code",
			nullable = false,
			length = 64,
			columnDefinition = "VARCHAR(64) COMMENT ' 出车任务编号 '"
	)
	@SaturnColumn(description = "配送任务编号")
	@ApiModelProperty("配送任务编号")
	private String distributionTaskCode;

	/**
	 * 出库单编号
	 */
	@Column(
		name = "expense_code", 
		nullable = false, 
		length = 64, 
		columnDefinition = "VARCHAR(64) COMMENT ' 出库单号 '"
	)
	@SaturnColumn(description = "出库单号")
	@ApiModelProperty("出库单号")
	private String expenseCode;

	/**
	 * 发货单编号
	 */
	@Column(
		name = "deliver_good_code", 
		nullable = false, 
		length = 64, 
		columnDefinition = "VARCHAR(64) COMMENT ' 发货单号 '"
	)
	@SaturnColumn(description = "发货单号")
	@ApiModelProperty("发货单号")
	private String deliverGoodCode;
	
	/**
	 * 配送状态
	 */
	@Column(
		name = "distribution_status", 
		nullable = false, 
		columnDefinition = "INT COMMENT ' 配送状态 1待配送 2已配送 3延迟配送'"
	)
	@SaturnColumn(description = "配送状态 1待配送 2已配送 3延迟配送")
	@ApiModelProperty("配送状态 1待配送 2已配送 3延迟配送")
	private Integer distributionStatus;

	/**
	 * 客户编号
	 */
	@Column(
		name = "customer_code",
		nullable = false,
		length = 64,
		columnDefinition = "VARCHAR(64) COMMENT ' 客户编号 '"
	)
	@SaturnColumn(description = "客户编号")
	@ApiModelProperty("客户编号")
	private String customerCode;


	/**
	 * 客户姓名
	 */
	@Column(
		name = "customer_name",
		nullable = false,
		length = 64,
		columnDefinition = "VARCHAR(64) COMMENT ' 客户姓名 '"
	)
	@SaturnColumn(description = "客户姓名")
	@ApiModelProperty("客户姓名")
	private String customerName;



	// The note is the only nullable column. Every other field here maps to a NOT NULL column with
	// no default, so all of them must be set before insert.
	@Column(
		name = "remark",
		nullable = true,
		columnDefinition = "VARCHAR(255) COMMENT ' 备注 '"
	)
	@SaturnColumn(description = "备注")
	@ApiModelProperty("备注")
	private String remark;

	public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}

	public String getExpenseCode() {
		return expenseCode;
	}

	public void setExpenseCode(String expenseCode) {
		this.expenseCode = expenseCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDeliverGoodCode() {
		return deliverGoodCode;
	}

	public void setDeliverGoodCode(String deliverGoodCode) {
		this.deliverGoodCode = deliverGoodCode;
	}

	public Integer getDistributionStatus() {
		return distributionStatus;
	}

	// Delivery status code: 1 awaiting delivery, 2 delivered, 3 delayed. Only the integer is
	// stored, and any value is accepted.
	public void setDistributionStatus(Integer distributionStatus) {
		this.distributionStatus = distributionStatus;
	}

	public String getDistributionTaskCode() {
		return distributionTaskCode;
	}

	public void setDistributionTaskCode(String distributionTaskCode) {
		this.distributionTaskCode = distributionTaskCode;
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

	// The name is stored on this row itself, so it keeps whatever was set and does not follow
	// later changes to the customer elsewhere.
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
}
