/*
 * Carries an outward vehicle plan, on top of the TenantOpVo base. It holds the vehicle, the
 * responsible person and the warehouse, each as code or account plus display name. It also holds a
 * status, three scheduling dates, a "first" flag, a frequency object, the distribution route and
 * the recommended product mixes. Accessors only store and return values. Names are copied beside
 * codes, so nothing here keeps a name in step with its code.
 */
package com.torvevio.empower.business.sales.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * 出车计划vo
 */
@ApiModel(value = "OutwardPlanVo", description = "出车计划vo")
public class OutwardPlanVo extends TenantOpVo {

	/**
	 * Changing this value breaks reading streams serialized under the previous value.
	 */
	private static final long serialVersionUID = -2243551407431652839L;

	@ApiModelProperty("出车计划编码")
	private String code;

	@ApiModelProperty("出车计划名称")
	private String name;

	@ApiModelProperty("车辆编码")
	private String vehicleCode;

	@ApiModelProperty("车辆名称")
	private String vehicleName;

	@ApiModelProperty("车牌号")
	private String vehicleNumber;

	@ApiModelProperty("负责人名称")
	private String leaderName;

	@ApiModelProperty("负责人账号")
	private String leaderAccount;

	@ApiModelProperty("负责人电话")
	private String leaderPhone;

	@ApiModelProperty("仓库编码")
	private String warehouseCode;

	@ApiModelProperty("仓库名称")
	private String warehouseName;

	/**
	 * The API description gives 0 as disabled and 1 as enabled. As an Integer it accepts null and
	 * any other number.
	 */
	@ApiModelProperty("出车计划状态：禁用(0)，启用(1)")
	private Integer tstatus;

	@ApiModelProperty("备注")
	private String remark;

	/**
	 * The three Date fields are independent, and no ordering among trigger, generate and inspect
	 * times is enforced here. Date is mutable and the setters keep the caller's instance, so
	 * changing that object afterwards changes this value too.
	 */
	@ApiModelProperty("下次定时任务触发日期")
	private Date triggerTime;

	@ApiModelProperty("下次定时任务生成出车任务日期")
	private Date generateTime;

	/**
	 * The API description calls this true when the plan has never run or is starting over. As a
	 * Boolean it may also be null, which callers must treat apart from false.
	 */
	@ApiModelProperty("是否从未执行过或者重新开始执行")
	private Boolean first;

	@ApiModelProperty("下次定时任务检查日期")
	private Date inspectTime;

	/**
	 * The nested frequency object is held by reference and is not copied or validated.
	 */
	@ApiModelProperty("任务生成频率")
	private OutwardPlanFrequencyVo planFrequency;

	/**
	 * Route code and route name are set separately, and nothing checks that the name belongs to
	 * the code.
	 */
	@ApiModelProperty("配送路线编码")
	private String distributionRouteCode;

	@ApiModelProperty("配送路线名称")
	private String distributionRouteName;

	/**
	 * The list is kept by reference, and may be null rather than empty.
	 */
	@ApiModelProperty("车销商品推荐组合")
	private List<VehicleRecommendProductMixVo> vehicleRecommendProductMixVos;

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

	public String getVehicleNumber() {
		return vehicleNumber;
	}

	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}

	public String getLeaderAccount() {
		return leaderAccount;
	}

	public void setLeaderAccount(String leaderAccount) {
		this.leaderAccount = leaderAccount;
	}

	public String getLeaderPhone() {
		return leaderPhone;
	}

	public void setLeaderPhone(String leaderPhone) {
		this.leaderPhone = leaderPhone;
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

	public Date getTriggerTime() {
		return triggerTime;
	}

	public void setTriggerTime(Date triggerTime) {
		this.triggerTime = triggerTime;
	}

	public Date getGenerateTime() {
		return generateTime;
	}

	public void setGenerateTime(Date generateTime) {
		this.generateTime = generateTime;
	}

	public Boolean getFirst() {
		return first;
	}

	public void setFirst(Boolean first) {
		this.first = first;
	}

	public Date getInspectTime() {
		return inspectTime;
	}

	public void setInspectTime(Date inspectTime) {
		this.inspectTime = inspectTime;
	}

	public OutwardPlanFrequencyVo getPlanFrequency() {
		return planFrequency;
	}

	public void setPlanFrequency(OutwardPlanFrequencyVo planFrequency) {
		this.planFrequency = planFrequency;
	}

	public String getDistributionRouteCode() {
		return distributionRouteCode;
	}

	public void setDistributionRouteCode(String distributionRouteCode) {
		this.distributionRouteCode = distributionRouteCode;
	}

	public String getDistributionRouteName() {
		return distributionRouteName;
	}

	public void setDistributionRouteName(String distributionRouteName) {
		this.distributionRouteName = distributionRouteName;
	}

	public List<VehicleRecommendProductMixVo> getVehicleRecommendProductMixVos() {
		return vehicleRecommendProductMixVos;
	}

	public void setVehicleRecommendProductMixVos(List<VehicleRecommendProductMixVo> vehicleRecommendProductMixVos) {
		this.vehicleRecommendProductMixVos = vehicleRecommendProductMixVos;
	}
}
