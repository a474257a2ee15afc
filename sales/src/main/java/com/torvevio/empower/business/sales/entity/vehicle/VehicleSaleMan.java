/*
 * Maps one salesman assigned to a vehicle task onto vehicle_sale_man, with a required lazy
 * many-to-one link to VehicleTask through vehicle_task_id. Several rows can point at the same
 * task. Each carries the head flag, which is described as marking the task lead. Nothing in this
 * class limits how many rows of one task have head set to true.
 */
package com.torvevio.empower.business.sales.entity.vehicle;

import com.torvevio.platform.common.entity.TenantEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 跟车业务员表
 */
@ApiModel(value = "VehicleSaleMan", description = "跟车业务员表")
@Entity
@Table(name = "`vehicle_sale_man`")
@org.hibernate.annotations.Table(appliesTo = "`vehicle_sale_man`",
        comment = "跟车业务员表")
@BuildCustomRepository
@SaturnDomain(value = "vehicle")
public class VehicleSaleMan extends TenantEntity {
    private static final long serialVersionUID = 5565902035087514563L;
	/**
	 * Lazy and required. The task must be set before saving, and reading it later may return a
	 * proxy that works only inside an open session.
	 */
	@ManyToOne(
		fetch = FetchType.LAZY
	)
	@JoinColumn(name = "vehicle_task_id", columnDefinition = ("VARCHAR(255) COMMENT '出车任务'"), nullable = false)
	@SaturnColumn(description = "出车任务")
	private VehicleTask vehicleTask;

	@Column(name = "user_account", columnDefinition = "VARCHAR(255) COMMENT '业务员账号'", nullable = false, length = 64)
	@SaturnColumn(description = "业务员账号")
	@ApiModelProperty(value="业务员账号")
	private String userAccount;

	@Column(name = "user_name", columnDefinition = "VARCHAR(255) COMMENT '业务员名称'", nullable = false, length = 64)
	@SaturnColumn(description = "业务员名称")
	@ApiModelProperty(value="业务员名称")
	private String userName;

	/**
	 * A required Boolean with no Java default, so it must be set explicitly because the column is
	 * declared NOT NULL.
	 */
	@Column(name = "is_head", columnDefinition = "tinyint(1) COMMENT ' 是否是任务负责人 '", nullable = false)
	@SaturnColumn(description = "是否是任务负责人")
	@ApiModelProperty(value="是否是任务负责人")
	private Boolean head;

	public VehicleTask getVehicleTask() {
		return vehicleTask;
	}

	public void setVehicleTask(VehicleTask vehicleTask) {
		this.vehicleTask = vehicleTask;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns a boxed Boolean. Using it directly in a condition unboxes it and throws
	 * NullPointerException if it was never set.
	 */
	public Boolean getHead() {
		return head;
	}

	public void setHead(Boolean head) {
		this.head = head;
	}
}
